/*
 * Delayed completion of the loading check, which finishes loading only if the context is not
 * released and is still loading when this runs.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class LoadFinishTask implements Runnable
{
	final LoadingCheckTask task;

	LoadFinishTask( LoadingCheckTask loadingchecktask )
	{
		task = loadingchecktask;
	}

	@Override
	public void run()
	{
		if( !task.rendererContext.isReleased() )
			if( task.rendererContext.loadingState.isLoadingState() )
				task.rendererContext.onFinishLoading();
	}
}
