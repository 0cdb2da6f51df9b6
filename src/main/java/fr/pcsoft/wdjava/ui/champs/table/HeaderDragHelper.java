package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.ui.bitmap.DecodeOptions;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * Draws one part of an image, chosen by a mode, onto a canvas.
 */
public final class HeaderDragHelper {
	static final String fallbackImageName = decrypt(toXorChars(""));

	static final int NONE = 0;

	/* Sizes and offsets used when no icon size is set */

	static final int DEFAULT_WIDTH = DimensionUtils.DP_9;

	static final int DEFAULT_HEIGHT = DimensionUtils.DP_9;

	static final int MEDIUM_OFFSET = DimensionUtils.DP_9;

	static final int MEDIUM_WIDTH = DimensionUtils.toPixelsInt(11.0F, 2);

	static final int MEDIUM_HEIGHT = DimensionUtils.DP_8;

	static final int MODE_CENTER = 1;

	static final int ALIGN_STRETCH = 3;

	static final int MODE_LARGE = 3;

	static final int LARGE_OFFSET = DimensionUtils.DP_9;

	static final int LARGE_WIDTH = DimensionUtils.toPixelsInt(11.0F, 2);

	static final int LARGE_HEIGHT = DimensionUtils.DP_8;

	static final int MODE_END = 2;

	static final int XLARGE_OFFSET = DimensionUtils.toPixelsInt(17.0F, 2);

	static final int XLARGE_WIDTH = DimensionUtils.toPixelsInt(11.0F, 2);

	static final int XLARGE_HEIGHT = DimensionUtils.toPixelsInt(12.0F, 2);

	static final int ALIGN_CENTER = 1;

	static final int HUGE_OFFSET = DimensionUtils.toPixelsInt(42.0F, 2);

	static final int HUGE_WIDTH = DimensionUtils.toPixelsInt(11.0F, 2);

	static final int HUGE_HEIGHT = DimensionUtils.toPixelsInt(11.0F, 2);

	static final int ALIGN_END = 2;

	static final int MODE_FIXED_SCALE = 4;

	static final int MODE_CUSTOM = 5;

	private BitmapDrawable bitmap;

	private int leftPad = 0;

	private int rightPad = 0;

	private int topPad = 0;

	private int bottomPad = 0;

	private int iconSize = 0;

	private int startX = 0;

	private int startY = 0;

	private int endX = 0;

	private int endY = 0;

	private Rect srcRect = new Rect();

	private Rect dstRect = new Rect();

