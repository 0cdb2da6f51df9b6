/*
 * Produces Digest256 values in two ways. It either checks a text against a pattern before handing
 * it to Digest256.parse, or fills 32 bytes from one shared SecureRandom. Text that fails the
 * pattern raises a formatted error through WDErreurManager.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * Fabrique d'objets Digest256.
 */
public final class DigestFactory {
    private static final String ERROR_TEXT            = decodeChars(
            toChars(""));
    private static final Pattern DIGEST_PATTERN = Pattern.compile(
            decodeChars(toChars("")));
    private static final SecureRandom random    = new SecureRandom();

    public static Digest256 parse(String s) {
        // matches() requires the whole string to fit the pattern, not only a prefix of it.
        if (DIGEST_PATTERN.matcher(s)
                .matches()) {
            return Digest256.parse(s);
        }
        WDErreurManager.raiseError(
                MessageFormatter.formatError(ERROR_TEXT, new String[0]));
        // Reached only if raiseError returns instead of throwing, so callers must handle a null
        // result.
        return null;
    }

    public static Digest256 generate() {
        byte[] digest = new byte[256/Byte.SIZE];
        random.nextBytes(digest);
        // 256 / Byte.SIZE is 32, the size the Digest256 constructor keeps as is. The null marker
        // selects the package-level constructor.
        return new Digest256(digest, null);
    }


    private static char[] toChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 75;
        }
        return c;
    }

    private static String decodeChars(char[] c) {
        char key;
        int l = c.length;
        for (int i = 0; l > i; i++) {
            int n = i % 5;
            key = (char) (n != 0 ? (n != 1 ? (n != 2 ? (n != 3 ? 75 : 71) : 79) : 67) : 86);
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
}
