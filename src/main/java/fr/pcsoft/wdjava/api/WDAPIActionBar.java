/*
 * Shows, hides and queries the search bar in the current window's action bar, and clears a
 * window's saved search history. Each public entry point opens a context through
 * ContexteGestionnaire.ouvrirAvecOptions with a label from sv_chaines, CONTEXT_FLAGS and the Ice
 * Cream Sandwich version number. It then does its work and closes the context in a finally block,
 * so the context is closed even when an error is raised. getActionBar2 finds the action bar from
 * the calling context's current window, while getWindow finds a window from a caller-supplied
 * object. All error texts come from sv_chaines, which decode and toChars fill when the class
 * loads.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

/**
 * Fonctions liées à la recherche dans la barre d'action de la fenêtre.
 *
 */
public class WDAPIActionBar 
{
	private static final String[] sv_chaines = new String[]
	{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
        
    /**
     * Reports whether the search bar is visible, asking getActionBar2, which raises an error when
     * there is no current window or no action bar.
     */
    @MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
    public static final WDBooleen actionBarRechercheVisible()
    {
            WDBooleen value = null;
            final WDContexte context = ContexteGestionnaire
                    .ouvrirAvecOptions(sv_chaines[0], CONTEXT_FLAGS, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
            try 
            {
                    // getActionBar2 runs inside the try, so the context opened above is still
                    // closed if it raises an error.
                    value = new WDBooleen(getActionBar2().isSearchBarVisible());
            } finally {
                    context.fermer();
            }
            return value;
    }
	
    @MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
    public static final void actionBarRechercheVisible(final boolean pVisible)
    {
            // Uses an empty text; only the overload called here opens a context, so it is not
            // opened twice.
            actionBarRechercheVisible(pVisible, "");
    }
	
    @MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
    public static final void actionBarRechercheVisible(final boolean pVisible,
                    final String pTexte)
    {
            final WDContexte context = ContexteGestionnaire
                    .ouvrirAvecOptions(sv_chaines[0], CONTEXT_FLAGS, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
            try 
            {
                    // The visibility and the text go together to the action bar of the window
                    // current in the calling context.
                    getActionBar2().setSearchBarVisible(pVisible, pTexte);
            } finally {
                    context.fermer();
            }
    }
	
    @MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
    public static final void actionBarSupprimeHistoriqueRecherche()
    {
            // Passes a null object, which getWindow hands on to ObjetResolver.getFenetre to
            // resolve.
            actionBarSupprimeHistoriqueRecherche(null);
    }

    @MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
    public static final void actionBarSupprimeHistoriqueRecherche(final WDObjet pObjet)
    {
        final WDContexte context = ContexteGestionnaire
                .ouvrirAvecOptions(sv_chaines[4], CONTEXT_FLAGS, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
        try 
        {
            // The 1 is the parameter number that getWindow puts into the error message if the
            // window cannot be resolved.
            WDFenetre nFenetre = getWindow(pObjet, 1, true);
            // A window without an action bar raises an error formatted with the window's name.
            if(nFenetre.getActionBar()==null)
            {
                    WDErreurManager.declencherErreur(MessageFormatter.getMessageFormate(sv_chaines[3], nFenetre.getNomFenetre()));
            }
            // History is cleared by window name, not by window object.
            WDSearchHistory.clearHistory(nFenetre.getNomFenetre());
        } finally {
            context.fermer();
        }
    }
	
    /**
     * Gets the current window from WDAppelContexte and raises an error when there is none, then
     * reads that window's action bar and raises an error naming the window when it is missing.
     */
    private final static WDActionBar getActionBar2()
    {
            WDActionBar act = null;
            final WDFenetre w = WDAppelContexte.getContexte().getFenetreCourante();
            if (w == null)// Pas de fenêtre associé au contexte
            {	WDErreurManager.declencherErreur(MessageFormatter.getMessageFormate(sv_chaines[2]));
            }

            act = w.getActionBar();

            if(act == null)
            {
                    WDErreurManager.declencherErreur(MessageFormatter.getMessageFormate(sv_chaines[3], w.getName()));
            }
            return act;
    }
	
	/**
	 * Resolves pObjet to a window through ObjetResolver.getFenetre, passing true and pOption. On a
	 * WDException it raises two messages: the parameter number (1 becomes "1") and the exception's
	 * own message.
	 */
	protected static final WDFenetre getWindow(final WDObjet pObjet, final int pNumParam, final boolean pOption)
	{
		WDFenetre nFenetre = null;
		try {
                    nFenetre = ObjetResolver.getFenetre(pObjet, true, pOption);
		} catch (final WDException e) {
			WDErreurManager.declencherErreurs(new String[]{
					MessageFormatter.getMessageFormate(sv_chaines[1], String.valueOf(pNumParam)),
					e.getMessage()});
			nFenetre = null;
		}

		return nFenetre;
	}
	

	/**
	 * Option flags passed to every ouvrirAvecOptions call in this class.
	 */
	private final static int CONTEXT_FLAGS      = 4;

	/**
	 * Works on the given array in place, XOR-ing each character with a key chosen by its index
	 * modulo 5. For example, index 7 gives 7 % 5 = 2 and key 18. The result is interned, so equal
	 * labels share one String instance.
	 */
	private static String decode(char[] input)
	{
		final int lenght = input.length;
		for (int i = 0; lenght>i; i++)
		{
			final int j = input[i];
			final int k = i % 5;
						
			switch (k)
			{
			case 0:
				input[i] = ((char) (j^(char) 75));
				break;
			case 1:
				input[i] = ((char) (j^(char) 16));
				break;
			case 2:
				input[i] = ((char) (j^(char) 18));
				break;
			case 3:
				input[i] = ((char) (j^(char) 115));		
				break;
			default:
				input[i] = ((char) (j^(char) 87));
			}							
		}

		return new String(input).intern();
	}
	/**
	 * A one-character input gets an extra XOR with 87 before decode runs. Longer inputs are passed
	 * through unchanged as a new array.
	 */
	private static char[] toChars(String input)
	{
		final char[] chars = input.toCharArray();
		if(chars.length==1)
		{
			chars[0] ^= (char)87; 
		}
		return chars;
	}
}
