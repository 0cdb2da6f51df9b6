/*
 * Wraps an existing callback. The constructor copies its name, method and target, and invokeMethod
 * calls the context's reset before handing the call and its parameters to WDCallback unchanged.
 * create only looks a procedure up and builds no wrapper.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * A procedure of the WLanguage code that the HF engine calls back (progress of a query, record read, server
 * call): it runs against the HF context it was given for, whose error state is cleared first.
 */
public class WDCallbackHF extends WDCallback
{
	private final WDHF_Contexte contexte;

	public WDCallbackHF(WDCallback callback, WDHF_Contexte contexte)
	{
		super(callback.getName(), callback.getMethod(), callback.getTarget());
		// May be null; invokeMethod then skips the reset.
		this.contexte = contexte;
	}

	/** The callback of a procedure given to an HF function; with verifier, an unknown procedure is an error. */
	public static WDCallback create(CallbackSource procedure, int flags, boolean verifier)
	{
		return WDCallback.findCallbackForSource(procedure, flags, null, verifier);
	}

	@Override
	protected WDObjet invokeMethod(int flags, ExecutionListener listener, WDObjet... parametres)
	{
		if (contexte != null)
		{
			contexte.reset();
		}
		return super.invokeMethod(flags, listener, parametres);
	}
}