	/**
	 * Draw the part of the image selected by the mode on the canvas.<br/>
	 * @param _canvas
	 *            Canvas on which the drawing is done.
	 * @param _mode
	 *            Selects the part of the image and its alignment (1 to 5).
	 * @param _zoom
	 *            Extra inset kept on each side of the canvas.
	 */
	public void draw(Canvas _canvas, int _mode, int _zoom) {
		// Do we have an image?
		if (this.bitmap == null) {
			// NO => End
			return;
		}
		int alignX = NONE;
		int alignY = NONE;
		int maxWidth = NONE;
		int maxHeight = NONE;
		int stX = NONE;
		int srcX = NONE;

		if (iconSize > 0) {
			// Square parts of the icon size
			maxWidth = iconSize;
			maxHeight = iconSize;
			switch (_mode) {
				case MODE_CENTER:
					alignX = startX;
					alignY = startY;
					break;
				case ALIGN_END:
					alignX = endX;
					alignY = endY;
					stX = iconSize * 2;
					break;
				case ALIGN_STRETCH:
					alignX = endX;
					alignY = endY;
					stX = iconSize;
					break;
				case MODE_FIXED_SCALE:
					stX = iconSize * 3;
					break;
				case MODE_CUSTOM:
					stX = HUGE_OFFSET * 5;
					break;
			}
		} else {
			// No icon size: use the default part sizes
			switch (_mode) {
				case MODE_CENTER:
					maxWidth = DEFAULT_WIDTH;
					maxHeight = DEFAULT_HEIGHT;
					alignX = startX;
					alignY = startY;
					break;
				case ALIGN_END:
					stX = MEDIUM_OFFSET;
					maxWidth = MEDIUM_WIDTH;
					maxHeight = MEDIUM_HEIGHT;
					alignX = endX;
					alignY = endY;
					break;
				case ALIGN_STRETCH:
					stX = LARGE_OFFSET;
					maxWidth = LARGE_WIDTH;
					maxHeight = LARGE_HEIGHT;
					alignX = endX;
					alignY = endY;
					srcX = maxWidth;
					break;
				case MODE_FIXED_SCALE:
					stX = XLARGE_OFFSET;
					maxWidth = XLARGE_WIDTH;
					maxHeight = XLARGE_HEIGHT;
					break;
				case MODE_CUSTOM:
					stX = HUGE_OFFSET;
					maxWidth = HUGE_WIDTH;
					maxHeight = HUGE_HEIGHT;
					break;
			}
		}
		// Prepare the source area for reading
		this.srcRect.set(srcX, stX, srcX + maxWidth, stX + maxHeight);

		// Horizontal position of the image
		final int w1 = _canvas.getWidth();
		int dstX;
		switch (alignX) {
			case ALIGN_CENTER:
				// Center between the left and right padding
				dstX = this.leftPad + _zoom + (w1 - (_zoom * 2 + maxWidth + this.leftPad + this.rightPad)) / 2;
				break;
			case ALIGN_END:
				dstX = w1 - maxWidth - _zoom - this.rightPad;
				break;
			default:
				dstX = this.leftPad + _zoom;
				break;
		}

		// Vertical position of the image
		final int h1 = _canvas.getHeight();
		int dstY;
		switch (alignY) {
			case ALIGN_CENTER:
				// Center between the top and bottom padding
				dstY = this.topPad + _zoom + (h1 - (_zoom * 2 + maxHeight + this.topPad + this.bottomPad)) / 2;
				break;
			case ALIGN_END:
				dstY = h1 - maxHeight - _zoom - this.bottomPad;
				break;
			default:
				dstY = _zoom + this.topPad;
				break;
		}

		// Calculate the destination area
		this.dstRect.set(dstX, dstY, maxWidth + dstX, maxHeight + dstY);
		// Draw the image
		_canvas.drawBitmap(this.bitmap.getBitmap(), this.srcRect, this.dstRect, null);
	}

	/**
	 * Load the image; fall back to the default image when it is not a bitmap.<br>
	 */
	HeaderDragHelper(String _icon, int _fontSize) {
		this.iconSize = _fontSize;
		// Convert the size
		this.iconSize = DimensionUtils.toPixelsInt(this.iconSize, 2);
		DecodeOptions options = BitmapLoader.createOptions();
		options.inScaled = true;
		// Load the specified icon
		Drawable drw = BitmapLoader.loadDrawable(_icon, options);
		// Valid?
		if (!(drw instanceof BitmapDrawable)) {
			// NO => Use the fallback image
			drw = ResourceCache.getDrawable2(HeaderDragHelper.fallbackImageName);
			// Use the default part sizes
			this.iconSize = 0;
		}

		// Retrieve the bitmap
		this.bitmap = (BitmapDrawable) drw;
	}

	/**
	 * Set the alignments used while drawing: the start values for the first
	 * mode, the end values for the second and third modes (1 = center,
	 * 2 = end, other = start).
	 */
	protected final void setMargins(int _startX, int _startY, int _endX, int _endY) {
		this.startX = _startX;
		this.startY = _startY;
		this.endX = _endX;
		this.endY = _endY;
	}

	/**
	 * Set the padding kept around the drawn image.
	 */
	protected final void setPadding(int _left, int _top, int _right, int _bottom) {
		this.leftPad = _left;
		this.rightPad = _right;
		this.topPad = _top;
		this.bottomPad = _bottom;
	}

	/**
	 * Release the image and the drawing areas.
	 */
	public void recycle() {
		this.bitmap = null;
		this.srcRect = null;
		this.dstRect = null;
	}

	private static String decrypt(char[] chars) {
		int length = chars.length;
		for(int i = 0; length > i; i++){
			char xor;

			final int rem = i % 5;
			switch (rem) {
				case 0: xor = 21; break;
				case 1: xor = 118; break;
				case 2: xor = 71; break;
				case 3: xor = 86; break;
				default: xor = 65; break;
			}

			chars[i] = (char) (chars[i] ^ xor);
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length == 1){
			chars[0] ^= 65;
		}
		return chars;
	}
}
