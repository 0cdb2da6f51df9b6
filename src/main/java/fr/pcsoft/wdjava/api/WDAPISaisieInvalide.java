/*
 * Detects controls whose input is invalid and reports them in three forms: a boolean check, a list
 * of the controls found, and an error message shown on one control. The functions that take an
 * argument open a named context, resolve their control through getTypedControl as argument 1, and
 * run a DetecteurSaisieInvalide search from it. The no-argument variants use the current window as
 * that control, and return false or an empty array when there is none.
 */
package fr.pcsoft.wdjava.api;

import java.util.Vector;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.UiElement;
import fr.pcsoft.wdjava.ui.champs.ChampValidable;
import fr.pcsoft.wdjava.ui.champs.DetecteurSaisieInvalide;
import fr.pcsoft.wdjava.ui.champs.ContentCallback;
import fr.pcsoft.wdjava.ui.champs.TypeElementChamp;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.champs.WDChampWL;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

/**
 * API de la gestion de la saisie invalide.
 */
public class WDAPISaisieInvalide {

  /**
   * Context names and message patterns built at class load and picked by a fixed index.
   */
  private static final String[] strings = {
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars(""))
  };

	/**
	 * API liée à la fonction SaisieInvalideDetecte sur la fenêtre courante.
	 * Le détecteur {@link DetecteurSaisieInvalide} est utilisé pour récupérer
	 * la liste des champs invalides.
	 */
	public static WDObjet saisieInvalideDetecte() {
    // No context is opened here; the overload that receives the window opens its own.
    final WDFenetre wf = WDAppelContexte.getContexte().getFenetreCourante();
    WDObjet wr = null;
    if(wf!=null) {
      wr = WDAPISaisieInvalide.saisieInvalideDetecte(wf);
    } else {
      wr = new WDBooleen(false);
    }
    return wr;
	};
	
	public static WDObjet saisieInvalideDetecte(final WDObjet pCtrlSaisie) {
		WDContexte cc = ContexteGestionnaire.ouvrir(strings[1]);
		try {
			final ChampValidable champSaisie = WDAPISaisieInvalide.getTypedControl(pCtrlSaisie, 1, ChampValidable.class);
      DetecteurSaisieInvalide commande = new DetecteurSaisieInvalide();
      // The search runs with true here and with false in saisieInvalideListeChamp; only whether
      // the returned vector is empty decides the result.
      Vector<ChampValidable> ls = commande.rechercherChamps(champSaisie,true);
			return new WDBooleen(!ls.isEmpty());
		} finally {
			cc.fermer();
		}
	}
	
	/**
	 * API liée à la fonction SaisieInvalideAfficheErreur.
	 */
	public static void saisieInvalideAfficheErreur(final WDObjet pCtrlSaisie, final String pErrorMessage) {
		WDContexte cc = ContexteGestionnaire.ouvrir(strings[3]);
		try {
			final ChampValidable ctrlSaisie = WDAPISaisieInvalide.getTypedControl(pCtrlSaisie, 1, ChampValidable.class);
      final ChampDisplay saisieInvalide = ctrlSaisie.getInputValidator();
			// The message goes to the control's validator only when one exists and its display is
			// active. Otherwise an error naming the control and its type is raised.
			if (saisieInvalide != null && saisieInvalide.isDisplayActive()) {
				saisieInvalide.displayValue(pErrorMessage, ContentCallback.INVALID);
			} else {
				WDErreurManager.afficherErreur(MessageFormatter.formaterMessage(strings[2], new String[] { ctrlSaisie.getName(), ctrlSaisie.getNomType() }));
			}
		} finally {
			cc.fermer();
		}
	}
	
	public static void saisieInvalideAfficheErreur(final WDObjet pCtrlSaisie) {
		// Delegates with a null message, which is handed to displayValue as is when the validator
		// display is active.
		WDAPISaisieInvalide.saisieInvalideAfficheErreur(pCtrlSaisie, null);
	}
	
	/**
	 * The Class is cast to a raw type for ObjetResolver, and the result is cast back to T
	 * unchecked. On either resolution failure, a detailed error citing pArgIdx is shown and null
	 * is returned.
	 */
	protected final static <T extends UiElement> T getTypedControl(final WDObjet pChampSaisie,final int pArgIdx,final Class<T> pTypeCtrl) {
		try {
			return (T) ObjetResolver.getUiObjectOfType(pChampSaisie, (Class) pTypeCtrl);
		} catch (ObjetInvalideException eIncorrect) {
			WDErreurManager.afficherErreurDetaillee(new String[] { MessageFormatter.formaterMessage(strings[4], new String[] { String.valueOf(pArgIdx) }), eIncorrect.getMessage() });
		} catch (TypeIncompatibleException eArgIncorrect) {
			WDErreurManager.afficherErreurDetaillee(new String[] { MessageFormatter.formaterMessage(strings[4], String.valueOf(pArgIdx)), eArgIncorrect.getMessageErreur(1000) });
		}
		return null;
	}
	
	public static WDObjet saisieInvalideListeChamp(final WDObjet pChamp) {
		WDTableauSimple result = null;
		WDContexte cc = ContexteGestionnaire.ouvrir(strings[0]);
		try {
      // One-dimension array that starts with zero elements and is typed for controls; only the
      // loop below fills it.
      result = new WDTableauSimple(1, new int[] { 0 }, 0, new TypeElementChamp(), true);
      DetecteurSaisieInvalide commande = new DetecteurSaisieInvalide();
      Vector<ChampValidable> ls = commande.rechercherChamps(getTypedControl(pChamp,1,ChampValidable.class),false);
      int count = ls.size();
			for(int i=0;i<count;i++)
			{
				// Each control found is cast to ElementUi, wrapped in a WDChampWL and appended.
				result.ajouterElement(new WDChampWL((fr.pcsoft.wdjava.ui.ElementUi) ls.elementAt(i)), 1);
			}
		} finally {
			cc.fermer();
		}
		return result;
	}
	
	public static WDObjet saisieInvalideListeChamp() {
	  WDFenetre wf = WDAppelContexte.getContexte().getFenetreCourante();
    WDObjet wr = null;
    if(wf!=null) {
      wr = WDAPISaisieInvalide.saisieInvalideListeChamp(wf);
    } else {
      // With no current window, the result is an empty array of the same shape as the one the
      // overload builds.
      wr = new WDTableauSimple(1, new int[] { 0 }, 0, new TypeElementChamp(), true);
    }
		return wr;
	}

  // Déchiffre une chaîne par XOR avec une clé cyclique de 5 caractères
  private static String decode(char[] chars) {
    // The XOR key repeats every five positions, and the input array is changed in place.
    for (int i = 0; i < chars.length; i++) {
      char key;
      switch (i % 5) {
        case 0: key = 43; break;
        case 1: key = 78; break;
        case 2: key = 109; break;
        case 3: key = 121; break;
        default: key = 120; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x78;
    }
    return chars;
  }
}
