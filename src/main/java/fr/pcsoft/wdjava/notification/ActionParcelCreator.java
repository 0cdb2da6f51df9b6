/*
 * Builds WDNotificationAction objects through the action's own constructors, both for Android's
 * Parcelable machinery and for ObjectAllocator callers.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ActionParcelCreator implements Parcelable.Creator<WDNotificationAction>, ObjectAllocator<WDNotificationAction> {
	private ActionParcelCreator() {
		// rien à faire
	}

	@Override
    public WDNotificationAction create() {
        return new WDNotificationAction();
    }

	@Override
    public WDNotificationAction createFromParcel(Parcel source) {
        // Reading is handed to the Parcel constructor, which has to read the values in the same
        // order they were written.
        return new WDNotificationAction(source);
    }

	// constructeur d'accès pour la classe propriétaire
	ActionParcelCreator(ActionPropertyIndexes marker) {
		// The marker is ignored; its only job is to select this overload.
		this();
	}

	@Override
    public WDNotificationAction[] newArray(int size) {
        return new WDNotificationAction[size];
    }

}
