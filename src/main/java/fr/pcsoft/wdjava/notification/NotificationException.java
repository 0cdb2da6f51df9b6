/*
 * Notification error type that passes either a message alone, or a message with a title, straight
 * to the matching ExecutionListener constructor.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class NotificationException extends ExecutionListener
{
	public NotificationException(String message)
	{
		super(message);
	}
	public NotificationException(String message,String title)
	{
		super(message,title);
	}
}
