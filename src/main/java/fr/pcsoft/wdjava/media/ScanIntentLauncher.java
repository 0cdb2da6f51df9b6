/*
 * Background task that asks an external scanner activity to read a barcode. doWork builds an
 * intent from the string table and pins it to a preferred package when one matches. It adds the
 * optional format filter and launches the intent for a result. A ScanResultReceiver registered on
 * the same action then completes the task. If no activity can handle the intent, the user is
 * offered to open a URI, and the task ends with an error.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;

final class ScanIntentLauncher extends BackgroundTask {
	/**
	 * Each entry is filled once at class load through decode(prepare(...)) and is referenced by
	 * its index below.
	 */
	private static final String[] strings ={
			/* 0 */decode(prepare("")),
			/* 1 */decode(prepare("")),
			/* 2 */decode(prepare("")),
			/* 3 */decode(prepare("")),
			/* 4 */decode(prepare("")),
			/* 5 */decode(prepare("")),
			/* 6 */decode(prepare("")),
			/* 7 */decode(prepare("")),
			/* 8 */decode(prepare("")),
			/* 9 */decode(prepare("")),
			/* 10 */decode(prepare(""))
	};

	/**
	 * Format filter text. The empty string means no filter extra is added to the intent.
	 */
	final String formats;
	final Activity activity;

	@Override
	protected void doWork() {
		Intent intent = new Intent(strings[2]);

		// On recherche parmi les activités correspondantes un des paquets attendus
		intent.addCategory(strings[9]);

		final PackageManager mgr = AppManager.getInstance().getPackageMgr();
		List<ResolveInfo> resolveList = mgr.queryIntentActivities(intent, 0);

		// The first activity from either accepted package makes the intent explicit. If none
		// matches, the intent stays implicit and the system resolves it at launch.
		for (ResolveInfo resolveInfo : resolveList) {
			if(resolveInfo.activityInfo.packageName.equals(strings[6])
			  || resolveInfo.activityInfo.packageName.equals(strings[10])){
				intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
				  resolveInfo.activityInfo.name));
				break;
			}
		}

		if(!formats.equals("")) {
			intent.putExtra(strings[5], formats.toString());
		}

		try {
			// Request code 4099 is fixed. Completion is handled by the receiver registered at the
			// end of doWork.
			activity.startActivityForResult(intent, 4099);
		}
		catch (ActivityNotFoundException exception){
			// Aucune activité trouvée : on demande confirmation à l'utilisateur avant d'ouvrir l'URI
			final String actions[] = {MessageFormatter.format(strings[7], new String[0]),
			  MessageFormatter.format(strings[0], new String[0])};
			// These are the return codes for the two dialog actions: the first action returns 1
			// and the second returns 0.
			final int[] resultat = {1, 0};
			int iResult = DialogProvider.getInstance().showObjectDialog(MessageFormatter.format(strings[8],
			  new String[0]), null, actions, resultat, 0, 1, 1, "", 0, 0);

			// Only choice 1 opens the URI. In both cases the task then ends with an error, and no
			// receiver is registered.
			if(iResult == 1) {
				Uri uri = Uri.parse(strings[4]);
				ActivityProvider.startActivity(new Intent(strings[1], uri), activity);
			}

			terminateWithError(new MediaException(MessageFormatter.formatError(strings[3], new String[0])));
			return;
		}

		ScanResultReceiver scanResultReceiver = new ScanResultReceiver(this);
		// Listens for the same action the launch intent used. The receiver unregisters itself
		// after its first broadcast.
		activity.registerReceiver(scanResultReceiver, new IntentFilter(strings[2]));
	}

	ScanIntentLauncher(String formats, Activity activity) {
		super();
		this.formats = formats;
		this.activity = activity;
	}

	/**
	 * Rebuilds a table entry by XORing each character with one of five fixed keys, chosen by its
	 * index modulo 5, and then interns the string.
	 */
	private static String decode(char[] charArray) {
		for (int i = 0, iMax = charArray.length; i < iMax; i++) {
			char c = charArray[i];
			switch (i % 5) {
				case 0:
					c ^= 7;
					break;
				case 1:
					c ^= 95;
					break;
				case 2:
					c ^= 112;
					break;
				case 3:
					c ^= 50;
					break;
				default:
					c ^= 19;
					break;
			}
			charArray[i] = c;
		}

		return new String(charArray).intern();
	}

	/**
	 * A one-character input is first XORed with the index-4 key, so decode then applies the
	 * index-0 key on top of it.
	 */
	private static char[] prepare(String s) {
		char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= 19;
		}
		return charArray;
	}
}
