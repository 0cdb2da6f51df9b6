package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.ui.champs.pdf.WDChampLecteurPDF;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

public class WDAPILecteurPDF {
	private static final int contextTimeout = 12;

	private static final String strings[] = { decode(prepareChars("")),
			decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")) };

	private static WDChampLecteurPDF getPdfField(WDObjet prmChampPresent) {
		WDChampLecteurPDF champLecteurPDF = null;
		try {
			champLecteurPDF = ObjetResolver.getUiObjectOfType(prmChampPresent, WDChampLecteurPDF.class);
		} catch (fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException e) {
			WDErreurManager.signalerErreurs(new String[] { fr.pcsoft.wdjava.core.resources.MessageFormatter.format(strings[5], String.valueOf(1)), e.getMessage() });
		} catch (fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException usne) {
			WDErreurManager.signalerErreurs(new String[] { fr.pcsoft.wdjava.core.resources.MessageFormatter.format(strings[5], String.valueOf(1)),
					usne.getMessageForCode(1035) });
		}

		return champLecteurPDF;
	}

	/**
	 * Fonction publique LecteurPDFTournePage. <br>
	 * Tourne les pages du lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 * @param numPageCible
	 *        Le numéro de page cible
	 * @param optionRendu
	 *        Une option de rendu
	 */
	public static void lecteurPDFTournePage(WDObjet prmChampPresent, int numPageCible, int optionRendu) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPILecteurPDF.strings[7], contextTimeout);
		try {
			getPdfField(prmChampPresent).getView().showPage(DataConverter.toZeroBased(numPageCible), optionRendu == 0);
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique LecteurPDFRecherchePrecedent. <br>
	 * Recherche le texte précédent dans un lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 *
	 * @return un booléen
	 */
	public static WDObjet lecteurPDFRecherchePrecedent(WDObjet prmChampPresent) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPILecteurPDF.strings[0], contextTimeout);
		try {
			WDChampLecteurPDF champLecteurPDF = getPdfField(prmChampPresent);

			WDBooleen grc = new WDBooleen(champLecteurPDF.searchPrevious());
			return grc;
		} finally {
			context.fermer();
		}

	}

	/**
	 * Fonction publique LecteurPDFSurligne. <br>
	 * Surligne un texte dans le lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 * @param texteRecherche
	 *        Le texte à rechercher
	 * @param couleur
	 *        La couleur de surlignage
	 * @param isIgnoreCase
	 *        Sensibilité à la casse
	 *
	 * @return un entier
	 */
	public static WDObjet lecteurPDFSurligne(WDObjet prmChampPresent, String texteRecherche, WDObjet couleur, int isIgnoreCase) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPILecteurPDF.strings[4], contextTimeout);
		try {
			WDChampLecteurPDF champLecteurPDF = getPdfField(prmChampPresent);

			int res = 0;
			WDCouleurWL couleurRecherche = couleur.checkType(WDCouleurWL.class);
			int couleurCible =couleurRecherche !=null? couleurRecherche.getColorValue():couleur.getInt();
			res = champLecteurPDF.highlightText(texteRecherche, isIgnoreCase, ColorUtils2.resolveColor(couleurCible));

			WDEntier4 grc = new WDEntier4(res);
			return grc;
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique LecteurPDFSurligne. <br>
	 * Surligne un texte dans le lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le champ lecteur PDF
	 * @param texteRecherche
	 *        Le texte à rechercher
	 * @param couleur
	 *        La couleur de surlignage
	 *
	 * @return un entier
	 */
	public static WDObjet lecteurPDFSurligne(WDObjet prmChampPresent, String texteRecherche, WDObjet couleur) {
		return lecteurPDFSurligne(prmChampPresent, texteRecherche, couleur, 0);
	}

	/**
	 * Fonction publique LecteurPDFSurligne. <br>
	 * Surligne un texte dans le lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le champ lecteur PDF
	 * @param texteRecherche
	 *        Le texte à rechercher
	 *
	 * @return un entier
	 */
	public static WDObjet lecteurPDFSurligne(WDObjet prmChampPresent, String texteRecherche) {
		return lecteurPDFSurligne(prmChampPresent, texteRecherche, new WDEntier4(0xffff), 0);
	}

	/**
	 * Fonction publique LecteurPDFRechercheSuivant. <br>
	 * Recherche le texte suivant dans un lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 *
	 * @return un booléen
	 */
	public static WDObjet lecteurPDFRechercheSuivant(WDObjet prmChampPresent) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPILecteurPDF.strings[2], contextTimeout);
		try {
			WDChampLecteurPDF champLecteurPDF = getPdfField(prmChampPresent);

			WDBooleen grc = new WDBooleen(champLecteurPDF.searchNext());
			return grc;
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique LecteurPDFRecherchePremier. <br>
	 * Recherche la première occurrence du texte.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 * @param texteRecherche
	 *        Le texte à rechercher
	 * @param isIgnoreCase
	 *        Sensibilité à la casse
	 *
	 * @return un booléen
	 */
	public static WDObjet lecteurPDFRecherchePremier(WDObjet prmChampPresent, String texteRecherche, int isIgnoreCase) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPILecteurPDF.strings[3], contextTimeout);
		try {
			WDChampLecteurPDF champLecteurPDF = getPdfField(prmChampPresent);

			WDBooleen grc = new WDBooleen(champLecteurPDF.searchFirst(texteRecherche, isIgnoreCase));
			return grc;
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique LecteurPDFRecherchePremier. <br>
	 * Recherche la première occurrence du texte.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 * @param texteRecherche
	 *        Le texte à rechercher
	 *
	 * @return un booléen
	 */
	public static WDObjet lecteurPDFRecherchePremier(WDObjet prmChampPresent, String texteRecherche) {
		return lecteurPDFRecherchePremier(prmChampPresent, texteRecherche, 0);
	}

	/**
	 * Fonction publique LecteurPDFFerme. <br>
	 * Ferme le document du lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 */
	public static void lecteurPDFFerme(WDObjet prmChampPresent) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPILecteurPDF.strings[1], contextTimeout);
		try {
			getPdfField(prmChampPresent).closeDocument();
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique LecteurPDFOuvre. <br>
	 * Ouvre un document dans le lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 * @param source
	 *        La source à lire
	 *
	 * @return un booléen
	 */
	public static WDObjet lecteurPDFOuvre(WDObjet prmChampPresent, WDObjet source) {
		return lecteurPDFOuvre(prmChampPresent, source, "");
	}

	/**
	 * Fonction publique LecteurPDFOuvre. <br>
	 * Ouvre un document dans le lecteur PDF.<br>
	 *
	 * @param prmChampPresent
	 *        Le lecteur PDF
	 * @param source
	 *        La source à lire
	 * @param capt
	 *        Chaîne transmise à l'ouverture du document
	 *
	 * @return un booléen
	 */
	public static WDObjet lecteurPDFOuvre(WDObjet prmChampPresent, WDObjet source, String capt) {
		WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPILecteurPDF.strings[6], contextTimeout);
		try {
			getPdfField(prmChampPresent).openDocument(source, capt, false);
			return new WDBooleen(true);
		} catch (fr.pcsoft.wdjava.ui.champs.pdf.PdfException e) {
			WDErreurManager.signalerErreurContexte(context, e.getMessage(), e.getDetails());
			return new WDBooleen(e.getValeurRetour());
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
				v ^= 0x54;
				break;
			case 1:
				v ^= 0x46;
				break;
			case 2:
				v ^= 0x06;
				break;
			case 3:
				v ^= 0x42;
				break;
			default:
				v ^= 0x4e;
			}
			theChars[i] = v;
		}
		return new String(theChars).intern();
	}

	private static char[] prepareChars(String theString) {
		final char[] chars = theString.toCharArray();
		if (chars.length == 1) {
			final char state = chars[0];
			chars[0] = (char) (state ^ 0x4e);
		}
		return chars;
	}
}
