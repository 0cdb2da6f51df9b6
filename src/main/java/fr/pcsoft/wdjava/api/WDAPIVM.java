/*
 * Runtime functions: running a named procedure on the main thread, firing a control's event by
 * reflection, and resetting a variable. executeThreadPrincipal resolves the procedure by name and
 * parameter count before scheduling it, so an unknown procedure is reported at once to the caller.
 * executeTraitement maps an event number to a generated method name and invokes it through
 * WDCallback.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.lang.reflect.Method;

/**
 * Fonctions WLanguage d'exécution : ExécuteThreadPrincipal, ExécuteTraitement, VariableRAZ.
 */
public class WDAPIVM
{
	/**
	 * ExécuteThreadPrincipal : exécute la procédure nommée (« Procedure » ou « Collection.Procedure ») sur le
	 * thread principal. L'appelant n'attend pas : les paramètres sont détachés de ses variables.
	 */
	public static void executeThreadPrincipal(WDObjet nomProcedure, WDObjet[] parametres)
	{
		// Null parameters are treated as an empty array, so the lookup uses a count of 0.
		final WDObjet[] params = parametres != null ? parametres : new WDObjet[0];
		final String nom = nomProcedure.getString();
		final WDCallback callback = WDCollProc.trouverProcedure(nom, params.length, null);
		if (callback == null)
		{
			WDErreurManager.raiseError(nom);
			return;
		}
		// Must run before the Runnable is posted: the caller does not wait, so the parameters are
		// detached before it can change its variables.
		WDParametre.traiterParametreTraitementNonBloquant(params);
		UiThreadDispatcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs later on the UI thread; any result of the procedure is discarded.
				callback.execute(params);
			}
		});
	}

	/**
	 * ExécuteTraitement : exécute le traitement numéro traitement du champ (18 = clic) comme si l'événement
	 * s'était produit.
	 *
	 * @return vrai si le champ a ce traitement
	 */
	public static WDObjet executeTraitement(WDObjet champ, int traitement)
	{
		final String methode = nomTraitement(traitement);
		if (champ == null || methode == null)
		{
			return new WDBooleen(false);
		}
		try
		{
			// getMethod finds only public methods, inherited ones included. A handler that is not
			// public reports false through NoSuchMethodException.
			Method m = champ.getClass().getMethod(methode);
			m.setAccessible(true);
			new WDCallback(methode, m, champ).execute();
			return new WDBooleen(true);
		}
		catch (NoSuchMethodException e)
		{
			// A control without the handler simply gives false, with no WLanguage error.
			return new WDBooleen(false);
		}
	}

	/** Les traitements de champ que le code généré expose, par numéro. */
	private static String nomTraitement(int traitement)
	{
		switch (traitement)
		{
			case 18:
				return "clicSurBoutonGauche";
			// Only number 18 is mapped; any other number makes ExécuteTraitement return false
			// before any reflection.
			default:
				return null;
		}
	}

	/**
	 * VariableRAZ : remet la variable (et tous ses membres) à sa valeur initiale.
	 */
	public static void variableRAZ(WDObjet variable)
	{
		if (variable != null)
		{
			// A null variable is ignored.
			variable.razVariable();
		}
	}
}
