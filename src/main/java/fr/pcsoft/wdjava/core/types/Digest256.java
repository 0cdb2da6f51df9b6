package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.utils.ByteEncoding;

import java.util.Arrays;

/**
 * Empreinte de 256 bits (32 octets).
 */
public final class Digest256 implements Comparable<Digest256> {
    private static final String ERROR_TEXT = decodeChars(toChars(""));

    /**
     * Digest de 256 bits représenté comme un tableau de 32 octets.
     */
    private byte[] digest;

    private static String decodeChars(char[] c) {
        char key;
        int l = c.length;
        for (int i = 0; l > i; i++) {
            int n = i % 5;
            key = (char) (n != 0 ? (n != 1 ? (n != 2 ? (n != 3 ? 93 : 45) : 49) : 56) : 60);
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }

    private static char[] toChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 93;
        }
        return c;
    }

    public static Digest256 parse(String text) {
        byte[] digest = ByteEncoding.decode(text, 0, 512);
        try {
            if (digest.length != 256 / Byte.SIZE) {
                throw new IllegalArgumentException(ERROR_TEXT);
            }
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
        return new Digest256(digest);
    }

    /**
     * Compare deux Digest256 entre eux.
     *
     * @param other l'autre digest256.
     *
     * @return le résultat de la comparaison des octets, 0 s'ils sont identiques.
     */
    @Override
    public int compareTo(final Digest256 other) {
        return WDChaine.compare(digest, other.digest, false);
    }

    /**
     * Constructeur principal.
     *
     * @param digest
     *      Un tableau de 32 octets. Un tableau null ou d'une autre taille est remplacé par 32 octets nuls.
     */
    private Digest256(byte[] digest) {
        if (digest == null || digest.length != 256 / Byte.SIZE) {
            this.digest = new byte[256 / Byte.SIZE];
        }
        else {
            this.digest = digest;
        }
    }

    @Override
    public String toString() {
        return ByteEncoding.encode(digest, 0, 1536).toLowerCase();
    }

    /** Copie des 32 octets. */
    public byte[] getBytes() {
        return digest.clone();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(digest);
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (!(obj == null)) {
            try {
                if (obj.getClass() == Digest256.class) {
                    try {
                        if (WDChaine.compare(this.digest, ((Digest256) obj).digest, false) == 0) {
                            z = true;
                        }
                        return z;
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            } catch (IllegalArgumentException e2) {
                throw e2;
            }
        }
        return false;
    }

     Digest256(byte[] bArr, AccessMarker marker) {
        this(bArr);
    }
}
