/*
 * Turns text into a UUID by trying three patterns in turn. Plain text gets dashes inserted, dashed
 * text is used as is, and braced text loses its first and last characters. Any other text raises a
 * formatted error and yields null.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Conversion d'une chaine en UUID.
 */
public final class GuidParser {
    private static final String ERROR_TEXT             = decodeChars(
            toChars(""));
    private static final Pattern DASHED_PATTERN = Pattern.compile(
            decodeChars(toChars("")));
    private static final Pattern PLAIN_PATTERN  = Pattern.compile(
            decodeChars(toChars("")));
    private static final Pattern BRACED_PATTERN = Pattern.compile(
            decodeChars(toChars("")));

    public static UUID parse(String s) {
        if (PLAIN_PATTERN.matcher(s).matches()) {
            // Each insert shifts the later characters, so the offsets count the dashes already
            // added. For example, on 32 characters this gives groups of 8, 4, 4, 4 and 12.
            s = new StringBuilder(s).insert(8, '-')
                    .insert(13, '-')
                    .insert(18, '-')
                    .insert(23, '-')
                    .toString();
        }
        else if (!DASHED_PATTERN.matcher(s).matches()) {
            if (!BRACED_PATTERN.matcher(s).matches()) {
                WDErreurManager.raiseError(
                        MessageFormatter.formatError(ERROR_TEXT, new String[0]));
                return null;
            }
            // Strips exactly one character at each end. UUID.fromString still throws
            // IllegalArgumentException if the remaining text is malformed.
            s = s.substring(1, s.length() - 1);
        }
        return UUID.fromString(s);
    }

    private static char[] toChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 112;
        }
        return c;
    }

    private static String decodeChars(char[] c) {
        char key;
        int l = c.length;
        for (int i = 0; l > i; i++) {
            int n = i % 5;
            key = (char) (n != 0 ? (n != 1 ? (n != 2 ? (n != 3 ? 112 : 13) : 50) : 99) : 64);
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }

}
