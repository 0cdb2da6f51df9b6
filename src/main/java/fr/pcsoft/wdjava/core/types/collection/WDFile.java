/*
 * A queue-kind linear collection whose two constructors both pass CollectionKind.QUEUE to
 * WDLinearCollection. One takes the element type code from an allocator and keeps that allocator,
 * and the other takes a raw type code with none. createEmpty rebuilds through the same path, and
 * getNomType resolves a message key computed when the class loads.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.annotations.LinkedAPI;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

@LinkedAPI(api = WDAPICollection.class)
public class WDFile extends WDLinearCollection {
        /**
         * Computed once at class load by prepareKey then decode, and used only as the
         * MessageFormatter key.
         */
        private static final String typeName = decode(prepareKey(""));

        @Override
        public WDLinearCollection createEmpty() {
            // An allocator-backed queue gets an empty copy sharing the same allocator, and
            // otherwise the copy gets the same element type code.
            return this.allocateur != null ? new WDFile(this.allocateur) : new WDFile(this.typeElement);
        }

        @Override
        public String getNomType() {
            return MessageFormatter.getMessage(typeName, new String[0]);
        }

        public WDFile(IWDAllocateur allocateur) {
            // The allocator must be non-null, since the element type code is read from it.
            super(CollectionKind.QUEUE, allocateur.getTypeWL(), allocateur);
        }

        public WDFile(int i) {
            super(CollectionKind.QUEUE, i, null);
        }

        // Decodes an XOR-obfuscated string.
        private static String decode(char[] chars) {
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                // The key cycles with i % 5: 0 gives 58, 1 gives 9, 2 gives 95, 3 gives 63 and 4
                // gives 37, so i = 7 uses 95. The array is overwritten in place.
                int keyIndex = i % 5;
                chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 37 : 63 : 95 : 9 : 58));
            }
            return new String(chars).intern();
        }

        private static char[] prepareKey(String s) {
            char[] charArray = s.toCharArray();
            // Only a one-character input is XORed, with 37, which is the position-4 key. Empty or
            // longer input passes through unchanged.
            if (charArray.length == 1) {
                charArray[0] = (char) (charArray[0] ^ 37);
            }
            return charArray;
        }

        @Override
        public int getTypeVar() {
            // WDListeWL and WDPile return the same 113, so the queue kind is carried by
            // CollectionKind and not by this code.
            return 113;
        }
    }
