/*
 * Runs the live update check. runUpdate reads the live update options, runs an UpdateRunner over
 * an UpdateParams, and maps the UpdateResult to an int code. When asked, it also queues the
 * package download through DownloadManager. The downloaded file takes the checksum from UpdateInfo
 * as its name, and that checksum is first checked to be a bare file name. Both receivers call
 * ensureChannel, so their notifications share one channel.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.Uri;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.file.FileDirectories;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.File;

@Deprecated
public class LiveUpdate
{
	private static final String[]	strings = new String[]{
			/*0*/	decrypt(toChars("")),
			/*1*/	decrypt(toChars("")),
			/*2*/	decrypt(toChars("")),
			/*3*/	decrypt(toChars("")),
			/*4*/	decrypt(toChars("")),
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
					c = (char)(c ^ 0x1E);
					break;
				case 1:
					c = (char)(c ^ 0x57);
					break;
				case 2:
					c = (char)(c ^ 0x23);
					break;
				case 3:
					c = (char)(c ^ 0x2D);
					break;
				case 4:
					c = (char)(c ^ 0x76);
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
			cs[0] ^= 0x76;
		}
		return cs;
	}


	private static final int MIN_VERSION = 1;

	private static final int MAX_VERSION = 1;

	private static final int RESULT_FAILED = 3;

	private static final int RESULT_UPDATED = 2;

	private static final int RESULT_RESTART = 10;

	private static final int RESULT_WARNING = 3;

	private static final int RESULT_CANCELLED = 5;

	private static final int ERROR_TIMEOUT = 14;

	/**
	 * Same value as the literal notification id used by both receivers.
	 */
	private final static int		NOTIFICATION_ID = -471231;

	private final static String 	CHANNEL_ID = decrypt(toChars("")),
								DOWNLOAD_TAG = decrypt(toChars("")),
								PREFS_NAME = decrypt(toChars("")),
								UPDATE_ACTION = decrypt(toChars(""));

	private final static int COLOR = 4,
							FLAGS = 8,
							PRIORITY = 3,
							ICON_RES = 2,
							REQUEST_CODE = 6,
							TIMEOUT_SECONDS = 11,
							BUFFER_SIZE = 12,
							RETRY_LIMIT = 7,
							PROGRESS_STEP = 9;


	/**
	 * Returns 3 when live update is disabled or when the search did not complete, because
	 * RESULT_FAILED and RESULT_WARNING are both 3. An error recorded by the runner is thrown
	 * instead of returning a code.
	 */
	public static int runUpdate(final boolean download) throws LiveUpdateException {
		int iResult = RESULT_FAILED;

		if( ConfigProperties.getBoolean(AppOption.LIVE_UPDATE, strings[4], false))
		{
			String sUrl = ConfigProperties.getString(AppOption.LIVE_UPDATE,"","");
			UpdateParams params = new UpdateParams().setUrl(sUrl).setDownload(download);

			// The result is read right after execute returns, and a recorded error is thrown
			// before the completed flag is checked.
			UpdateResult result = new UpdateRunner(params).execute();
			try
			{
				if (result.error != null) {
					throw result.error;
				}

				if (result.completed)
				{
					if (params.download) {
						// This only queues the download and does not wait for it; the code is
						// returned straight after.
						downloadUpdate(result.info);
					}
					// 2 : redémarrage nécessaire, 1 : mise à jour trouvée
					iResult = result.restart ? 2 : 1;
				} else {
					iResult = RESULT_WARNING;
				}

			} catch (LiveUpdateException e) {
				throw e;
			}
		}

		return iResult;
	}

	/**
	 * Any failure surfaces as LiveUpdateException with code 5 and the cause's message. This covers
	 * a refused checksum, a bad URL and a null system service.
	 */
	private static void downloadUpdate(UpdateInfo updateInfo) throws LiveUpdateException {
		final AppManager appManager = AppManager.getInstance();
		try {
			final String sChecksum = updateInfo.getChecksum();
			// The checksum becomes the file name in directory 0, so a value with a path separator
			// or a dot segment would point elsewhere; such a value is refused before any request
			// is built.
			if (!isPlainFileName(sChecksum)) {
				throw new IllegalArgumentException(sChecksum);
			}
			final DownloadManager.Request request =
					new DownloadManager.Request(Uri.parse(FileManager.toUrlPrefix(updateInfo.getBaseUrl()) + sChecksum));

			request.setTitle(MessageFormatter.format(strings[1],appManager.getAppName()));
			request.setDestinationUri(
					Uri.fromFile(new File(FileDirectories.getDirectory(0),sChecksum)));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

			final DownloadManager manager = (DownloadManager) appManager.getContext().getSystemService(strings[3]);
			manager.enqueue(request);

			Toast.makeText(appManager.getContext(),
				 MessageFormatter.format(strings[2]),Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			throw new LiveUpdateException(5,e.getMessage());
		}
	}

	/**
	 * Accepts only non-null names that File.getName leaves unchanged, e.g. "a1b2" passes, while
	 * "x/a1b2" (name "a1b2"), "." and ".." fail.
	 */
	private static boolean isPlainFileName(String sName) {
		return sName != null
				&& new File(sName).getName().equals(sName)
				&& !sName.equals(".")
				&& !sName.equals("..");
	}

	/**
	 * On Oreo and later a channel must exist before posting. Creating it again with the same id
	 * does not reset the user's settings, so callers invoke this before each notify. On earlier
	 * versions the id is still returned, and NotificationCompat ignores it.
	 */
	static String ensureChannel(final NotificationManager nm) {
		if( DeviceUtils.isAtLeastVersion(AndroidVersion.OREO)) {
			final NotificationChannel channel =
					new NotificationChannel(CHANNEL_ID,
							MessageFormatter.format(strings[0]), NotificationManager.IMPORTANCE_DEFAULT);

			channel.setShowBadge(true);

			nm.createNotificationChannel(channel);
		}

		return CHANNEL_ID;
	}
}
