/*
 * Lets a caller drive the completion list of an input control: open or close its popup, add items,
 * clear them and set options. Each public method opens a context with contextId and a name from
 * strings, then resolves the control through getSaisieAssisteeControl as argument 1. It then calls
 * the matching WDChampSaisie method and closes the context in a finally block.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

/**
 * API du contrôle de saisie assistée
 *
 */
public class WDAPISaisieAssistee {

  /**
   * Context names and message patterns built at class load; methods select their entry by a fixed
   * index.
   */
  private final static String[] strings = {
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars(""))
  };

	/**
	 * Flag value passed to every ouvrirAvecIndicateurs call in this class.
	 */
	private static final int contextId = 12;
	
	public final static void saisieAssisteeOuvre(final WDObjet pChampSaisie) {
		final WDContexte memo =  ContexteGestionnaire.ouvrirAvecIndicateurs(strings[1],contextId);
    try {
        final WDChampSaisie champ = getSaisieAssisteeControl(pChampSaisie, 1);
        champ.openCompletionPopup();
    } finally {
      memo.fermer();
    }
	}

  public final static WDObjet saisieAssisteeAjoute(final WDObjet pChampSaisie,final String pItem) {
    final WDContexte memo =  ContexteGestionnaire.ouvrirAvecIndicateurs(strings[4],contextId);
    try {
      final WDChampSaisie champ = getSaisieAssisteeControl(pChampSaisie, 1);
      // The int returned by addCompletionItem is handed back unchanged, wrapped in a WDEntier4.
      return new WDEntier4(champ.addCompletionItem(pItem));
    } finally {
      memo.fermer();
    }
  }

  public final static void saisieAssisteeSupprimeTout(final WDObjet pChampSaisie) {
    final WDContexte memo =  ContexteGestionnaire.ouvrirAvecIndicateurs(strings[5],contextId);
    try {
      final WDChampSaisie champ = getSaisieAssisteeControl(pChampSaisie, 1);
      champ.clearCompletionItems();
    } finally {
      memo.fermer();
    }
  }

	public final static void saisieAssisteeParametre(final WDObjet pChampSaisie, final int pParametre, final WDObjet pValeur) {
    final WDContexte memo =  ContexteGestionnaire.ouvrirAvecIndicateurs(strings[2],contextId);
    try {
      final WDChampSaisie champ = getSaisieAssisteeControl(pChampSaisie, 1);
      // Parameter codes 0, 1, 2 and 4 are handled; code 3 and any other value fall to default and
      // change nothing.
      switch(pParametre)
      {
        case 0:
          champ.setCompletionFilterType(pValeur.getInt());
          break;
        case 1:
          champ.setCompletionPopupAuto(pValeur.getBoolean());
          break;
        case 2:
          champ.setCompletionThreshold(pValeur.getInt());
          break;
        case 4:
          // The boolean selects between option value 20 and 0, so true always sets the same fixed
          // options and false clears them.
          champ.setCompletionFilterOptions(pValeur.getBoolean() ? 20 : 0);
          break;
        default:
          break;
      }
    } finally {
      memo.fermer();
    }
	}

  /**
   * Resolves the argument as a WDChampSaisie. On an invalid object or an incompatible type, it
   * shows a detailed error whose first part reports the argument position, then returns null.
   * position is used only in that message.
   */
  private final static WDChampSaisie getSaisieAssisteeControl(final WDObjet pChampSaisie, int position) {
    try {
      return ObjetResolver.getUiObjectOfType(pChampSaisie, WDChampSaisie.class);
    } catch (ObjetInvalideException e) {
      WDErreurManager.afficherErreurDetaillee(new String[] { MessageFormatter.formaterMessage(strings[3], new String[] { String.valueOf(position) }), e.getMessage() });
    } catch (TypeIncompatibleException pe) {
      // Same message as above, except the detail text comes from getMessageErreur with code 1034
      // instead of getMessage.
      WDErreurManager.afficherErreurDetaillee(new String[] { MessageFormatter.formaterMessage(strings[3], String.valueOf(position)), pe.getMessageErreur(1034) });
    }
    return null;
  }
	
	public final static void saisieAssisteeFerme(final WDObjet pChampSaisie) {
		final WDContexte memo =  ContexteGestionnaire.ouvrirAvecIndicateurs(strings[0],contextId);
    try {
        final WDChampSaisie champ = getSaisieAssisteeControl(pChampSaisie, 1);
        champ.closeCompletionPopup();
    } finally {
      memo.fermer();
    }
	}

  // Déchiffre une chaîne par XOR avec une clé cyclique de 5 caractères
  private static String decode(char[] chars) {
    // The key cycles every five chars, e.g. index 6 uses the case 1 key; the array is modified in
    // place.
    for (int i = 0; i < chars.length; i++) {
      char key;
      switch (i % 5) {
        case 0: key = 29; break;
        case 1: key = 102; break;
        case 2: key = 104; break;
        case 3: key = 4; break;
        default: key = 115; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x73;
    }
    return chars;
  }
}
