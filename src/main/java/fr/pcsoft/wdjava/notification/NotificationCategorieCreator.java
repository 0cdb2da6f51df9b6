/*
 * Creates WDNotificationCategorie objects in two ways. Android's Parcelable machinery calls
 * createFromParcel to rebuild one from a Parcel and newArray for typed arrays, while the
 * ObjectAllocator method create builds a default instance.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class NotificationCategorieCreator implements android.os.Parcelable.Creator<WDNotificationCategorie>,ObjectAllocator<WDNotificationCategorie>
{
    private NotificationCategorieCreator()
    {
    }

    @Override
    public WDNotificationCategorie createFromParcel(Parcel source)
    {
        return new WDNotificationCategorie(source);
    }

    @Override
    public WDNotificationCategorie[] newArray(int size)
    {
        return new WDNotificationCategorie[size];
    }

    @Override
    public WDNotificationCategorie create()
    {
        return new WDNotificationCategorie();
    }

    NotificationCategorieCreator(PropertyIndexes notificationCategoriePropertyCreator)
    {
        this();
    }
}
