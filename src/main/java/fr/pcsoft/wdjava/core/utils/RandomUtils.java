/*
 * Random helpers over one shared java.util.Random: inclusive-range integers, doubles, reseeding,
 * and UUID strings in three formats. The synchronized methods share the class lock, so their uses
 * of random do not interleave.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DigestFactory;

import java.util.Random;
import java.util.UUID;

public class RandomUtils {
	public static final int FORMAT_DIGEST = 2;
	public static final int FORMAT_BRACED = 1;
	public static final int FORMAT_PLAIN = 0;
	private static final String[] strings = {decodeChars(toXorChars("")),
			decodeChars(toXorChars(""))};
	public static Random random = new Random();

	public static final synchronized int randomInt(int b, int e) {
		// Both bounds are inclusive: b = 1, e = 6 gives range 6, so nextInt(6) + 1 lies in 1..6.
		// An e of Integer.MAX_VALUE is lowered first, so with b = 0 the range is MAX_VALUE instead
		// of overflowing, and that top value is never returned.
		if (e == Integer.MAX_VALUE) {
			e--;
		}
		if (b > e) {
			WDErreurManager.signalError(MessageFormatter.getFormattedString(strings[1], MessageFormatter.getMessage(strings[0])));
		}
		final int range = Math.abs(e - b) + 1;
		return random.nextInt(range) + b;
	}

	public static final String newUuid(final int format) {
		String result;
		// Any format other than FORMAT_DIGEST and FORMAT_PLAIN takes the braced path, turning a
		// 36-character UUID into 38 characters.
		if (format == FORMAT_DIGEST) {
			result = DigestFactory.generate().toString();
		} else {
			result = UUID.randomUUID().toString();
			if (format == FORMAT_PLAIN) {
				return StringUtils.replace(result, "", "");
			}
			result = new StringBuilder(result.length() + 2).append('{').append(result).append('}')
					.toString();
		}
		return result;
	}

	// -1 seeds from the current time
	public static final synchronized void setSeed(final int seed) {
		if (seed == -1) {
			random.setSeed(System.currentTimeMillis());
		} else {
			random.setSeed(seed);
		}
	}

	public static final synchronized double nextDouble() {
		return random.nextDouble();
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decodeChars(final char[] value) {
		final int length = value.length;
		for (int i = 0; length > i; i++) {
			final char c = value[i];
			value[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 61 : 74 : 68 : 29 : 127));
		}
		return new String(value).intern();
	}

	private static char[] toXorChars(final String value) {
		final char[] t = value.toCharArray();
		if (t.length == 1) {
			t[0] = (char) (t[0] ^ (char) 61);
		}
		return t;
	}
}
