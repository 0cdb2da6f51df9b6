/*
 * Handler on the decode thread's looper: code 1 decodes the attached preview frame, and code 2
 * stops the thread by quitting its looper.
 */
package fr.pcsoft.wdjava.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DecodeHandler extends Handler {

	final DecodeThread owner;

	@Override
	public void handleMessage(Message message) {
		// After a stop, every queued message, including pending frames, is dropped unread.
		if (!owner.running) {
			return;
		}
		switch (message.what) {
			case 1:
				owner.decodeFrame((PreviewFrame)message.obj);
				break;
			case 2:
				owner.running = false;
				Looper.myLooper().quit();
				break;
		}
	}

	DecodeHandler(DecodeThread owner) {
		super();
		this.owner = owner;
	}

}
