/*
 * Iterates an array's elements like TableauIterator but passes each one through a Transformer, so
 * it yields a named member of each element rather than the element itself. The constructor gets
 * the transformer from the array's createAccessor, using the class reported by the allocator and
 * the given name. next then takes the element from super.next and transforms it, while hasNext and
 * remove are inherited unchanged.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public final class MappingIterator
extends TableauIterator
{
    private static final String errorKey = xorDecode(toChars(""));

    final AbstractTableau owner;
    /**
     * Chosen once in the constructor and applied to every element returned by next.
     */
    Transformer transformer;

    public WDObjet next()
    {
        // At the end, super.next throws NoSuchElementException before transform runs; a null
        // returned by the transformer is passed on as is.
        return transformer.transform(super.next());
    }

    public MappingIterator(AbstractTableau tableau, String name)
    {
        super(tableau);
        owner = tableau;

        DebugAssertLog.assertNull(tableau.allocator, errorKey);

        transformer = tableau.createAccessor(tableau.allocator.getClasseWD(), name);
    }

    // XOR with a key cycling over five values
    private static String xorDecode(char[] buffer)
    {
        int length = buffer.length;
        for (int i = 0; length > i; i++)
        {
            char ch = buffer[i];
            int key;
            // Key by i % 5: 49, 4, 89, 31, then 99, repeating.
            switch (i % 5)
            {
                case 0x0:
                    key = 49;
                    break;
                case 0x1:
                    key = 4;
                    break;
                case 0x2:
                    key = 89;
                    break;
                case 0x3:
                    key = 31;
                    break;
                default:
                    key = 99;
            }

            buffer[i] = (char) (ch ^ key);
        }
        return new String(buffer).intern();
    }
    private static char[] toChars(String input)
    {
        char[] buffer = input.toCharArray();
        if (buffer.length == 1)
        {
            buffer[0] ^= 99;
        }
        return buffer;
    }
}
