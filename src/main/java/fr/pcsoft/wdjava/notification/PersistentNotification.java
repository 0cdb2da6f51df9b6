/*
 * Implementers give an identifier through getId and build the Android Notification when they are
 * handed a notification id.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;

/**
 * Notification affichée tant qu'un traitement tourne en tâche de fond (thread persistant, service au premier
 * plan) : son identifiant et la notification Android à afficher.
 */
public interface PersistentNotification
{
	int getId();

	Notification buildNotification(int notificationId);
}
