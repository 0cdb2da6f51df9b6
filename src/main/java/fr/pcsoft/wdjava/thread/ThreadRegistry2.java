/*
 * A HashSet of ExecutionThread whose register, unregister and clearAll lock the set; interruptAll
 * copies it under that lock, then calls waitFor on each thread outside the lock, so threads can
 * unregister meanwhile.
 */
package fr.pcsoft.wdjava.thread;

import java.util.HashSet;

public class ThreadRegistry2 extends HashSet<ExecutionThread>
{	
	public synchronized void unregister(ExecutionThread t)
	{
		remove(t);
	}
	
	public void interruptAll(int timeout)
	{
		int iSize;
		ExecutionThread[] threads;
		synchronized (this)
		{
			threads = new ExecutionThread[iSize = size()];
			this.toArray(threads);
		}
		ExecutionThread uiThread;
		for (int i=0; iSize>i ; i++)
		{
			if ((uiThread = threads[i])!=null)
			{
				uiThread.waitFor(timeout);
			}
		}
	}
	
	public synchronized void clearAll()
	{
		clear();
	}
	
	public synchronized void register(ExecutionThread thread)
	{
		add(thread);
	}
}
