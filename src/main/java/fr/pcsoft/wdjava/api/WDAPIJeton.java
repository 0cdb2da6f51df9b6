package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagItem;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

/**
 * API des fonctions WL liées à la gestion des champs saisie avec jetons.
 *
 */
public class WDAPIJeton {

	private static final String strings[] = { decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")) };

	private static int contextTimeout = 12;

	private static WDChampSaisie getTagInputField(WDObjet param, int posParam) {
		WDChampSaisie champSaisie = null;
		try {
			champSaisie = ObjetResolver.getUiObjectOfType(param, WDChampSaisie.class);

			if (!champSaisie.isTagInputEnabled()) {
				WDErreurManager.signalerErreur(fr.pcsoft.wdjava.core.resources.MessageFormatter.format(WDAPIJeton.strings[7], champSaisie.getName()));
			}
		} catch (fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException e) {
			WDErreurManager.signalerErreurs(new String[] { fr.pcsoft.wdjava.core.resources.MessageFormatter.format(WDAPIJeton.strings[8], String.valueOf(posParam)),
					e.getMessage() });
		} catch (fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException e) {
			WDErreurManager.signalerErreurs(new String[] { fr.pcsoft.wdjava.core.resources.MessageFormatter.format(WDAPIJeton.strings[8], String.valueOf(posParam)),
					e.getMessageForCode(1034) });
		}
		return champSaisie;
	}

	/**
	 * Fonction publique SaisieAjouteJeton. <br>
	 * Ajoute un jeton en fin de la saisie courante.<br>
	 *
	 * @param champSaisie
	 *        Le champ de saisie cible
	 * @param chaine
	 *        Le texte du jeton
	 * @param data
	 *        Les données associées au jeton
	 * @return un entier correspondant à l'indice du jeton
	 */

	public static WDObjet saisieAjouteJeton(WDObjet champSaisie, String chaine, String data) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIJeton.strings[1], contextTimeout);
		try {
			WDChampSaisie champ = getTagInputField(champSaisie, 1);

			WDEntier4 ent = new WDEntier4(DataConverter.toOneBased(champ.getTagInputModel().appendTagText(chaine,data)));
			return ent;
		} catch (fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
			WDErreurManager.signalerErreurContexte(context, e.getMessage(), e.getDetails());
			return new WDEntier4(0);
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique SaisieAjouteJeton. <br>
	 * Ajoute un jeton en fin de la saisie courante.<br>
	 *
	 * @param champSaisie
	 *        Le champ de saisie cible
	 * @param jeton
	 *        Un jeton ou une chaîne de caractères
	 * @return un entier correspondant à l'indice du jeton
	 */

	public static WDObjet saisieAjouteJeton(WDObjet champSaisie, WDObjet jeton) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIJeton.strings[1], contextTimeout);
		try {
			WDChampSaisie champ = getTagInputField(champSaisie, 1);

			WDJeton jetonOption = jeton.checkType(WDJeton.class);
			WDEntier4 ent = null;
			if (jetonOption != null) {
				TagItem jet = new TagItem(jetonOption.getDelegate());
				ent = new WDEntier4(DataConverter.toOneBased(champ.getTagInputModel().appendTag(jet)));
			} else {
				ent = new WDEntier4(DataConverter.toOneBased(champ.getTagInputModel().appendTagText(jeton.getString(),null)));
			}
			return ent;
		} catch (fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
			WDErreurManager.signalerErreurContexte(context, e.getMessage(), e.getDetails());
			return new WDEntier4(0);
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique SaisieInsereJeton. <br>
	 * Insère un jeton à l'indice donné.<br>
	 *
	 * @param champSaisie
	 *        Le champ de saisie cible
	 * @param indice
	 *        L'indice du jeton à insérer
	 * @param chaine
	 *        Le texte du jeton
	 * @param data
	 *        Les données associées au jeton
	 *
	 * @return un entier correspondant à l'indice du jeton
	 */
	public static WDObjet saisieInsereJeton(WDObjet champSaisie, int indice, String chaine, String data) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIJeton.strings[3], contextTimeout);
		try {
			WDChampSaisie champ = getTagInputField(champSaisie, 1);

			WDEntier4 ent = new WDEntier4(DataConverter.toOneBased(champ.getTagInputModel().insertTagText(DataConverter.toZeroBased(indice), chaine, data)));
			return ent;
		} catch (fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
			WDErreurManager.signalerErreurContexte(context, e.getMessage(), e.getDetails());
			return new WDEntier4(0);
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique SaisieInsereJeton. <br>
	 * Insère un jeton à l'indice donné.<br>
	 *
	 * @param champSaisie
	 *        Le champ de saisie cible
	 * @param indice
	 *        L'indice du jeton à insérer
	 * @param jtn
	 *        Un jeton ou une chaîne de caractères
	 * @return un entier correspondant à l'indice du jeton
	 */

	public static WDObjet saisieInsereJeton(WDObjet champSaisie, int indice, WDObjet jtn) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIJeton.strings[3], contextTimeout);
		try {
			WDChampSaisie champ = getTagInputField(champSaisie, 1);
			if (indice < 0) {
				WDErreurManager.signalerErreurs(
						new String[] { fr.pcsoft.wdjava.core.resources.MessageFormatter.format(WDAPIJeton.strings[4], String.valueOf(indice)),
								fr.pcsoft.wdjava.core.resources.MessageFormatter.format(WDAPIJeton.strings[2], champ.getName(), "",
										String.valueOf(champ.getTagInputModel().getTagCount())) });
			}

			WDEntier4 ent = null;
			WDJeton jetonOption = jtn.checkType(WDJeton.class);
			if (jetonOption != null) {
				TagItem jeton = new TagItem(jetonOption.getDelegate());
				ent = new WDEntier4(DataConverter.toOneBased(champ.getTagInputModel().insertTag(DataConverter.toZeroBased(indice), jeton)));
			} else {
				ent = new WDEntier4(DataConverter.toOneBased(champ.getTagInputModel().insertTagText(DataConverter.toZeroBased(indice), jtn.getString(),null)));
			}
			return ent;
		} catch (fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
			WDErreurManager.signalerErreurContexte(context, e.getMessage(), e.getDetails());
			return new WDEntier4(0);
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique SaisieSupprimeJeton. <br>
	 * Supprime un jeton.<br>
	 *
	 * @param champSaisie
	 *        Le champ de saisie cible
	 * @param jeton
	 *        L'indice ou le contenu du jeton à supprimer
	 * @return un booléen
	 */

	public static WDObjet saisieSupprimeJeton(WDObjet champSaisie, WDObjet jeton) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIJeton.strings[0], contextTimeout);
		try {
			WDChampSaisie champ = getTagInputField(champSaisie, 1);
			NumericValue jetonEntier = jeton.checkType(NumericValue.class);
			if (jetonEntier != null) {
				champ.getTagInputModel().removeTagAt(DataConverter.toZeroBased(jetonEntier.getInt()));
			} else {
				champ.getTagInputModel().removeTagByText(jeton.getString());
			}
			return new WDBooleen(true);
		} catch (fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(e.getValeurRetour());
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique SaisieSupprimeToutJeton. <br>
	 * Supprime tous les jetons du champ de saisie.<br>
	 *
	 * @param champSaisie
	 *        Le champ de saisie cible
	 */
	public static void saisieSupprimeToutJeton(WDObjet champSaisie) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIJeton.strings[6], contextTimeout);
		try {
			WDChampSaisie champ = getTagInputField(champSaisie, 1);

			champ.getTagInputModel().clearTags();
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique SaisieOccurrenceJeton. <br>
	 * Renvoie le nombre de jetons d'un champ de saisie avec jetons.<br>
	 *
	 * @param champSaisie
	 *        Le champ de saisie cible
	 *
	 * @return un entier correspondant au nombre de jetons
	 */
	public static WDObjet saisieOccurrenceJeton(WDObjet champSaisie) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIJeton.strings[5], contextTimeout);
		try {
			WDChampSaisie champ = getTagInputField(champSaisie, 1);

			WDEntier4 ent = new WDEntier4(champ.getTagInputModel().getTagCount());
			return ent;
		} finally {
			context.fermer();
		}
	}

	private static String decode(char[] theChars) {
		final int l = theChars.length;
		for (int i = 0; i < l; i++) {
			char v = theChars[i];
			switch (i % 5) {
			case 0:
				v ^= 0x10;
				break;
			case 1:
				v ^= 0x71;
				break;
			case 2:
				v ^= 0x45;
				break;
			case 3:
				v ^= 0x63;
				break;
			default:
				v ^= 0x5d;
			}
			theChars[i] = v;
		}
		return new String(theChars).intern();
	}

	private static char[] prepareChars(String theString) {
		final char[] chars = theString.toCharArray();
		if (chars.length == 1) {
			final char state = chars[0];
			chars[0] = (char) (state ^ 0x5d);
		}
		return chars;
	}
}
