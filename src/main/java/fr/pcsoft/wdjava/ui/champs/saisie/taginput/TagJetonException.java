/*
 * Tag exception whose message is built from a fixed template and the value of the tag t, and which
 * keeps that tag and its owner tag so handlers can read them.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

public final class TagJetonException extends TagException {
    /**
     * Template decoded once when the class loads; the tag's value is its only argument.
     */
    private static final String decodedName = decodeChars(toCharArray(""));
    private TagItem tag;
    private TagItem owner;

    TagJetonException(TagItem owner, TagItem t) {
        super(MessageFormatter.formatMessage(decodedName, t.getValue()));
        this.tag = t;
        this.owner = owner;
    }

    public TagItem getOwner() {
        return this.owner;
    }

    public final TagItem getTag() {
        return this.tag;
    }

    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int keyIndex = i % 5;
            chars[i] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'm' : 'O' : '\'' : '@' : 'J') ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static char[] toCharArray(String str) {
        char[] charArray = str.toCharArray();
        // A lone character is XORed with the last key character here, then again with the first
        // one in decodeChars.
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'm');
        }
        return charArray;
    }
}
