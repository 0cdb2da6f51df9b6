/*
 * A Transformer that reads one reflected Java field from each object it is given, so an array's
 * elements can be projected onto that member. transform returns the field value cast to WDObjet.
 * When the field cannot be accessed, the error is logged through DebugAssertLog and null is
 * returned, so callers must accept null results.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.lang.reflect.Field;

class FieldAccessor implements Transformer
{
    private static final String errorKey = xorDecode(toChars(""));

    final AbstractTableau owner;
    final Field field;

    FieldAccessor(AbstractTableau tableau, Field field)
    {
        owner = tableau;
        this.field = field;
    }

    public WDObjet transform(WDObjet obj)
    {
        try
        {
            // obj must be an instance of the field's declaring class; otherwise Field.get throws
            // IllegalArgumentException, which is not caught here. A value that is not a WDObjet
            // fails the cast.
            return (WDObjet) field.get(obj);
        }
        catch (IllegalAccessException e)
        {
            DebugAssertLog.logError(errorKey, e);
        }
        return null;
    }

    // XOR with a key cycling over five values
    private static String xorDecode(char[] buffer)
    {
        int length = buffer.length;
        for (int i = 0; length > i; i++)
        {
            char ch = buffer[i];
            int key;
            // Key by i % 5: 95, 70, 4, 124, then 60, repeating.
            switch (i % 5)
            {
                case 0x0:
                    key = 95;
                    break;
                case 0x1:
                    key = 70;
                    break;
                case 0x2:
                    key = 4;
                    break;
                case 0x3:
                    key = 124;
                    break;
                default:
                    key = 60;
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
            buffer[0] ^= 60;
        }
        return buffer;
    }
}
