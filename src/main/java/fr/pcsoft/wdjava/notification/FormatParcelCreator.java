/*
 * Builds WDNotificationFormat objects for Android's Parcelable machinery and for ObjectAllocator
 * callers; the FormatPropertyIndex overload is its only non-private constructor.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class FormatParcelCreator implements Parcelable.Creator<WDNotificationFormat>, ObjectAllocator<WDNotificationFormat> {
	private FormatParcelCreator() {
		// rien à faire
	}

	// constructeur d'accès pour la classe propriétaire
	FormatParcelCreator(FormatPropertyIndex marker) {
		this();
	}

	@Override
    public WDNotificationFormat createFromParcel(Parcel source) {
        // Values come from the Parcel constructor, which has to read them in the order they were
        // written.
        return new WDNotificationFormat(source);
    }

    @Override
    public WDNotificationFormat[] newArray(int size) {
        return new WDNotificationFormat[size];
    }

    @Override
    public WDNotificationFormat create() {
        // Returns an empty format that the caller fills in afterwards.
        return new WDNotificationFormat();
    }
}
