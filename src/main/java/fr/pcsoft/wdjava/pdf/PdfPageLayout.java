/*
 * Lays out the pages of a PdfDocument in one strip, vertical or horizontal, and routes slice
 * rendering to a PageRenderHandler. load must run once with RenderOptions before the methods that
 * read settings. It creates a PdfPage per selected page, tracks the widest and tallest display
 * sizes, then calls layoutPages, which gives each page a scaled size and an anchor along the
 * strip. scheduleSlice marks the handler busy and queues a PageRenderTask. release stops the
 * handler, closes the pages and nulls the state under the shared lock, so a render in progress
 * never sees it half torn down.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.List;

public class PdfPageLayout
{
	private static final String[] messages = {decrypt(toCharsForDecrypt("")),decrypt(toCharsForDecrypt("")),decrypt(toCharsForDecrypt(""))};
	/**
	 * Held by PageRenderTask.renderSlice for the whole render and taken by release.
	 */
	static final Object lock = new Object();
	/**
	 * settings.pageIndex is used as the gap, in layout units, between consecutive pages.
	 */
	RenderOptions settings = null;
	private List<PdfPage> pages = null;
	private float layoutWidth = 0.0F;
	private float layoutHeight = 0.0F;
	private float stackedWidth = 0.0F;
	private float stackedHeight = 0.0F;
	/**
	 * Scratch matrix and rectangle reused by every PageRenderTask to place a slice; renderSlice
	 * uses them only while holding lock.
	 */
	Matrix transform = new Matrix();
	RectF bounds = new RectF();
	private PdfDocument document;
	/**
	 * Display size with the greatest width among the pages; getWidestPageWidth and
	 * getWidestPageHeight read it.
	 */
	WDGraphicObjects.Size pageSize;
	/**
	 * Display size with the greatest height among the pages.
	 */
	WDGraphicObjects.Size viewSize;
	private PageRenderHandler handler;
	PdfRenderListener listener;

	public PdfPageLayout(PdfDocument document, Looper looper, PdfRenderListener listener) {
		this.document = document;
		this.pageSize = new WDGraphicObjects.Size(0, 0);
		this.viewSize = new WDGraphicObjects.Size(0, 0);
		this.handler = new PageRenderHandler(this, looper);
		this.listener = listener;
	}

	public final void release() {
		synchronized(lock) {
			// markIdle runs before the messages are removed so that a message already being
			// handled drops its result instead of delivering it.
			if (this.handler != null) {
				this.handler.markIdle();
				this.handler.removeMessages(PageRenderHandler.RENDER_MESSAGE);
				this.handler = null;
			}

			this.document = null;
			if (this.settings != null) {
				this.settings.reset();
				this.settings = null;
			}

			if (this.pages != null) {
				for (PdfPage page : this.pages) {
					page.close();
				}

				this.pages.clear();
				this.pages = null;
			}

			this.pageSize = null;
			this.viewSize = null;
			this.transform = null;
			this.bounds = null;
		}
	}

	public final float getLayoutHeight() {
		return this.layoutHeight;
	}

	public final boolean rotatePage(int pageIndex, boolean clockwise, FitMode fitMode, int width, int height) {
		PdfPage page = this.getPage(pageIndex);
		if (page != null) {
			int rotation = page.getRotation();
			if (clockwise) {
				// Clockwise adds 90 modulo 360, so 270 becomes 0.
				rotation = Math.abs(rotation + 90) % 360;
			} else {
				// Zero is handled apart because Math.abs(0 - 90) would give 90; otherwise 180
				// becomes 90.
				rotation = rotation == 0 ? 270 : Math.abs(rotation - 90) % 360;
			}

			// Only when the page accepts the rotation are the widest and tallest sizes rebuilt
			// from zero over all pages, because this page's display size may have changed. The
			// pages are then laid out again for the caller's fit mode and container.
			if (page.setRotation(rotation)) {
				this.pageSize = new WDGraphicObjects.Size(0, 0);
				this.viewSize = new WDGraphicObjects.Size(0, 0);

				for (PdfPage current : this.pages) {
					WDGraphicObjects.Size displaySize = current.getDisplaySize();
					if (displaySize.getWidth() > this.pageSize.getWidth()) {
						this.pageSize = displaySize;
					}

					if (displaySize.getHeight() > this.viewSize.getHeight()) {
						this.viewSize = displaySize;
					}
				}

				this.layoutPages(fitMode, width, height);
				return true;
			}
		}

		return false;
	}

	/**
	 * Clamps to 0..count-1, counting the selected page list when present, else the document's
	 * pages. With zero pages, any positive index yields -1.
	 */
	public int clampPageIndex(int pageIndex) {
		if (pageIndex <= 0) {
			return 0;
		} else if (this.settings.pages != null) {
			return pageIndex >= this.settings.pages.length ? this.settings.pages.length - 1 : pageIndex;
		} else {
			int pageCount = this.document.getPageCount();
			return pageIndex >= pageCount ? pageCount - 1 : pageIndex;
		}
	}

	/**
	 * Places pages one after another along the orientation axis, settings.pageIndex apart, and
	 * centers each across the other axis within the scaler's size. Vertical example with gap 10
	 * and pages 100 and 200 high: anchors at y 0 and 110, stacked height 310, since the gap is
	 * added only between pages.
	 */
	public void layoutPages(FitMode fitMode, int containerWidth, int containerHeight) {
		PageScaler scaler = new PageScaler(this, fitMode, containerWidth, containerHeight);
		float offset = 0.0F;
		this.stackedWidth = 0.0F;
		this.stackedHeight = 0.0F;
		int total = this.pages.size();
		int index = 0;

		for (PdfPage page : this.pages) {
			WDGraphicObjects.SizeF pageSize = scaler.scaleSize(page.getDisplaySize());
			page.setPageSize(pageSize);
			if (this.settings.orientation == Orientation.VERTICAL) {
				// x is half the difference between the scaler's width and this page's width.
				page.setAnchorPoint(new WDGraphicObjects.PointF(((PageScaler.getScaledSize(scaler)).getWidth() - pageSize.getWidth()) / 2.0F, offset));
				offset += pageSize.getHeight() + (float) this.settings.pageIndex;
				this.stackedHeight += pageSize.getHeight();
				if (index < total - 1) {
					this.stackedHeight += (float) this.settings.pageIndex;
				}
			} else {
				// y is half the difference between the scaler's height and this page's height.
				page.setAnchorPoint(new WDGraphicObjects.PointF(offset, ((PageScaler.getFitSize(scaler)).getHeight() - pageSize.getHeight()) / 2.0F));
				offset += pageSize.getWidth() + (float) this.settings.pageIndex;
				this.stackedWidth += pageSize.getWidth();
				if (index < total - 1) {
					this.stackedWidth += (float) this.settings.pageIndex;
				}
			}
			++index;
		}

		// The layout size comes from the scaler, not from the stacked totals.
		this.layoutWidth = (PageScaler.getScaledSize(scaler)).getWidth();
		this.layoutHeight = (PageScaler.getFitSize(scaler)).getHeight();
	}

	/**
	 * Hit test in zoomed coordinates along the strip axis only; the other coordinate is ignored.
	 * Each page's band reaches half a gap past both edges, except before page id 0 and after the
	 * last id, so a point in a gap goes to the nearer page. The first match in list order wins;
	 * null if none. With gap 10 and zoom 2, a page at y 110 and 200 high spans 210 to 630.
	 */
	public PdfPage pageAt(float x, float y, float zoom) {
		int total = this.getPageCount();

		for (PdfPage current : this.pages) {
			int pageIndex = current.getPageId();
			WDGraphicObjects.PointF anchor = current.getAnchorPoint();
			WDGraphicObjects.SizeF size = current.getPageSize();
			float leadGap = pageIndex > 0 ? (float) this.settings.pageIndex / 2.0F : 0.0F;
			float trailGap = pageIndex < total - 1 ? (float) this.settings.pageIndex / 2.0F : 0.0F;
			if (this.settings.orientation == Orientation.VERTICAL) {
				float top = (anchor.getY() - leadGap) * zoom;
				float bottom = (anchor.getY() + size.getHeight() + trailGap) * zoom;
				if (top <= y && bottom >= y) {
					return current;
				}
			} else {
				float left = (anchor.getX() - leadGap) * zoom;
				float right = (anchor.getX() + size.getWidth() + trailGap) * zoom;
				if (left <= x && right >= x) {
					return current;
				}
			}
		}

		return null;
	}

	/**
	 * Fails with PdfException2 when options.size is missing. Pages are built in order, each
	 * position mapped through resolvePageIndex. The first JNI failure is rethrown wrapped, after
	 * settings has already been assigned.
	 */
	public void load(RenderOptions options) throws PdfException2 {
		DebugAssertLog.assertNull(this.settings, messages[1]);

		if (options.size == null) {
			throw new PdfException2(messages[0]);
		} else {
			this.settings = options;
			int count = options.pages != null ? options.pages.length : this.document.getPageCount();
			this.pages = new ArrayList<>(count);
			int index = 0;
			while (index < count) {
				try {
					// The page receives both its position in the layout and the resolved document
					// page number.
					PdfPage page = new PdfPage(this.document, index, this.resolvePageIndex(index));
					WDGraphicObjects.Size size = page.getDisplaySize();
					if (size.getWidth() > this.pageSize.getWidth()) {
						this.pageSize = size;
					}

					if (size.getHeight() > this.viewSize.getHeight()) {
						this.viewSize = size;
					}

					this.pages.add(page);
					++index;
				} catch (WDJNIException ex) {
					throw new PdfException2(ex);
				}
			}

			// The first layout uses the fit mode and container size from the options.
			this.layoutPages(this.settings.fitMode, this.settings.size.getWidth(), this.settings.size.getHeight());
		}
	}

	public final float getLayoutWidth() {
		return this.layoutWidth;
	}

	/**
	 * Returns null outside the range, including before load, when the count is 0.
	 */
	public PdfPage getPage(int index) {
		return index >= 0 && index < this.getPageCount() ? this.pages.get(index) : null;
	}

	/**
	 * Drops renders still queued but leaves the busy flag set, so a render already running still
	 * delivers.
	 */
	public final void cancelPendingRender() {
		PageRenderHandler handler = this.handler;
		if (handler != null) {
			handler.removeMessages(PageRenderHandler.RENDER_MESSAGE);
		}
	}

	/**
	 * Inverse of resolvePageIndex: returns the first layout position showing document page
	 * pageNumber, or -1.
	 */
	public int indexOfPage(int pageNumber) {
		int[] pages = this.settings.pages;
		int index = -1;
		if (pages != null) {
			for (int i = 0; i < this.settings.pages.length; ++i) {
				if (this.settings.pages[i] == pageNumber) {
					index = i;
					break;
				}
			}
		} else if (pageNumber >= 0 && pageNumber < this.document.getPageCount()) {
			index = pageNumber;
		}

		return index;
	}

	/**
	 * Maps a layout position to a document page through the selection; with pages {4, 2}, position
	 * 1 gives 2. Throws when the position is outside the selection or the result is outside the
	 * document.
	 */
	public int resolvePageIndex(int requestedPage) throws PdfException2 {
		int[] pages = this.settings.pages;
		int resolvedPage;
		if (pages != null) {
			if (requestedPage < 0 || requestedPage >= this.settings.pages.length) {
				throw new PdfException2(messages[2]);
			}

			resolvedPage = this.settings.pages[requestedPage];
		} else {
			resolvedPage = requestedPage;
		}

		if (resolvedPage < 0 || resolvedPage >= this.document.getPageCount()) {
			throw new PdfException2(messages[2]);
		} else {
			return resolvedPage;
		}
	}

	/**
	 * Busy is set before queuing so the handler accepts the message. It must not be called after
	 * release, which nulls the handler.
	 */
	public final void scheduleSlice(PageBitmap slice, float width, float height) {
		this.handler.markBusy();
		Message message = Message.obtain(this.handler, PageRenderHandler.RENDER_MESSAGE, new PageRenderTask(this, slice, width, height));
		this.handler.sendMessage(message);
	}

	public final float getStackedWidth() {
		return this.stackedWidth;
	}

	public final RenderOptions getSettings() {
		return this.settings;
	}

	public final boolean hasSettings() {
		return this.settings != null;
	}

	public final boolean isVertical() {
		return this.settings.orientation == Orientation.VERTICAL;
	}

	public final float getWidestPageHeight() {
		return this.pageSize.getHeight();
	}

	public final float getWidestPageWidth() {
		return this.pageSize.getWidth();
	}

	public final float getStackedHeight() {
		return this.stackedHeight;
	}

	/**
	 * 0 before load and after release.
	 */
	public final int getPageCount() {
		List<PdfPage> pages = this.pages;
		return pages != null ? pages.size() : 0;
	}

	private static String decrypt(char[] chars) {
		int equalsLen = chars.length;

		for (int i = 0; equalsLen > i; ++i) {
			char xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 9;
					break;
				case 1:
					xorKey = 7;
					break;
				case 2:
					xorKey = 57;
					break;
				case 3:
					xorKey = 64;
					break;
				default:
					xorKey = 125;
			}

			chars[i] = (char) (chars[i] ^ xorKey);
		}

		return (new String(chars)).intern();
	}

	private static char[] toCharsForDecrypt(String str) {
		char[] chars = str.toCharArray();
		return 1 == chars.length ? new char[]{(char) (chars[0] ^ 125)} : chars;
	}
}
