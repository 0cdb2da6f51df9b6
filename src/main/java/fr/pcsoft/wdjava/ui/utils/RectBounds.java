/*
 * Holds a rectangle as left, top, right and bottom ints, with width and height derived from them.
 * The single-edge setters leave the other edges alone, while setSize and setPositionAndSize place
 * the far edges at origin plus size, with int overflow wrapping. It can also be read from a byte
 * buffer as four little-endian ints: x, y, width and height.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;

public final class RectBounds implements Cloneable {
	private static final String[] labels = {
			decode(toChars("")),// 0
			decode(toChars(""))// 1
	};
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;

	public RectBounds(byte[] dt) {
		LittleEndianInputStream lts = null;
		try {
			lts = new LittleEndianInputStream(dt);

			setPositionAndSize(lts.readInt(), lts.readInt(), lts.readInt(), lts.readInt());
		} catch (IOException e) {
			DebugAssertLog.logError(labels[0], e);
		} finally {
			StreamUtils.closeQuietly(lts);
		}
	}

	public final void setRight(int r) {
		right = r;
	}

	public final void setLeft(int l) {
		left = l;
	}

	public final void copyFrom(RectBounds rb) {
		left = rb.left;
		top = rb.top;
		right = rb.right;
		bottom = rb.bottom;
	}

	/**
	 * Object.clone copies all four int fields; if cloning fails, the error is logged and the same
	 * instance is returned.
	 */
	@Override
	public RectBounds clone() {
		RectBounds newObj = null;
		try {
			newObj = (RectBounds) super.clone();
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logError(labels[1], e);
			newObj = this;
		}
		return newObj;
	}

	public final void setSize(int w, int h) {
		right = left + w;
		bottom = top + h;
	}

	public final int getBottom() {
		return bottom;
	}

	public final void setBottom(int b) {
		bottom = b;
	}

	public final int getHeight() {
		return bottom - top;
	}

	public final int getLeft() {
		return left;
	}

	public final void setPositionAndSize(int x, int y, int w, int h) {
		left = x;
		top = y;
		right = left + w;
		bottom = top + h;
	}

	public final int getTop() {
		return top;
	}

	public final void setTop(int t) {
		top = t;
	}

	public final int getRight() {
		return right;
	}

	/**
	 * Addition binds before the shift, so this gives the floored mean: edges 3 and 8 give 5, and
	 * edges -3 and 0 give -2.
	 */
	public final int getCenterX() {
		return left + right >> 1;
	}

	public final int getCenterY() {
		return top + bottom >> 1;
	}

	/**
	 * Half-open test that also rejects any empty or inverted rectangle, so a point on the right or
	 * bottom edge lies outside.
	 */
	public final boolean contains(float px, float py) {

		return left < right && top < bottom && px >= left && px < right && py >= top && py < bottom;
	}

	public final void setBounds(int x, int y, int r, int b) {
		left = x;
		top = y;
		right = r;
		bottom = b;
	}

	public RectBounds(RectBounds rb) {
		copyFrom(rb);
	}

	public RectBounds() {
	}

	public RectBounds(int x, int y, int r, int b) {
		setBounds(x, y, r, b);
	}

	/**
	 * When the flag is true, right and bottom move by the same offset so the size is kept, turning
	 * (0,0,10,10) moved to (5,5) into (5,5,15,15); when it is false they stay put, giving
	 * (5,5,10,10).
	 */
	public final void moveTo(int x, int y, boolean resize) {
		if (resize) {
			right += x - left;
			bottom += y - top;
		}
		left = x;
		top = y;
	}

	public final int getWidth() {
		return right - left;
	}

	/**
	 * Uses strict comparisons, so rectangles that only share an edge do not intersect.
	 */
	public static final boolean intersects(RectBounds rb1, RectBounds rb2) {
		return rb1.left < rb2.right && rb2.left < rb1.right && rb1.top < rb2.bottom && rb2.top < rb1.bottom;
	}

	private static char[] toChars(String txt) {
		char[] array = txt.toCharArray();
		if (array.length == 1) {
			array[0] ^= 45 ^ 41;
		}
		return array;
	}

	private static String decode(char[] array) {
		for (int i = 0, l = array.length; l > i; i++) {
			char c = array[i];
			switch (i % 5) {
			case 0:
				c ^= 21;
				break;
			case 1:
				c ^= 21;
				break;
			case 2:
				c ^= 113;
				break;
			case 3:
				c ^= 88;
				break;
			default:
				c ^= 4;
				break;

			}
			array[i] = c;
		}
		return new String(array).intern();
	}
}
