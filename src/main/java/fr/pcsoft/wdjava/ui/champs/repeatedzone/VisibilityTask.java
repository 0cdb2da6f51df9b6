/*
 * Runnable wrapper, meant for posting to a handler, that sets the loading view's visibility on the
 * renderer context when it runs.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class VisibilityTask implements Runnable
{
	final RendererContext	rendererContext;
	final boolean					visible;

	VisibilityTask( RendererContext rendererContext, boolean visible )
	{
		this.rendererContext = rendererContext;
		this.visible = visible;
	}

	@Override
	public void run()
	{
		this.rendererContext.setLoadingViewVisible( this.visible );
	}
}
