/*
 * Creates WDNotification objects. Android's Parcelable machinery uses createFromParcel to rebuild
 * one from a Parcel and newArray for arrays, and create makes a default instance through the
 * ObjectAllocator interface.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class NotificationCreator implements android.os.Parcelable.Creator<WDNotification>,ObjectAllocator<WDNotification>
{
    private NotificationCreator()
    {
    }

    @Override
    public WDNotification createFromParcel(Parcel source)
    {
        return new WDNotification(source);
    }

    @Override
    public WDNotification[] newArray(int size)
    {
        return new WDNotification[size];
    }

    @Override
    public WDNotification create()
    {
        return new WDNotification();
    }

    NotificationCreator(NotificationPropertyIndex notificationPropertyIndex)
    {
        this();
    }
}
