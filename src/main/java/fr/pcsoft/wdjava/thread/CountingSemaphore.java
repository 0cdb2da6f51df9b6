/*
 * Semaphore whose field 'available' counts how many of maxPermits are currently taken. acquire
 * blocks while all are taken, then increments the count; releasePermits decrements it and wakes
 * waiters when it was full. Acquisitions by a BaseThread are recorded on that thread, so permits
 * still held are given back when it ends. After close sets the count to -1, acquire returns true
 * at once.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

// Simple counting semaphore class
public class CountingSemaphore
{
	/**
	 * Message keys: index 0 for the constructor's argument error, index 1 for releasing more than
	 * is taken.
	 */
	private static final String[] errorMessages = {decode(toKeyChars("")), decode(toKeyChars(""))};
	
    private int maxPermits = 1;
    protected int available = 0;
    public CountingSemaphore() {
    	maxPermits = 1;
    	available = 0;
    }

    /**
     * millis is passed to WaitSupport.timedWait; the method returns false as soon as a wait
     * reports a timeout.
     */
    public synchronized boolean acquire(int millis) throws InterruptedException {
        long t0 = System.currentTimeMillis();
		Thread self = Thread.currentThread();
		while (available > 0 && available == maxPermits) 
			if (WaitSupport.timedWait(this,millis))	{
				millis -= Math.max(0, System.currentTimeMillis() - t0);
			} else {
				return false;
			}
		// A closed semaphore lets the caller through without counting it or recording it on the
		// thread.
		if(this.available < 0) {
			return true;
		} else {
			this.available += 1;
	        if (self instanceof BaseThread) 
	        	((BaseThread) self).addHeld(this);
	        return true;
		}
    }

    public synchronized int releasePermits(int permits){
    	if(permits > available) throw new IllegalArgumentException(MessageFormatter.format(errorMessages[1], new String[0]));
        if(available == maxPermits) for(int i=0; i<=permits; i++) this.notify();
        available -= permits;

        Thread self = Thread.currentThread();
        if (self instanceof BaseThread) 
        	((BaseThread) self).removeHeld(this);
        return available;
    }

    /**
     * Requires 1 <= maxPermits and 0 <= permits <= maxPermits, where permits is how many are
     * already taken; (3, 1) lets two more acquires through before one blocks.
     */
    public CountingSemaphore(int maxPermits, int permits) throws IllegalArgumentException {
    	if(maxPermits < 1 || permits < 0 || permits > maxPermits) throw new IllegalArgumentException(MessageFormatter.format(errorMessages[0], new String[0]));
    	else {
			this.maxPermits = maxPermits;
			this.available = permits;
    	}
    }
    
    public synchronized void close() {
		this.notifyAll();
		this.available = -1;
	}

	private static String decode (char[] keyChars)
	{
		int keyLength = keyChars.length;

		for (int i = 0;keyLength > i; i++)
		{
			char inputChar = keyChars[i];
			inputChar ^= (i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 78 : 52) : 11) : 110) : 107;
			keyChars[i] = inputChar;
		}
		
        return new String(keyChars).intern();
	}

	private static char[] toKeyChars(String s) 
	{
        char[] keys = s.toCharArray();
        if (keys.length == 1) {
        	keys[0] ^= 78;
        }
        
        return keys;
	}
}
