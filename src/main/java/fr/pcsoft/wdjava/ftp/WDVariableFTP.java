/*
 * Creates the shared ignoreErreur object on the first call: a native variable when HttpManager
 * reports native mode, otherwise a WDEntier4.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIVariable;
import fr.pcsoft.wdjava.net.http.HttpManager;

public class WDVariableFTP
{
	private static WDObjet	ignoreErreur	= null;
	
	public final static WDObjet getIgnoreErreur()
	{
		// The mode is checked only on the first call; later calls return the cached object.
		if (ignoreErreur == null)
		{
			if (HttpManager.isNativeMode())
				ignoreErreur = new WDJNIVariable(10, 177, 8);
			else
				ignoreErreur = new WDEntier4();
		}
		return ignoreErreur;
	}
}
