package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.Serialisable;
import fr.pcsoft.wdjava.core.serialisation.Serialiseur;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * API des fonctions de sérialisation et de désérialisation.
 */
public class WDAPISerialise {

  private static final String[] strings = {
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars("")),
          decode(toXorChars(""))
  };

	/**
	 * API liée à la fonction Serialise.
	 * 
	 * @param pTarget Élément à sérialiser
	 * @param pChaine Chaîne recevant le résultat (non Unicode)
	 * @param pFlag Mode de sérialisation
	 */
	public static void serialise(final WDObjet pTarget,final WDObjet pChaine,final int pFlag) {
		final WDContexte cc = ContexteGestionnaire.ouvrir(strings[0]);
		try {
      final Serialisable output = 
				pTarget.checkType(Serialisable.class);
			if (output == null) {
				WDErreurManager.afficherErreur(MessageFormatter.formaterMessage(strings[2], new String[0]));
			}
      final WDChaine input = 
				pChaine.checkType(WDChaine.class);
			if (input == null || input.isUnicode()) {
				WDErreurManager.afficherErreur(MessageFormatter.formaterMessage(strings[1], new String[0]));
			}
      final Serialiseur writer = 
				Serialiseur.creerSerialiseur(pFlag);
			writer.serialiser(output, input);
		} catch (final SerialisationException pe) {
			WDErreurManager.afficherErreur(pe.getMessage());
		} finally {
			cc.fermer();
		}
	}
	
	/**
	 * API liée à la fonction Desserialise.
	 * 
	 * @see WDAPISerialise#serialise(WDObjet, WDObjet, int)
	 * @param pTarget Élément recevant le résultat
	 * @param pChaine Chaîne source à désérialiser
	 * @param pFlag Mode de sérialisation
	 */
	public static WDBooleen deserialise(final WDObjet pTarget,final WDObjet pChaine,final int pFlag) {
		final WDContexte cc = ContexteGestionnaire.ouvrir(strings[3]);
		WDBooleen result;
		try {
      final Serialisable input = 
				pTarget.checkType(Serialisable.class);
			if (input == null) {
				WDErreurManager.afficherErreur(MessageFormatter.formaterMessage(strings[2], new String[0]));
			}
			final Serialiseur reader = Serialiseur.creerDeserialiseur(pFlag);
			reader.deserialiser(pChaine, input);
			result = new WDBooleen(true);
		} catch (final SerialisationException pe) {
			WDErreurManager.afficherErreur(pe.getMessage());
			result = new WDBooleen(false);
		} finally {
			cc.fermer();
		}
		return result;
	}

  // Déchiffre une chaîne par XOR avec une clé cyclique de 5 caractères
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      char key;
      switch (i % 5) {
        case 0: key = 52; break;
        case 1: key = 57; break;
        case 2: key = 66; break;
        case 3: key = 126; break;
        default: key = 31; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x1f;
    }
    return chars;
  }
}
