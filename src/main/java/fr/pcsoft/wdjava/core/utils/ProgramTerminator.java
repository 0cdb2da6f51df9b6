package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.thread.ExecutionThread;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

public class ProgramTerminator {
	/**
	 * Arrêt d'un thread.
	 * @param p_thread Le thread à arrêter.
	 */
	public static final void stopThread( Thread p_thread )
	{
		if( p_thread instanceof ExecutionThread || UiThreadDispatcher.getTaskThread() != null )
		{
			if( Thread.currentThread() == p_thread )
			{
				// arrêt du thread courant
				throw new ThreadDeath();
			}
			else if( DeviceUtils.getPlatform() != Platform.ANDROID )
			{
				// Cancel thread.
				p_thread.stop();
			}
		}
		else
		{
		 	AppManager.getInstance().terminate( false );
		}
	}
	/**
	 * Arrêt du thread courant.
	 */
	public static final void stopCurrentThread()
	{
		stopThread( Thread.currentThread() );
	}
}
