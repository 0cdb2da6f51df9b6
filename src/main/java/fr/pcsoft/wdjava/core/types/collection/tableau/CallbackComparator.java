/*
 * Orders array elements by calling a user callback with the two elements and reading its integer
 * result as the comparison. If the callback throws, the pair compares equal (0). A null or void
 * result raises an error through WDErreurManager.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;

import java.util.Comparator;

class CallbackComparator implements Comparator
{
    private static final String errorKey = xorDecode(toChars(""));
    private final WDCallback callback;

    /**
     * Both arguments are cast to WDObjet, so any other object type makes this throw
     * ClassCastException before the callback is reached.
     */
    public int compare(Object obj1, Object obj2)
    {
        WDObjet res = null;
        try
        {
            res = callback.execute(1, new WDObjet[]{(WDObjet) obj1, (WDObjet) obj2});
        }
        catch (Exception e)
        {
            // Returning 0 treats the pair as equal, so an exception in the callback does not stop
            // the sort.
            return 0;
        }
        // The callback must return a value
        if ((res == null) || (res instanceof WDVoid))
        {
            WDErreurManager.raiseError(MessageFormatter.format(errorKey, new String[0]));
        }
        // Per Comparator, a negative result puts obj1 first, a positive result puts obj2 first,
        // and zero keeps them as equal.
        return res.getInt();
    }

    public CallbackComparator(WDCallback callback)
    {
        this.callback = callback;
    }

    // XOR with a key cycling over five values
    private static String xorDecode(char[] buffer)
    {
        int length = buffer.length;
        for (int i = 0; length > i; i++)
        {
            char ch = buffer[i];
            int key;
            // Key by i % 5: 25, 16, 69, 108, then 55, repeating.
            switch (i % 5)
            {
                case 0x0:
                    key = 25;
                    break;
                case 0x1:
                    key = 16;
                    break;
                case 0x2:
                    key = 69;
                    break;
                case 0x3:
                    key = 108;
                    break;
                default:
                    key = 55;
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
            buffer[0] ^= 55;
        }
        return buffer;
    }
}
