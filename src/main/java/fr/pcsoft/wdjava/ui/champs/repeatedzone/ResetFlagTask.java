/*
 * Runnable that clears the renderer context's busy flag when it runs.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class ResetFlagTask implements Runnable
{
	final RendererContext rendererContext;

	ResetFlagTask( RendererContext ctx )
	{
		rendererContext = ctx;
	}

	@Override
	public void run()
	{
		rendererContext.busy = false;
	}
}
