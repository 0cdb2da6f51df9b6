/*
 * Builds a font from a serialized buffer and serves its metrics, its text layout and its raw font
 * file. The constructor reads name, size, weight and three flags in that order and turns them into
 * a style mask. It then resolves a bundled font through the resource cache or, failing that, a
 * default asset chosen by bold and italic. Last it prepares the TextPaint that getFontMetrics and
 * buildTextLayout both use. getName, getTypeface and getFontBuffer all read the resolved asset
 * font.
 */
package fr.pcsoft.wdjava.ui.font;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.utils.DataReader;
import fr.pcsoft.wdjava.core.utils.DataWriter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WDPoliceJNI implements FontDescriptor {

	/**
	 * Texts used by index for the fallback asset paths, the fallback font name and the exception
	 * messages. Each is built once at class load.
	 */
	private static final String[] strings = {
		decode(toXorChars("")), 
		decode(toXorChars("")), 
		decode(toXorChars("")), 
		decode(toXorChars("")), 
		decode(toXorChars("")), 
		decode(toXorChars("")), 
		decode(toXorChars("")) };
	private int style;
	private int size;
	private TextPaint paint;
	/**
	 * Raw weight read from the buffer; getFontMetrics writes it back as a double.
	 */
	private int weight;
	private AssetTypeface assetFont = null;

	public WDPoliceJNI(byte[] buffer) {
		DataReader ds = null;
		try {
			ds = new DataReader(buffer);

			// Fields must be read in this order: the name, the real size truncated to int, the
			// weight, then the italic, underline and strike-through flags.
			String fontName = ds.readString();
			size = (int) ds.readReal();
			weight = ds.readInt();
			// A weight of 700 or more counts as bold, e.g. 400 stays plain.
			if (weight >= 700) {
				style |= BOLD;
			}

			if (ds.readFlag() > 0) {
				style |= ITALIC;
			}

			if (ds.readFlag() > 0) {
				style |= UNDERLINE;
			}

			if (ds.readFlag() > 0) {
				style |= STRIKE_THROUGH;
			}
			
			StreamUtils.close(ds);
			// After the reader is closed and set to null, the finally block deals only with a
			// reader left open by a failure part way through reading.
			ds = null;

			assetFont = ResourceCache.findFont(fontName, style, true);
			Typeface typeface;
			if (assetFont == null) {
				// No matching font: fall back on the bundled default font for this style
				String assetPath;
				// Bold and italic together are tested first, so a bold-italic style does not pick
				// the bold-only asset.
				if ((style & BOLD) > 0 && (style & ITALIC) > 0) {
					assetPath = strings[0];
				} else if ((style & BOLD) > 0) {
					assetPath = strings[1];
				} else if ((style & ITALIC) > 0) {
					assetPath = strings[5];
				} else {
					assetPath = strings[4];
				}

				AssetManager assetMgr = AppManager.getInstance().getAssetsManager();
				typeface = Typeface.createFromAsset(assetMgr, assetPath);
				
				// Recorded so that getName, getTypeface and getFontBuffer work the same way as for
				// a font the cache found.
				assetFont = new AssetTypeface(strings[2], assetPath, AssetTypeface.BOLD_FLAG);
			} else {
				typeface = assetFont.getTypeface();
			}
			
			if (typeface != null) {
				paint = new TextPaint();
				// The size from the buffer is set directly as pixels, and any missing bold or
				// italic is faked by applyStyle.
				FontImpl.applyStyle(paint, typeface, isBold(), isItalic(), isUnderline(), isStrikeThrough(), size);
			} else {
				throw new IllegalStateException(strings[3]);
			}
		} catch (IOException e) {
			// A read failure becomes an unchecked IllegalStateException, so construction throws no
			// checked exception.
			throw new IllegalStateException(strings[6]);
		} finally {
			StreamUtils.close(ds);
		}
	}

	public byte[] getFontMetrics(WDPeintreJNI peintre) throws IOException {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Ascent is negative in Android metrics, so absolute values give positive distances. The
		// height written below is their sum, e.g. ascent -15 and descent 4 give 19.
		float lineAcent = Math.abs(fontMetrics.ascent);
		float lineDescent = Math.abs(fontMetrics.descent);

		ByteArrayOutputStream used = new ByteArrayOutputStream();
		DataWriter outputStream = null;
		try {
			// The field order below is the record format, and changing any write shifts every byte
			// after it.
			outputStream = new DataWriter(used, 75, 1);

			outputStream.write(lineAcent);

			outputStream.write((double) lineDescent);

			outputStream.write(lineAcent + lineDescent);

			outputStream.write(fontMetrics.leading);

			outputStream.write((double) weight);

			outputStream.write(0.0D);

			outputStream.write(0.0D);

			outputStream.write(0);


			outputStream.write(isItalic() ? 1 : 0);

			outputStream.write(isStrikeThrough() ? 1 : 0);

			outputStream.write(isUnderline() ? 1 : 0);

			outputStream.writeShort(0);

			outputStream.writeShort(0);

			outputStream.writeShort(0);
		} finally {
			// The writer is closed in finally, and the bytes are taken only after that.
			StreamUtils.close(outputStream);
		}
		return used.toByteArray();
	}

	public final TextLayout buildTextLayout(String text) {
		StaticLayout l;
		// Marshmallow and later use StaticLayout.Builder; older versions use the constructor with
		// normal alignment and no extra spacing. A width of Integer.MAX_VALUE keeps lines from
		// wrapping, so line breaks come only from the text.
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.MARSHMALLOW)) {
			StaticLayout.Builder builder = StaticLayout.Builder
					.obtain(text, 0, text.length(), paint, Integer.MAX_VALUE)
					.setIncludePad(false);
			l = builder.build();
		} else {
			l = new StaticLayout(text, 0, text.length(), paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1, 0, false, TextUtils.TruncateAt.END, Integer.MAX_VALUE);
		}

		return new TextLayout(l);
	}

	public final byte[] getFontBuffer() throws IOException {
		// Reads the whole asset file of the resolved font, including a fallback chosen in the
		// constructor.
		return StreamUtils.readAll(AppManager.getInstance().getAssetsManager().open(assetFont.getAssetPath(), AssetManager.ACCESS_BUFFER));
	}

	@Override
	public boolean isDynamic() {
		return false;
	}

	@Override
	public int getStyle() {
		return style;
	}

	@Override
	public boolean isBold() {
		return (style & BOLD) == BOLD;
	}

	@Override
	public boolean isItalic() {
		return (style & ITALIC) == ITALIC;
	}

	@Override
	public boolean isUnderline() {
		return (style & UNDERLINE) == UNDERLINE;
	}

	@Override
	public boolean isStrikeThrough() {
		return (style & STRIKE_THROUGH) == STRIKE_THROUGH;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public String getName() {
		// Returns the resolved asset font's name, not the name read from the buffer.
		return assetFont.getName();
	}

	public String getFamilyName() {
		return getName();
	}

	public Typeface getTypeface() {
		return assetFont.getTypeface();
	}

	// XOR-decodes an obfuscated string with a five-value repeating key
	private static String decode(final char[] data) {
		// The same in-place XOR by index modulo 5, here with keys 13, 50, 97, 71 and 120.
		final int length = data.length;
		for (int i = 0; length > i; i++) {
			final char c = data[i];
			final int key;
			switch (i % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 120;
					break;
			}
			data[i] = (char) (c ^ key);
		}
		return new String(data).intern();
	}

	private static char[] toXorChars(String str) {
		char[] c = str.toCharArray();
		
		// A single char is XORed with 120 first; input of any other length passes through.
		if (c.length == 1) {
			return new char[] { (char) (120 ^ c[0]) };
		}
		
		return c;
	}
	
	/**
	 * Wraps a layout from buildTextLayout, since only this file can call the private constructor.
	 */
	public static final class TextLayout {
		private StaticLayout layout;
		
		private TextLayout(StaticLayout layout) {
			this.layout = layout;
		}
		
		// Height in the upper 32 bits, width of the first line in the lower 32 bits
		public final long getMeasuredSize() {
			// The width is truncated to int before it is widened to long.
			final long w = (int)this.layout.getLineWidth(0);
			final long h = this.layout.getHeight();
			
			// Example: height 20 and width 57 give (20 << 32) | 57; the mask stops the sign bits
			// of the width from spilling into the height half.
			return (h << 32) | (w & 0xffffffffL);
		}
		
		public final double getCharPosX(int index) {
			// Horizontal offset of the given character index, taken as its primary cursor position
			// in the layout.
			return this.layout.getPrimaryHorizontal(index);
		}
	}
}
