/*
 * Broadcast receiver that turns the end of a capture into the owning task's result, then
 * unregisters itself and terminates the task.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reçoit la fin d'une capture (photo ou vidéo) lancée par CaptureTask : le chemin du fichier capturé devient le
 * résultat de la tâche (chaîne vide si la capture est annulée).
 */
class CaptureResultReceiver extends BroadcastReceiver {
	final CaptureTask owner;
	final Uri mediaUri;
	final String filePath;

	CaptureResultReceiver(CaptureTask owner, Uri mediaUri, String filePath) {
		this.owner = owner;
		this.mediaUri = mediaUri;
		this.filePath = filePath;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Order of precedence: a cancel gives an empty string, a known file path is used as
			// is, and otherwise the path is read from the media store for the capture Uri.
			if (getResultCode() == Activity.RESULT_CANCELED) {
				owner.setResult("");
			} else if (filePath != null) {
				owner.setResult(filePath);
			} else {
				owner.setResult(mediaPath(context));
			}
		} finally {
			// This runs even when reading the result throws, so the receiver never stays
			// registered and the task always ends.
			owner.activiteEnCours.unregisterReceiver(this);
			owner.terminate();
		}
	}

	// Chemin du fichier enregistré par la médiathèque pour l'Uri de la capture
	private String mediaPath(Context context) {
		// A null Uri, a null cursor or an empty cursor all give an empty string.
		if (mediaUri == null) {
			return "";
		}
		final Cursor cursor = context.getContentResolver().query(mediaUri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor == null) {
			return "";
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
