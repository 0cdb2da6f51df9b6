/*
 * Handles the two broadcasts of the update flow. For one action it posts a notification whose text
 * includes the current package's version name, and tapping it opens the app's launch activity. For
 * the other it clears the update notification and sends a broadcast, then opens the downloaded
 * file and removes the download entry. After any non-null action the receiver unregisters itself,
 * so each registration serves one broadcast.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;

public final class UpdateActionReceiver
				extends BroadcastReceiver {
	private static final String[]	strings = new String[]{
	 			/*0*/	decrypt(toChars("")),
	 			/*1*/	decrypt(toChars("")),
	 			/*2*/	decrypt(toChars("")),
	 			/*3*/	decrypt(toChars("")),
	 			/*4*/	decrypt(toChars("")),
	 			/*5*/	decrypt(toChars("")),
	 			/*6*/	decrypt(toChars("")),
	 			/*7*/	decrypt(toChars("")),
	 			/*8*/	decrypt(toChars("")),
	 			/*9*/	decrypt(toChars("")),
	 			/*10*/	decrypt(toChars("")),
		};
 	
	// Décode une chaîne masquée par un XOR cyclique sur cinq clés
	private static String decrypt(char[] arrayOfChar)
	{
		int i = arrayOfChar.length;
		for (int j = 0; i > j; j++)
		{
			char c = arrayOfChar[j];
			switch (j % 5)
			{
				case 0:
					c = (char)(c ^ 0x1C);
					break;
				case 1:
					c = (char)(c ^ 0x1D);
					break;
				case 2:
					c = (char)(c ^ 0x4F);
					break;
				case 3:
					c = (char)(c ^ 0x3);
					break;
				case 4:
					c = (char)(c ^ 0x19);
					break;
			}
			arrayOfChar[j] = c;
		}
		return new String(arrayOfChar).intern();
	}

	// Un caractère seul reçoit un masque supplémentaire
	private static char[] toChars(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x19;
		}
		return cs;
	}
 	

	/**
	 * {@inheritDoc}
	 *
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String sAction = intent.getAction();
		if (sAction == null) {
			return;
		}
		if (sAction.equals(strings[2]) )
		{
			// The fixed id -471231 replaces the download notification posted earlier under the
			// same id.
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[1]);
			// Tapping the notification starts the app through its launch intent; auto-cancel then
			// removes the notification, and only-alert-once keeps later updates to it silent.
			final Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			
			notificationManager.notify(-471231,
					new NotificationCompat.Builder(context, LiveUpdate.ensureChannel(notificationManager))
							.setContentTitle(MessageFormatter.format(strings[0]))
							.setContentText(MessageFormatter.format(strings[6],AppManager.getInstance().getPackageInfo2().versionName))
							.setSmallIcon(context.getApplicationInfo().icon)
							.setAutoCancel(true)
							.setOnlyAlertOnce(true)
							.setContentIntent(PendingIntent.getActivity(context, 0, restartIntent, PendingIntent.FLAG_IMMUTABLE)).build());
		} else if (sAction.equals(strings[7]) ) {
			final Uri resVal = intent.getParcelableExtra(strings[5]);
			DebugAssertLog.assertNull(resVal, strings[4]);

			// Without a Uri nothing is opened or removed, and control goes straight to
			// unregistering.
			if (null != resVal) {
				// The extra defaults to 0 when absent, and 0 skips both the cancel and the
				// broadcast.
				int iNotificationId = intent.getIntExtra(strings[8], 0);
	            // Clear update notification
	            if (0 != iNotificationId) {
					final NotificationManager nm = (NotificationManager) context.getSystemService(strings[1]);
	                nm.cancel(iNotificationId);
	                
	                context.sendBroadcast(
	                        new Intent(strings[3]));
	            }

				// A CoreException raised while opening the file is shown as a long toast.
				try {
					WDAppUtils.openDownloadedFile(resVal);
				} catch (CoreException e) {
					Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
				} finally {
					// The finally runs even when opening throws, and only removes the download
					// when its id is positive, so the default -1 and 0 are skipped.
					long lDownloadId = intent.getLongExtra(strings[10], -1L);
					if( lDownloadId > 0 ) {
						DownloadManager downloadManager = (DownloadManager) context.getSystemService(strings[9]);
						downloadManager.remove(lDownloadId);
					}
				}
	        }
		}
		// Reached after either branch or an unmatched action; only the null-action return or an
		// exception escaping above skips it.
		context.unregisterReceiver(this);
	}
	
}
