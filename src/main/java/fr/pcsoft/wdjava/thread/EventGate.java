package fr.pcsoft.wdjava.thread;

public class EventGate
{
    // A value of true indicates the Event is signalled; false,
    // unsignalled.
    private boolean signaled = false;
    // Value auto-reset
    private boolean autoReset = true;

    private int waiters = 0;
    // Create an EventGate, with a specified initial state and auto flags
    public EventGate(boolean autoReset, boolean signaled)
    {
    	this.signaled = signaled;
    	this.autoReset = autoReset;
    }
    // Causes a thread to wait until the Event is signalled. If the
    // Event is signalled when Wait is called, Wait returns immediately.
    public synchronized boolean await(int timeout) throws InterruptedException
    {
        if (signaled)
        {
            // Event is signalled, so go ahead and return.
            // If autoreset then set to unsignalled for the next await call
    		if (autoReset) {
    			signaled = false;
    		}
            return true;
        }

        if (timeout == 0) {
        	return false;
        }
        
        waiters ++;
        return WaitSupport.timedWait(this,timeout);
    }
    // Causes Event to enter the signalled state and release
    // waiting threads depending on autoReset
    public synchronized void signal(int type)
    {
	   	switch (type) {
	   	case 2:
	   		if (autoReset) {
	   			if (waiters > 0) {
		           notify(); // reset
	               waiters --;
	   			}
	   		} else {
	   			notifyAll();
	   			waiters = 0;
	   		}
	   		signaled = false;
	   		break;
    	case 1:
    		// Reset to unsignalled without waking any waiter
    		signaled = false;
	   		break;
	   	default:
		   	if (autoReset)
		   	{
		   		if (waiters > 0)	{
		   			notify();	// Only wake up one waiter, this reset the signal
                   waiters --;
                   signaled = false;
		   		} else {
	   				// No waiters so set signal
		   			signaled = true;
		   		}
		   	} else {
			   	signaled = true;
		   		notifyAll();
		   		waiters = 0;
		   	}
    	}
    }

    public synchronized void releaseAll(){
       notifyAll();
       waiters = 0;
    }
}
