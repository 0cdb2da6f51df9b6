/*
 * Handles the broadcast sent when a download finishes. It looks the download up by id in
 * DownloadManager and turns its final status into a formatted message; on failure the reason code
 * picks the text. It then posts a notification with one action button. Tapping that button fires a
 * broadcast carrying the install intent. An UpdateActionReceiver registered here on each run
 * receives that broadcast. The notification uses the channel returned by LiveUpdate.ensureChannel.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import androidx.core.app.NotificationCompat;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public final class DownloadCompleteReceiver
				extends BroadcastReceiver {
	/**
	 * Built once when the class loads, and every lookup below indexes this array, so moving an
	 * entry changes which key or message each call uses.
	 */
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
	 			/*11*/	decrypt(toChars("")),
	 			/*12*/	decrypt(toChars("")),
	 			/*13*/	decrypt(toChars("")),
	 			/*14*/	decrypt(toChars("")),
	 			/*15*/	decrypt(toChars("")),
	 			/*16*/	decrypt(toChars("")),
	 			/*17*/	decrypt(toChars("")),
	 			/*18*/	decrypt(toChars("")),
	 			/*19*/	decrypt(toChars("")),
	 			/*20*/	decrypt(toChars("")),
	 			/*21*/	decrypt(toChars("")),
	 			/*22*/	decrypt(toChars("")),
		};
 	
	// Décode une chaîne masquée par un XOR cyclique sur cinq clés
	private static String decrypt(char[] arrayOfChar)
	{
		// Works in place on the passed array and returns an interned copy, so equal results share
		// one String instance.
		int i = arrayOfChar.length;
		for (int j = 0; i > j; j++)
		{
			char c = arrayOfChar[j];
			switch (j % 5)
			{
				case 0:
					c = (char)(c ^ 0x74);
					break;
				case 1:
					c = (char)(c ^ 0x8);
					break;
				case 2:
					c = (char)(c ^ 0x79);
					break;
				case 3:
					c = (char)(c ^ 0x7C);
					break;
				case 4:
					c = (char)(c ^ 0x56);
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
		// For a one-char input, index 0 is XORed again by decrypt, so that char ends up masked by
		// both values.
		if (cs.length == 1) {
			cs[0] ^= 0x56;
		}
		return cs;
	}
 	

	/**
	 * {@inheritDoc}
	 *
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(strings[11]);

		// A missing extra yields -1, which the assertion below reports; the same key later carries
		// this id into the install intent.
		long lDownloadId = intent.getLongExtra(strings[3], -1L);
		DebugAssertLog.assertNotLess(lDownloadId, 0L, strings[10]);

		Cursor c = null;
		try {
			// The filter matches this single id; an id that matches nothing gives an empty cursor,
			// moveToFirst fails and no notification is posted.
			c = downloadManager.query(new DownloadManager.Query().setFilterById(lDownloadId));

			if (c.moveToFirst()) {
				int columnIndex = c.getColumnIndex(strings[2]);
				int status = c.getInt(columnIndex);
				DebugAssertLog.assertTrue(DownloadManager.STATUS_SUCCESSFUL == status
								|| DownloadManager.STATUS_FAILED == status,
						strings[9]);
				
				String sMessage = null;
				
				// Only success and failure lead to a notification; any other status returns at
				// once, and finally still closes the cursor.
				switch( status )
				{
					case DownloadManager.STATUS_SUCCESSFUL:
						sMessage = MessageFormatter.format(strings[16]);
						break;
					case DownloadManager.STATUS_FAILED:
					{
						String sReason = null;
						// The failure reason comes from the same row, and each known
						// DownloadManager error code picks its own message entry, e.g.
						// ERROR_INSUFFICIENT_SPACE picks strings[0].
						int iReason = c.getInt(c.getColumnIndex(strings[4]));
						switch (iReason) {
							case DownloadManager.ERROR_CANNOT_RESUME:
								sReason = strings[6];
								break;
							case DownloadManager.ERROR_DEVICE_NOT_FOUND:
								sReason = strings[18];
								break;
							case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
								sReason = strings[1];
								break;
							case DownloadManager.ERROR_FILE_ERROR:
								sReason = strings[19];
								break;
							case DownloadManager.ERROR_HTTP_DATA_ERROR:
								sReason = strings[15];
								break;
							case DownloadManager.ERROR_INSUFFICIENT_SPACE:
								sReason = strings[0];
								break;
							case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
								sReason = strings[5];
								break;
							case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
								sReason = strings[12];
								break;
							default:
								DebugAssertLog.alwaysFail(strings[22]);
								// une cause inconnue est signalée comme ERROR_UNKNOWN
							case DownloadManager.ERROR_UNKNOWN:
								sReason = strings[21];
								break;
						}
						// The chosen reason text is inserted into the failure message template.
						sMessage = MessageFormatter.format(strings[13], sReason);
						break;
					}
					default:
						return;
				}
				
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(strings[14]);
				
				// The notification action fires this intent; it carries the downloaded file's Uri,
				// the notification id -471231 and the download id.
				Intent install = new Intent();
				install.setAction(strings[17]);
				install.putExtra(strings[7], downloadManager.getUriForDownloadedFile(lDownloadId));
				install.putExtra(strings[8], -471231);
				install.putExtra(strings[3], lDownloadId);
				
				// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 and a
				// matching intent, so the action always carries this download's extras;
				// FLAG_IMMUTABLE keeps those extras from being altered.
				int iFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, install, iFlags);

				// The receiver is registered on the application context with a filter on the
				// install intent's action, so it gets the broadcast fired from the notification.
				AppManager.getInstance().getContext().registerReceiver(new UpdateActionReceiver(), new IntentFilter(strings[17]));
				
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				
                // The fixed id -471231 makes this notification replace an earlier one with the
                // same id instead of adding another; the action button has icon 0.
                notificationManager.notify(-471231, 
                		new NotificationCompat.Builder(context, LiveUpdate.ensureChannel(notificationManager))
	                        .setContentTitle(sMessage)
	                        .setSmallIcon(applicationInfo.icon)
	                        .addAction(0,MessageFormatter.format(strings[20]),pendingIntent).build());
			}
		} finally {
			// Closing here covers every exit, including the early return for other statuses and
			// any exception from the query.
			if (c != null) {
				c.close();
			}
		}
	}

}
