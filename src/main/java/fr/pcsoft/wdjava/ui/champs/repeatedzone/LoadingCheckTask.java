/*
 * Runs the loading callback and keeps the loading state for at least 500 ms before finishing,
 * unless the callback disables loading.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

class LoadingCheckTask implements Runnable
{
	final RendererContext rendererContext;

	LoadingCheckTask( RendererContext ctx )
	{
		rendererContext = ctx;
	}

	@Override
	public void run()
	{
		if( !rendererContext.isReleased() )
			if( rendererContext.loadingState == LoadingState.LOADING )
			{
				long l = System.currentTimeMillis();
				WDObjet wdobjet = rendererContext.appelPCode( 241 );
				// An explicit false result disables loading, while a null, void or true result
				// moves on toward finishing.
				if( wdobjet != null && !wdobjet.isVoid() && !wdobjet.getBoolean() )
					rendererContext.setLoadingState( LoadingState.DISABLED );
				else
				{
					long l1 = System.currentTimeMillis() - l;
					// For example, a callback that takes 120 ms posts the finish 380 ms later on
					// the main handler, and one that takes 600 ms finishes at once.
					if( l1 < 500L )
					{
						UiThreadDispatcher.getMainHandler().postDelayed( new LoadFinishTask( this ), 500L - l1 );
						return;
					}
					if( rendererContext.loadingState.isLoadingState() )
						rendererContext.onFinishLoading();
				}
			}
	}
}
