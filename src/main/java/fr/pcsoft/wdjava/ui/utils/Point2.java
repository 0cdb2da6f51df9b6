/*
 * Holds an integer x and y pair, which can also be read from a byte buffer as two little-endian
 * ints, x first. Its two labels are built once at class load through toChars and decode: one
 * separates the coordinates in toString, and the other tags the logged read error.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;

public class Point2 {
	private static final String[] labels = {
			decode(toChars("")),// 0
			decode(toChars(""))// 1
	};
	public int x = 0;
	public int y = 0;

	public int getX() {
		return x;
	}

	public final void setLocation(int px, int py) {
		x = px;
		y = py;
	}

	public Point2(int px, int py) {
		x = px;
		y = py;
	}

	public Point2() {
	}

	public Point2(byte[] dt) {
		LittleEndianInputStream lts = null;
		try {
			lts = new LittleEndianInputStream(dt);

			setLocation(lts.readInt(), lts.readInt());
		} catch (IOException e) {
			// If either read fails, setLocation is never called and the point stays at 0, 0.
			DebugAssertLog.logError(labels[1], e);
		} finally {
			StreamUtils.closeQuietly(lts);
		}
	}

	public int getY() {
		return y;
	}

	@Override
	public String toString() {
		return x + labels[0] + y;
	}

	private static char[] toChars(String txt) {
		char[] array = txt.toCharArray();
		if (array.length == 1) {
			array[0] ^= '}' - 51;
		}
		return array;
	}

	private static String decode(char[] array) {
		for (int i = 0, l = array.length; l > i; i++) {
			char c = array[i];
			switch (i % 5) {
			case 0:
				c ^= 90;
				break;
			case 1:
				c ^= 18;
				break;
			case 2:
				c ^= 93;
				break;
			case 3:
				c ^= 105;
				break;
			default:
				c ^= 74;
				break;

			}
			array[i] = c;
		}
		return new String(array).intern();
	}
}
