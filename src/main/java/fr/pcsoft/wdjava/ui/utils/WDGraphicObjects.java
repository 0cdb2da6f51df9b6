/*
 * Mutable value types for 2D geometry: integer and float points, integer and float rectangles,
 * integer and float sizes, and a text block that pairs a float rectangle with a character range.
 * Rectangles store edges (left, top, right, bottom), not origin plus size, so width and height are
 * derived as right minus left and bottom minus top, and every setter taking a size turns it into
 * edges measured from the current left and top. Rect and Size can be read from a little-endian
 * byte buffer, and Rect converts to and from WDRectangle, which holds origin and size. Equality
 * and hashing are field by field, so an instance used as a hash key must not be mutated while
 * stored.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDRectangle;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;

public class WDGraphicObjects {
	/**
	 * Integer coordinate pair; fields are mutable through set and offset, so shared instances see
	 * each other's changes.
	 */
	public static class Point {
		private int x;
		private int y;

		public Point(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public Point() {
			x = 0;
			y = 0;
		}

		public Point(Point source) {
			x = source.x;
			y = source.y;
		}

		public void set(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public final void offset(int dx, int dy) {
			this.x += dx;
			this.y += dy;
		}

		public final int getY() {
			return y;
		}

		public final int getX() {
			return x;
		}

		@Override
		public int hashCode() {
			// Polynomial hash over both coordinates, matching equals: (1,2) gives 31 + 2 = 33.
			return 31 * x + y;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			// Comparing classes rather than using instanceof means an instance of a subclass is
			// never equal to a plain Point with the same coordinates, since Point is not final.
			if (o == null || getClass() != o.getClass())
				return false;

			Point point = (Point) o;

			if (x != point.x)
				return false;
			if (y != point.y)
				return false;

			return true;
		}

		private static final String[] labels = new String[] {
				decodeChars(toXorChars("")),
				decodeChars(toXorChars(""))
		};

		@Override
		public String toString() {
			return labels[0] + x + labels[1] + y + "";
		}

		// Restores a string obfuscated with a rolling XOR key.
		private static String decodeChars(char[] chars) {
			for (int i = 0, length = chars.length; i < length; i++) {
				int mod = i % 5;
				chars[i] = (char) (chars[i] ^ (mod == 0 ? 21 : mod == 1 ? 24
						: mod == 2 ? 113 : mod == 3 ? 71 : 33));
			}
			return new String(chars).intern();
		}

		private static char[] toXorChars(String value) {
			final char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] = (char) (chars[0] ^ 0x21);
			}
			return chars;
		}
	}

	/**
	 * Float coordinate pair with the same mutators as Point.
	 */
	public static class PointF {
		private float x;
		private float y;

		public PointF() {
			x = 0;
			y = 0;
		}

		public PointF(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public PointF(PointF source) {
			x = source.x;
			y = source.y;
		}

		public void set(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public final void offset(float ox, float oy) {
			x += ox;
			y += oy;
		}

		public final float getY() {
			return y;
		}

		public final float getX() {
			return x;
		}

		@Override
		public int hashCode() {
			// A zero coordinate is hashed as 0 explicitly, so 0.0f and -0.0f both contribute 0
			// even though their raw bit patterns differ.
			int result =
					x != 0 ? Float.floatToIntBits(x) : 0;
			result = 31 * result
					+ (y != 0 ? Float.floatToIntBits(y) : 0);
			return result;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			PointF that = (PointF) o;

			// Float.compare, unlike ==, treats NaN as equal to itself and 0.0f as different from
			// -0.0f, so equals stays reflexive for NaN coordinates.
			if (Float.compare(that.x, x) != 0)
				return false;
			if (Float.compare(that.y, y) != 0)
				return false;

			return true;
		}

		private static final String[] labels = new String[] {
				decodeChars(toXorChars("")),
				decodeChars(toXorChars(""))
		};

		@Override
		public String toString() {
			return labels[0] + x + labels[1] + y + "";
		}

		// Restores a string obfuscated with a rolling XOR key.
		private static String decodeChars(char[] chars) {
			for (int i = 0, length = chars.length; i < length; i++) {
				int mod = i % 5;
				chars[i] = (char) (chars[i] ^ (mod == 0 ? 99 : mod == 1 ? 121
						: mod == 2 ? 24 : mod == 3 ? 72 : 38));
			}
			return new String(chars).intern();
		}

		private static char[] toXorChars(String value) {
			final char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] = (char) (chars[0] ^ 0x26);
			}
			return chars;
		}
	}

	/**
	 * Float rectangle held as four edges; no method reorders them, so an inverted rectangle (right
	 * below left) keeps a negative width.
	 */
	public static final class RectF implements Cloneable {
		private float left;
		private float top;
		private float right;
		private float bottom;

		public RectF() {
			left = 0;
			top = 0;
			right = 0;
			bottom = 0;
		}

		public RectF(float left, float top, float right, float bottom) {
			set(left, top, right, bottom);
		}

		public RectF(RectF source) {
			set(source);
		}

		public final void set(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public final void setLeft(float left) {
			this.left = left;
		}

		public final void setTop(float top) {
			this.top = top;
		}

		public final void setRight(float right) {
			this.right = right;
		}

		public final void setBottom(float bottom) {
			this.bottom = bottom;
		}

		/**
		 * Keeps left and top fixed and moves the far edges: left 10 with width 5 gives right 15.
		 */
		public final void setSize(float width, float height) {
			this.right = this.left + width;
			this.bottom = this.top + height;
		}

		/**
		 * Sets origin and size together: (2, 3, 4, 5) yields edges left 2, top 3, right 6, bottom
		 * 8.
		 */
		public final void setSizeAndLocation(float x, float y, float width,
		                                     float height) {
			this.left = x;
			this.top = y;
			this.right = this.left + width;
			this.bottom = this.top + height;
		}

		public final void set(final RectF source) {
			left = source.left;
			top = source.top;
			right = source.right;
			bottom = source.bottom;
		}

		public final float getWidth() {
			return right - left;
		}

		public final float getHeight() {
			return bottom - top;
		}

		public final float getLeft() {
			return left;
		}

		public final float getTop() {
			return top;
		}

		public final float getRight() {
			return right;
		}

		public final float getBottom() {
			return bottom;
		}

		/**
		 * With keepSize the far edges are shifted by the same delta before left and top are
		 * overwritten, because the delta needs the old values: (10,10,30,20) moved to (0,5)
		 * becomes (0,5,20,15), still 20 by 10. Without keepSize only left and top move, so the
		 * size changes.
		 */
		public final void setLocation(final float x, final float y,
		                              final boolean keepSize) {
			if (keepSize) {
				right += x - left;
				bottom += y - top;
			}
			this.left = x;
			this.top = y;
		}

		/**
		 * Empty or inverted rectangles contain nothing; left and top are inclusive while right and
		 * bottom are exclusive, so (0,0,10,10) contains (0,0) but not (10,5).
		 */
		public final boolean contains(float x, float y) {
			return left < right && top < bottom && x >= left && x < right
					&& y >= top && y < bottom;
		}

		public void offset(float ox, int oy) {
			this.left += ox;
			this.top += oy;
			this.right += ox;
			this.bottom += oy;
		}

		/**
		 * Strict comparisons mean rectangles that only share an edge do not intersect: (0,0,10,10)
		 * and (10,0,20,10) fail on 10 < 10.
		 */
		public static boolean intersects(RectF boundsA, RectF boundsB) {
			return boundsA.left < boundsB.right && boundsB.left < boundsA.right
					&& boundsA.top < boundsB.bottom
					&& boundsB.top < boundsA.bottom;
		}

		@Override
		public RectF clone() {
			try {
				// Every field is a primitive, so the shallow copy from Object.clone is a full
				// independent copy.
				return (RectF) super.clone();
			} catch (CloneNotSupportedException e) {
				DebugAssertLog.logError(labels[0], e);
				// Reached only if cloning is refused; the caller then gets this same instance
				// rather than a copy.
				return this;
			}
		}

		@Override
		public int hashCode() {
			// Same zero handling as PointF; equals below compares with !=, so 0.0f and -0.0f edges
			// are equal and also hash alike.
			int result =
					left != 0 ? Float.floatToIntBits(left) : 0;
			result = 31 * result
					+ (top != 0 ? Float.floatToIntBits(top) : 0);
			result = 31 * result
					+ (right != 0 ? Float.floatToIntBits(right) : 0);
			result = 31 * result
					+ (bottom != 0 ? Float.floatToIntBits(bottom) : 0);
			return result;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			RectF that = (RectF) o;

			if (left != that.left)
				return false;
			if (top != that.top)
				return false;
			if (right != that.right)
				return false;
			if (bottom != that.bottom)
				return false;

			return true;
		}

		private static final String[] labels = new String[] {
				decodeChars(toXorChars("")),
				decodeChars(toXorChars("")),
				decodeChars(toXorChars("")),
				decodeChars(toXorChars(""))
		};

		@Override
		public String toString() {
			return labels[3] + left + labels[1] + top + labels[2]
					+ right + labels[1] + bottom + "";
		}

		/**
		 * Casting truncates toward zero rather than rounding: 1.7 becomes 1 and -1.7 becomes -1.
		 */
		public Rect toRect() {
			return new Rect((int) left, (int) top, (int) right, (int) bottom);
		}

		// Restores a string obfuscated with a rolling XOR key.
		private static String decodeChars(char[] chars) {
			for (int i = 0, length = chars.length; i < length; i++) {
				int mod = i % 5;
				chars[i] = (char) (chars[i] ^ (mod == 0 ? 90 : mod == 1 ? 125
						: mod == 2 ? 41 : mod == 3 ? 94 : 107));
			}
			return new String(chars).intern();
		}

		private static char[] toXorChars(String value) {
			final char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] = (char) (chars[0] ^ 0x6b);
			}
			return chars;
		}
	}

	/**
	 * Integer counterpart of RectF with the same edge representation, plus centre getters and
	 * conversion to and from WDRectangle.
	 */
	public static final class Rect implements Cloneable {
		private int left;
		private int top;
		private int right;
		private int bottom;

		public Rect() {
			left = 0;
			top = 0;
			right = 0;
			bottom = 0;
		}

		public Rect(Rect source) {
			set(source);
		}

		public Rect(int left, int top, int right, int bottom) {
			set(left, top, right, bottom);
		}

		/**
		 * The buffer holds four little-endian ints read in order as x, y, width and height, not as
		 * edges: 10, 20, 30, 40 gives (10,20,40,60). All four are read before setSizeAndLocation
		 * runs, so if any read fails the edges stay 0; the error is logged rather than thrown.
		 */
		public Rect(byte[] buffer) {
			LittleEndianInputStream input = null;
			try {
				input = new LittleEndianInputStream(buffer);
				setSizeAndLocation(input.readInt(), input.readInt(),
						input.readInt(), input.readInt());
			} catch (IOException e) {
				DebugAssertLog.logError(labels[4], e);
			} finally {
				// Runs in finally so the stream is closed after both a full read and a failed one.
				StreamUtils.closeQuietly((Closeable) input);
			}
		}

		/**
		 * Turns WDRectangle's origin and size into edges: x 5 with width 10 gives right 15.
		 */
		public static final Rect createFromRectWL(WDRectangle rectangle) {
			int x = rectangle.getXCoord();
			int y = rectangle.getYCoord();
			int right = rectangle.getWidth() + x;
			int bottom = rectangle.getHeight() + y;
			return new Rect(x, y, right, bottom);
		}

		public final void set(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public final void setLeft(int left) {
			this.left = left;
		}

		public final void setTop(int top) {
			this.top = top;
		}

		public final void setRight(int right) {
			this.right = right;
		}

		public final void setBottom(int bottom) {
			this.bottom = bottom;
		}

		public final void setSize(int width, int height) {
			this.right = this.left + width;
			this.bottom = this.top + height;
		}

		public final void setSizeAndLocation(int x, int y, int width, int height) {
			this.left = x;
			this.top = y;
			this.right = this.left + width;
			this.bottom = this.top + height;
		}

		public final void set(final Rect source) {
			left = source.left;
			top = source.top;
			right = source.right;
			bottom = source.bottom;
		}

		public final int getWidth() {
			return right - left;
		}

		public final int getHeight() {
			return bottom - top;
		}

		public final int getLeft() {
			return left;
		}

		public final int getTop() {
			return top;
		}

		/**
		 * Addition binds tighter than the shift, so this is (left + right) >> 1, which rounds
		 * toward negative infinity: edges 10 and 21 give 15, and -3 and 0 give -2. The sum must
		 * fit in an int.
		 */
		public final int getCenterX() {
			return left + right >> 1;
		}

		public final int getCenterY() {
			return top + bottom >> 1;
		}

		public final int getRight() {
			return right;
		}

		public final int getBottom() {
			return bottom;
		}

		public final void setLocation(final int x, final int y,
		                              final boolean keepSize) {
			if (keepSize) {
				right += x - left;
				bottom += y - top;
			}
			this.left = x;
			this.top = y;
		}

		/**
		 * Integer edges are widened to float, so fractional points count: x 9.5 lies inside edges
		 * 0 to 10.
		 */
		public final boolean contains(float x, float y) {
			return left < right && top < bottom && x >= left && x < right
					&& y >= top && y < bottom;
		}

		/**
		 * Inverse of createFromRectWL: edges go back to origin and size, so (5,0,15,8) gives x 5,
		 * width 10, height 8.
		 */
		public final WDRectangle toRectWL() {
			return new WDRectangle(left, top, getWidth(), getHeight());
		}

		public void offset(int ox, int oy) {
			this.left += ox;
			this.top += oy;
			this.right += ox;
			this.bottom += oy;
		}

		/**
		 * Same strict test as RectF.intersects, so touching edges do not count as overlap.
		 */
		public static boolean intersects(Rect boundsA, Rect boundsB) {
			return boundsA.left < boundsB.right && boundsB.left < boundsA.right
					&& boundsA.top < boundsB.bottom
					&& boundsB.top < boundsA.bottom;
		}

		@Override
		public Rect clone() {
			try {
				// All four fields are ints, so the shallow copy from Object.clone is independent
				// of the source.
				return (Rect) super.clone();
			} catch (CloneNotSupportedException e) {
				DebugAssertLog.logError(labels[3], e);
				return this;
			}
		}

		@Override
		public String toString() {
			return labels[2] + left + labels[1] + top + labels[0]
					+ right + labels[1] + bottom + "";
		}

		@Override
		public int hashCode() {
			// Polynomial hash over left, top, right and bottom in that order, so the same values
			// on different edges generally hash differently.
			int result = 31 * left + top;
			result = 31 * result + right;
			result = 31 * result + bottom;
			return result;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			Rect rect = (Rect) o;

			if (left != rect.left)
				return false;
			if (top != rect.top)
				return false;
			if (right != rect.right)
				return false;
			if (bottom != rect.bottom)
				return false;

			return true;
		}

		private static final String[] labels = new String[] {
				decodeChars(toXorChars("")),
				decodeChars(toXorChars("")),
				decodeChars(toXorChars("")),
				decodeChars(toXorChars("")),
				decodeChars(toXorChars(""))
		};

		// Restores a string obfuscated with a rolling XOR key.
		private static String decodeChars(char[] chars) {
			for (int i = 0, length = chars.length; i < length; i++) {
				int mod = i % 5;
				chars[i] = (char) (chars[i] ^ (mod == 0 ? 79 : mod == 1 ? 37
						: mod == 2 ? 11 : mod == 3 ? 3 : 120));
			}
			return new String(chars).intern();
		}

		private static char[] toXorChars(String value) {
			final char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] = (char) (chars[0] ^ 0x78);
			}
			return chars;
		}
	}

	/**
	 * Integer width and height pair.
	 */
	public static final class Size {
		private int width;
		private int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}

		/**
		 * Reads width then height as little-endian ints; each field is assigned as soon as it is
		 * read, so if the height read fails the width is kept and height stays 0.
		 */
		public Size(byte[] buffer) {
			LittleEndianInputStream input = null;
			try {
				input = new LittleEndianInputStream(buffer);
				width = input.readInt();
				height = input.readInt();
			} catch (IOException e) {
				DebugAssertLog.logError(sLbl, e);
			} finally {
				StreamUtils.closeQuietly((Closeable) input);
			}
		}

		public final void set(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public final int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		/**
		 * Converts both dimensions in place and returns this for chaining; each result is floored,
		 * so a converted 12.9 becomes 12. The unit codes are those accepted by
		 * DimensionUtils.convertUnit.
		 */
		public final Size convertUnit(int originMeasureUnit,
		                              int destinationMeasureUnit) {
			width = (int) Math.floor(DimensionUtils.convertUnit(width,
					originMeasureUnit, destinationMeasureUnit));
			height = (int) Math.floor(DimensionUtils.convertUnit(height,
					originMeasureUnit, destinationMeasureUnit));
			return this;
		}

		@Override
		public int hashCode() {
			// Width is rotated by 16 bits before the XOR so swapped sizes differ: (1,0) hashes to
			// 65536 and (0,1) to 1.
			return height ^ ((width << 16) | (width >>> 16));
		}

		@Override
		public boolean equals(Object other) {
			if (null == other)
				return false;
			if (this == other)
				return true;
			// Size is final, so instanceof here accepts exactly the same objects as a class
			// comparison would.
			if (other instanceof Size) {
				Size size = (Size) other;
				return this.width == size.width && this.height == size.height;
			}
			return false;
		}

		@Override
		public String toString() {
			return width + "" + height;
		}

		private static final String sLbl = decodeChars(toXorChars(""));

		// Restores a string obfuscated with a rolling XOR key.
		private static String decodeChars(char[] chars) {
			for (int i = 0, length = chars.length; i < length; i++) {
				int mod = i % 5;
				chars[i] = (char) (chars[i] ^ (mod == 0 ? 12 : mod == 1 ? 45
						: mod == 2 ? 18 : mod == 3 ? 55 : 71));
			}
			return new String(chars).intern();
		}

		private static char[] toXorChars(String value) {
			final char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] = (char) (chars[0] ^ 0x47);
			}
			return chars;
		}
	}

	/**
	 * Float width and height pair.
	 */
	public static final class SizeF {
		private float width;
		private float height;

		public SizeF(float width, float height) {
			this.width = width;
			this.height = height;
		}

		public final void set(float width, float height) {
			this.width = width;
			this.height = height;
		}

		public final float getWidth() {
			return width;
		}

		public float getHeight() {
			return height;
		}

		@Override
		public int hashCode() {
			// XOR of the two bit patterns is symmetric, so a size and its swap, such as 2 by 3 and
			// 3 by 2, share a hash while remaining unequal.
			return Float.floatToIntBits(width)
					^ Float.floatToIntBits(height);
		}

		@Override
		public boolean equals(Object other) {
			if (null == other)
				return false;
			if (this == other)
				return true;
			if (other instanceof SizeF) {
				SizeF size = (SizeF) other;
				return this.width == size.width && this.height == size.height;
			}
			return false;
		}

		@Override
		public String toString() {
			return width + "" + height;
		}
	}

	/**
	 * Rectangle of a run of text plus the range of characters it covers; a block never set has
	 * first index -1 and count 0.
	 */
	public static final class TextBlock implements Cloneable {
		/**
		 * Owned by this block: the set methods copy values into it and never replace the
		 * reference.
		 */
		private RectF rect = new RectF();
		private int firstCharIndex = -1;
		private int charCount = 0;

		public final void set(float left, float top, float right, float bottom,
		                      int firstCharIndex, int charCount) {
			rect.set(left, top, right, bottom);
			this.firstCharIndex = firstCharIndex;
			this.charCount = charCount;
		}

		/**
		 * Copies the source's edges, so later changes to the source do not move this block.
		 */
		public final void set(RectF source, int firstCharIndex, int charCount) {
			rect.set(source);
			this.firstCharIndex = firstCharIndex;
			this.charCount = charCount;
		}

		/**
		 * Returns the internal rectangle itself, so changes made through it alter this block and
		 * its hash.
		 */
		public final RectF getRect() {
			return rect;
		}

		public final int getFirstCharIndex() {
			return firstCharIndex;
		}

		/**
		 * Inclusive last index: first 4 with count 3 gives 6; with count 0 it gives first minus 1,
		 * which is -2 for an unset block.
		 */
		public final int getLastCharIndex() {
			return firstCharIndex + charCount - 1;
		}

		public final int getCharCount() {
			return charCount;
		}

		@Override
		public TextBlock clone() {
			try {
				// Object.clone would share the rectangle, so it is cloned separately to keep the
				// copy independent.
				TextBlock block = (TextBlock) super.clone();
				block.rect = rect.clone();
				return block;
			} catch (CloneNotSupportedException e) {
				DebugAssertLog.logError(labels[0], e);
				return this;
			}
		}

		@Override
		public int hashCode() {
			// Combines the rectangle hash with count and first index, using the same fields as
			// equals.
			return (rect.hashCode() * 31 + charCount) * 31 + firstCharIndex;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			TextBlock block = (TextBlock) o;

			if (!rect.equals(block.rect))
				return false;
			if (firstCharIndex != block.firstCharIndex)
				return false;
			if (charCount != block.charCount)
				return false;

			return true;
		}

		private static final String[] labels = new String[] {
				decodeChars(toXorChars("")),
				decodeChars(toXorChars("")),
				decodeChars(toXorChars(""))
		};

		@Override
		public String toString() {
			return labels[1] + rect.toString() + labels[2] + firstCharIndex
					+ labels[2] + charCount + "";
		}

		// Restores a string obfuscated with a rolling XOR key.
		private static String decodeChars(char[] chars) {
			for (int i = 0, length = chars.length; i < length; i++) {
				int mod = i % 5;
				chars[i] = (char) (chars[i] ^ (mod == 0 ? 86 : mod == 1 ? 80
						: mod == 2 ? 14 : mod == 3 ? 68 : 70));
			}
			return new String(chars).intern();
		}

		private static char[] toXorChars(String value) {
			final char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] = (char) (chars[0] ^ 0x46);
			}
			return chars;
		}
	}
}
