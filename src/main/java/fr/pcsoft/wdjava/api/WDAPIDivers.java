/*
 * Keeps a single busy indicator (Sablier) over the current activity and lists an object's
 * generated member names by reflection. sablier(boolean) posts the show or hide to the UI thread.
 * When showing, it also schedules the matching hide: at the end of the current WLanguage call, or
 * as a message posted to the main handler. The static view field records whether an indicator is
 * on screen. EnumèreChamp counts the declared fields whose name starts with mWD_ and whose type is
 * a WDObjet.
 */
package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.lang.reflect.Field;

/**
 * Fonctions WLanguage diverses : Sablier, EnumèreChamp.
 */
public class WDAPIDivers
{
	/** Préfixe des membres générés (champs d'une fenêtre, membres d'une structure). */
	private static final String PREFIXE_MEMBRE = "mWD_";

	/** L'indicateur d'attente affiché sur l'activité courante, null s'il n'y en a pas. */
	private static View sablier = null;

	/** Sablier : affiche l'indicateur d'attente jusqu'à la fin du traitement en cours. */
	public static void sablier()
	{
		sablier(true);
	}

	/**
	 * Sablier : affiche (actif) ou retire l'indicateur d'attente. Affiché, il est retiré à la fin du traitement.
	 */
	public static void sablier(final boolean actif)
	{
		// Adding and removing views goes through the UI thread, whichever thread calls Sablier.
		UiThreadDispatcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				afficherSablier(actif);
			}
		});
		if (actif)
		{
			// retiré à la fin du traitement en cours, ou après l'événement en cours du thread principal
			final Runnable retirer = new Runnable()
			{
				@Override
				public void run()
				{
					// Calls back with false, so it only hides and never schedules another removal.
					sablier(false);
				}
			};
			final WDContexte contexte = WDAppelContexte.getContexte();
			// A depth above zero means the code is inside a WLanguage call, so the hide waits for
			// that call to end. Otherwise the hide is queued on the main handler and runs after
			// the event currently being handled.
			if (contexte.getProfondeur() > 0)
			{
				contexte.runAtEndOfCall(retirer);
			}
			else
			{
				UiThreadDispatcher.getMainHandler().post(retirer);
			}
		}
	}

	private static synchronized void afficherSablier(boolean actif)
	{
		if (actif)
		{
			Activity activite = ActivityProvider.getCurrentActivity();
			// A show while an indicator already exists adds nothing, so repeated Sablier calls
			// keep one indicator. With no current activity, nothing is shown.
			if (sablier == null && activite != null)
			{
				ProgressBar indicateur = new ProgressBar(activite);
				indicateur.setIndeterminate(true);
				((ViewGroup) activite.getWindow().getDecorView()).addView(indicateur,
						new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				sablier = indicateur;
			}
		}
		else if (sablier != null)
		{
			// The parent can be null if the view was already detached. The field is cleared either
			// way, so a later show can create a new indicator.
			ViewGroup parent = (ViewGroup) sablier.getParent();
			if (parent != null)
			{
				parent.removeView(sablier);
			}
			sablier = null;
		}
	}

	public static boolean isSablierAffiche()
	{
		return sablier != null;
	}

	/**
	 * EnumèreChamp : le nom du indice-ième champ (ou membre) de l'objet, dans l'ordre de déclaration ;
	 * chaîne vide au-delà du dernier.
	 */
	public static WDObjet enumereChamp(WDObjet objet, int indice)
	{
		int n = 0;
		if (objet != null && indice > 0)
		{
			// When the object wraps a value (getValeur is not null), the wrapped object's class is
			// inspected instead of the wrapper's.
			Object cible = objet.getValeur() != null ? objet.getValeur() : objet;
			// getDeclaredFields returns only the fields that class itself declares, not inherited
			// ones.
			for (Field champ : cible.getClass().getDeclaredFields())
			{
				// ++n runs only after both earlier tests pass, so only matching fields are
				// counted. With fields mWD_nom, x and mWD_age, index 2 gives "age".
				if (champ.getName().startsWith(PREFIXE_MEMBRE) && WDObjet.class.isAssignableFrom(champ.getType()) && ++n == indice)
				{
					return new WDChaineU(champ.getName().substring(PREFIXE_MEMBRE.length()));
				}
			}
		}
		// Reached for a null object, an index of 0 or less, or an index past the last matching
		// field.
		return new WDChaineU("");
	}
}
