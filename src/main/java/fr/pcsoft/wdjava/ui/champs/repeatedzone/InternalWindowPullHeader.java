/*
 * Pull-to-refresh layout whose header is an internal window loaded by name through the renderer
 * context.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshLayout;
import fr.pcsoft.wdjava.ui.pulltorefresh.RefreshHeader;

class InternalWindowPullHeader extends PullToRefreshLayout
{
	final RendererContext rendererContext;
	final String windowName;

	InternalWindowPullHeader( RendererContext ctx, Context context, String s )
	{
		super( context );
		rendererContext = ctx;
		windowName = s;
	}

	@Override
	protected RefreshHeader createHeader( Context context )
	{
		// If the window cannot be loaded and the result is null, the layout's default header is
		// used instead.
		WDFenetreInterne wdfenetreinterne = rendererContext.loadFenetreInterne( windowName );
		if( wdfenetreinterne != null )
		{
			wdfenetreinterne.setAutoAnchoring( true, false );
			return wdfenetreinterne;
		}
		else
			return super.createHeader( context );
	}
}
