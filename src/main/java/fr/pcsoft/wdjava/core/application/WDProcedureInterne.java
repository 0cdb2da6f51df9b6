/*
 * Wraps a generated procedure body as a WLanguage value that can be run directly or through a
 * WDCallback. A subclass supplies getNom and overrides executer or executer_void, and the two
 * defaults call each other so that either override serves both entry points. The body brackets
 * itself with initExecProcInterne and finExecProcInterne, which push and pop an entry on the
 * calling thread's execution context. It checks its argument count with verifNbParametres.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Une procédure interne : une valeur WLanguage (affectable à une variable ou à une propriété) qui s'exécute
 * avec ses paramètres. Le code généré en fournit le nom et le corps (executer).
 */
public abstract class WDProcedureInterne extends WDObjet implements CallbackProvider
{
	/**
	 * The name is used in error messages, as the callback name, as the context entry label and as
	 * the string value.
	 */
	public abstract String getNom();

	/**
	 * Exécute la procédure. Le code généré surcharge executer (procédure qui renvoie une valeur) ou
	 * executer_void (procédure sans valeur de retour).
	 */
	public WDObjet executer(WDObjet... parametres)
	{
		// A subclass must override at least one of executer and executer_void, because otherwise
		// each default calls the other without end.
		executer_void(parametres);
		// A procedure without a return value still answers executer, with a WDVoid that carries
		// its name.
		return new WDVoid(getNom());
	}

	public void executer_void(WDObjet... parametres)
	{
		executer(parametres);
	}

	protected final void initExecProcInterne()
	{
		// Must be paired with finExecProcInterne on the same thread, since that call pops whatever
		// entry is on top.
		WDAppelContexte.getContexte().debutExecProcInterne(this);
	}

	protected final void finExecProcInterne()
	{
		WDAppelContexte.getContexte().finExecProcInterne();
	}

	/**
	 * Vérifie le nombre de paramètres reçus.
	 */
	protected final void verifNbParametres(int nbRecus, int nbAttendus)
	{
		// Example: a procedure "Calc" expecting 2 arguments and receiving 3 raises "Calc : 2 / 3".
		// raiseError throws, so the body stops here.
		if (nbRecus != nbAttendus)
		{
			WDErreurManager.raiseError(getNom() + " : " + nbAttendus + " / " + nbRecus);
		}
	}

	@Override
	public WDCallback getCallback(int flags)
	{
		return getCallback(false, flags);
	}

	/**
	 * Le WDCallback qui exécute cette procédure (le nombre de paramètres est celui de l'appel).
	 */
	public WDCallback getCallback(boolean retour, int nbParametres)
	{
		// Builds a new AppelProcedure on every call, bound to this procedure.
		return new AppelProcedure(this);
	}

	@Override
	public String getString()
	{
		return getNom();
	}

	@Override
	public String toString()
	{
		return getNom();
	}

	private static final class AppelProcedure extends WDCallback
	{
		private final WDProcedureInterne procedure;

		AppelProcedure(WDProcedureInterne procedure)
		{
			super(procedure.getNom(), null, procedure);
			this.procedure = procedure;
		}

		/** Nombre de paramètres libre : executer reçoit ceux de l'appel. */
		@Override
		public int getParameterCount()
		{
			// -1 lets a call with any number of arguments through to executer.
			return -1;
		}

		@Override
		protected WDObjet invokeMethod(int flags, ExecutionListener listener, WDObjet... parametres)
		{
			// A null argument array is replaced by an empty one, so executer always receives an
			// array.
			return procedure.executer(parametres != null ? parametres : new WDObjet[0]);
		}
	}
}
