/*
 * Holds one render request: a page slice and a target pixel size. renderSlice runs it on the
 * handler's looper thread. It reads the page from the layout and reuses the layout's shared
 * transform matrix and bounds rectangle, so the whole render runs under PdfPageLayout.lock, which
 * release also takes. On success the bitmap is stored on the slice; JNI failures surface as
 * PdfException2.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.jni.WDJNIException;

final class PageRenderTask {
	private static final String messages = decrypt(toCharsForDecrypt(""));
	final PdfPageLayout layout;
	PageBitmap slice;
	private int width;
	private int height;

	void renderSlice() throws PdfException2 {
		synchronized (PdfPageLayout.lock) {
			int pageIndex = this.slice.getPageIndex();
			PdfPage page = this.layout.getPage(pageIndex);
			DebugAssertLog.assertNotNull(page, messages);

			if (page == null) {
				return;
			}

			page.load();
			// A size that rounds to zero or less, or a page that fails to load, leaves the slice
			// without a bitmap, which the handler treats as nothing to deliver.
			if (this.width > 0 && this.height > 0 && page.isLoaded()) {
				// ARGB_8888 carries an alpha channel at 4 bytes per pixel; RGB_565 has none and
				// uses 2.
				Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, this.layout.settings.enabled ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
				this.layout.bounds.set(0.0F, 0.0F, (float) this.width, (float) this.height);
				// Slice bounds are fractions of the page. For a 1000x800 bitmap with bounds left
				// 0.5, top 0, width 0.5 and height 1, the rect 0..1000 is shifted by -500 and then
				// scaled by 2, giving left -1000 and width 2000. Only the right half of the page
				// then lands in the bitmap.
				if (this.slice.getBounds() != null) {
					this.layout.transform.reset();
					this.layout.transform.postTranslate(-this.slice.getBounds().getLeft() * (float) this.width, -this.slice.getBounds().getTop() * (float) this.height);
					this.layout.transform.postScale(1.0F / this.slice.getBounds().getWidth(), 1.0F / this.slice.getBounds().getHeight());
					this.layout.transform.mapRect(this.layout.bounds);
				}

				try {
					WDPDFium.renderPageBitmap(page.getNativeHandle(), bitmap, Math.round(this.layout.bounds.left), Math.round(this.layout.bounds.top), Math.round(this.layout.bounds.width()), Math.round(this.layout.bounds.height()));
				} catch (WDJNIException ex) {
					throw new PdfException2(ex);
				}

				this.slice.setBitmap(bitmap);
			}
		}
	}

	PageRenderTask(PdfPageLayout layout, PageBitmap slice, float width, float height) {
		this.layout = layout;
		this.slice = slice;
		// Sizes are rounded to whole pixels here, so a width of 0.4 becomes 0 and skips rendering.
		this.width = Math.round(width);
		this.height = Math.round(height);
	}

	private static String decrypt(char[] chars) {
		int equalsLen = chars.length;

		for (int i = 0; equalsLen > i; ++i) {
			char xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 81;
					break;
				case 1:
					xorKey = 127;
					break;
				case 2:
					xorKey = 98;
					break;
				case 3:
					xorKey = 100;
					break;
				default:
					xorKey = 53;
			}

			chars[i] = (char) (chars[i] ^ xorKey);
		}

		return (new String(chars)).intern();
	}

	private static char[] toCharsForDecrypt(String str) {
		char[] chars = str.toCharArray();
		return 1 == chars.length ? new char[]{(char) (chars[0] ^ 53)} : chars;
	}
}
