/*
 * Handler on a given looper that performs the page-slice renders queued by
 * PdfPageLayout.scheduleSlice and reports each outcome on the main thread. A busy flag is set when
 * a slice is scheduled and cleared by the layout's release. It decides whether a queued message is
 * still rendered and whether a finished bitmap is delivered through SliceReadyTask or dropped.
 * Render failures arrive as PdfException2 and are posted as an ErrorNotifyTask when a listener
 * exists.
 */
package fr.pcsoft.wdjava.pdf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

final class PageRenderHandler extends Handler {
	public static final int RENDER_MESSAGE = 1;
	private static final String messages = decrypt(toCharsForDecrypt(""));
	final PdfPageLayout layout;
	private boolean busy = false;

	public final void markIdle() {
		this.busy = false;
	}

	public final void markBusy() {
		this.busy = true;
	}

	@Override
	public void handleMessage(Message msg) {
		DebugAssertLog.assertEquals(msg.what, 1L, messages);

		// After the layout has been released the flag is false, so messages still in the queue are
		// ignored.
		if (!this.isBusy()) {
			return;
		}

		if (msg.what == RENDER_MESSAGE) {
			PageRenderTask task = (PageRenderTask) msg.obj;
			try {
				task.renderSlice();
				if (task.slice.hasBitmap()) {
					// Busy is checked again after rendering because release may have run in the
					// meantime; in that case the new bitmap is released instead of delivered.
					if (this.isBusy()) {
						// With no listener the bitmap stays on the slice but nobody is notified.
						if (this.layout.listener != null) {
							UiThreadDispatcher.getMainHandler().post(new SliceReadyTask(this, task.slice));
						}
						return;
					}
					task.slice.releaseBitmap();
				}
			} catch (PdfException2 ex) {
				if (this.layout.listener != null) {
					UiThreadDispatcher.getMainHandler().post(new ErrorNotifyTask(this, ex));
				}
			}
		}

	}

	public PageRenderHandler(PdfPageLayout layout, Looper looper) {
		super(looper);
		this.layout = layout;
	}

	public final boolean isBusy() {
		return this.busy;
	}

	private static String decrypt(char[] chars) {
		int equalsLen = chars.length;

		for (int i = 0; equalsLen > i; ++i) {
			char xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 57;
					break;
				case 1:
					xorKey = 66;
					break;
				case 2:
					xorKey = 115;
					break;
				case 3:
					xorKey = 53;
					break;
				default:
					xorKey = 73;
			}

			chars[i] = (char) (chars[i] ^ xorKey);
		}

		return (new String(chars)).intern();
	}

	private static char[] toCharsForDecrypt(String str) {
		char[] chars = str.toCharArray();
		return 1 == chars.length ? new char[]{(char) (chars[0] ^ 73)} : chars;
	}
}
