/*
 * Single-permit semaphore, using the inherited no-argument constructor (one permit, none taken),
 * whose release fails when nothing is held.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

public class ExclusiveSemaphore extends CountingSemaphore{
	private static final String lookupKey = decode(toKeyChars(""));
	
    @Override
    public synchronized int releasePermits(int permits){
    	// This check runs before the base one, so releasing an unheld semaphore raises
    	// IllegalStateException, even for 0 permits, which the base check alone accepts.
    	if(available == 0) throw new IllegalStateException(MessageFormatter.format(lookupKey, new String[0]));
        return super.releasePermits(permits);
    }

	private static String decode (char[] lookupKeyChars)
	{
		int lookupKeyLength = lookupKeyChars.length;

		for (int i = 0;lookupKeyLength > i; i++)
		{
			char inputChar = lookupKeyChars[i];
			inputChar ^= (i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 15 : 40) : 18) : 120) : 85;
			lookupKeyChars[i] = inputChar;
		}
		
        return new String(lookupKeyChars).intern();
	}

	private static char[] toKeyChars(String s) 
	{
        char[] keys = s.toCharArray();
        if (keys.length > 0) keys[0] ^= ((keys.length >= 2) ? 0 : 15);
        
        return keys;
	}
}
