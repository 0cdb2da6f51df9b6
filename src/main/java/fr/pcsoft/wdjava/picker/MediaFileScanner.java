/*
 * Asks the media scanner to index one file. startScan stores the path and connects, the connection
 * callback scans that path, and completion disconnects.
 */
package fr.pcsoft.wdjava.picker;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection scanner;
	private String pendingPath;
	public MediaFileScanner(Context context){
		scanner = new MediaScannerConnection(context, this);
	}
	public final void startScan(String path) {
		pendingPath = path;
		scanner.connect();
	}
	public final void reset(){
		scanner = null;
		pendingPath = null;
	}
	@Override
	public void onMediaScannerConnected() {
		// Reads pendingPath, so startScan must set it before connect() leads to this callback.
		scanner.scanFile(pendingPath, null);
	}
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Fermeture du scanner
		scanner.disconnect();
		// Both fields end up null here, so after one completed scan the instance holds no scanner.
		reset();
	}
}
