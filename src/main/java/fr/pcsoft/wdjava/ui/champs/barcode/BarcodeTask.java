/*
 * Renders a barcode bitmap off the UI thread for the owning field and moves its view between
 * states: a progress bar before the work, then the bitmap or an empty view afterwards. The options
 * come from RenderRunnable. A failed encode cancels the task, so onCancelled clears the view in
 * place of onPostExecute.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.media.BarcodeHelper;
import fr.pcsoft.wdjava.media.BarcodeOptions;

class BarcodeTask extends AsyncTask<BarcodeOptions, Void, Bitmap> {
	/**
	 * Tag used when logging an encoding failure in doInBackground.
	 */
	private static final String logTag = decodeString(toDecodeBuffer(""));
	final WDChampCodeBarres owner;

	private BarcodeTask(WDChampCodeBarres owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The second argument is not used; it only selects this constructor.
	 */
	BarcodeTask(WDChampCodeBarres owner, RenderRunnable ignored) {
		this(owner);
	}

	@Override
	protected void onPreExecute() {
		owner.view.showProgress();
	}

	@Override
	protected Bitmap doInBackground(BarcodeOptions... params) {
		// Only the first options object is read; any extra arguments are ignored.
		BarcodeOptions options = params[0];
		Bitmap result = null;
		if (options == null)
			return null;
		try {
			result = BarcodeHelper.decodeBitmap(params[0]);
		} catch (Exception e) {
			DebugAssertLog.logError(logTag,e);
			// Cancelling here makes AsyncTask call onCancelled rather than onPostExecute, so the
			// view is cleared instead of shown.
			this.cancel(true);
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		// la vue est libérée lors du release du champ
		if (owner.view != null) {
			owner.view.clearContent();
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A released field gets its view cleared even when a bitmap was produced.
		if (result == null || owner.isReleased()) {
			owner.view.clearContent();
		} else {
			owner.view.showBitmap(result);
		}
		// With the reference cleared, the next RenderRunnable finds no task to cancel.
		owner.renderTask = null;
	}
	
	/**
	 * Each char is XORed in place with one of five fixed keys, chosen by its index modulo 5, and
	 * the resulting string is interned.
	 */
	private static String decodeString(final char[] a) {
        for(int i = 0, max = a.length; max > i; ++i) {
            final char c = a[i];
            int x;
            switch(i % 5) {
                case 0:
                    x = 0x5A;
                    break;
                case 1:
                    x = 0x02;
                    break;
                case 2:
                    x = 0x18;
                    break;
                case 3:
                    x = 0x3C;
                    break;
                default:
                    x = 0x3D;
            }
            a[i] = (char) (c ^ x);
        }
        return new String(a).intern();
    }
	
	private static char[] toDecodeBuffer(final String s) {
        final char[] a = s.toCharArray();
        // A one-char buffer gets an extra XOR before decodeString applies its own key.
        if(a.length == 1)a[0] ^= 0x3d;
        return a;
    }
}
