package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.erreur.WDTypeException;
import fr.pcsoft.wdjava.core.poo.ClasseUtils;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.ChaineUtils;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.menu.OptionMenu;

public class ObjetResolver {
	private static final String[]	errorMessages	= new String[] {
			decryptString(toCharBuffer("")),
			decryptString(toCharBuffer("")),
			decryptString(toCharBuffer("")),
			decryptString(toCharBuffer("")),
			decryptString(toCharBuffer("")),
			decryptString(toCharBuffer("")),
			decryptString(toCharBuffer(""))
							};

	/**
	 * Permet de tenter de retrouver un objet WLang à partir
	 * d'une peut-être chaine de caractères.
	 * Si l'objet passé en paramètre n'est pas une chaine,
	 * il est directement vérifié avec la classe attendue.
	 * Sinon, la fonction tente de retrouver l'objet
	 * à partir de son nom par indirection.
	 * Si l'objet est "" alors se code considère automatiquement
	 * que l'objet recherché est le protagoniste courant.
	 * En cas d'échec de la recherche, la fonction lève une
	 * exception de type {@link WDException}.
	 * Si l'objet obtenu n'est pas du bon type alors la fonction
	 * lève une exception de type {@link WDTypeException}.
	 * @param pObjet {@link WDObjet} : Objet à vérifier
	 * @param pClasseAttendue {@link Class} - Classe de l'objet retourné.
	 * @param <T> {@link ObjetUI} - Type de l'objet attendu.
	 * @return {@link ObjetUI} : L'objet retrouvé, de la classe
	 * passée à la méthode
	 * @throws WDException - Si l'objet passé en paramètre est une chaine
	 * de caractères qui ne contient pas un nom correct de objet.
	 * @throws WDTypeException - si l'objet n'est pas du bon type.
	 * @see ObjetUI
	 * @see WDObjet
	 */
	public static final <T extends ElementUi> T getUiObjectOfType(WDObjet pObjet, Class<T> pClasseAttendue) throws WDException, WDTypeException {
		if (pObjet == null || pObjet.isChaine()) {
			final String intitule = pObjet != null ? pObjet.getString() : "";
			pObjet = resolveObjet(intitule);
			if (pObjet == null)
				throw new fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException(MessageFormatter.getMessage(errorMessages[0],intitule));
		}

		T objet = pObjet.checkType(pClasseAttendue);
		if (objet == null)
			throw new fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException(pObjet);
		return objet;
	}

	/** L'objet dans la classe attendue (objet WLangage qui n'est pas un élément d'interface : rupture...). */
	public static final <T> T getObjetTypee(WDObjet pObjet, Class<T> pClasseAttendue) throws fr.pcsoft.wdjava.core.conversion.ConversionException, fr.pcsoft.wdjava.core.conversion.TypeIncompatibleException {
		if (pObjet == null) {
			throw new fr.pcsoft.wdjava.core.conversion.ConversionException(MessageFormatter.getMessage(errorMessages[0], ""));
		}
		T objet = pObjet.checkType(pClasseAttendue);
		if (objet == null) {
			throw new fr.pcsoft.wdjava.core.conversion.TypeIncompatibleException(pObjet);
		}
		return objet;
	}

	public static IWDEtat getEtat(WDObjet pObjet) throws WDException {
		IWDEtat etat = pObjet != null ? pObjet.checkType(IWDEtat.class) : null;
		if (etat == null) {
			final String intitule = pObjet != null ? pObjet.getString() : "";
			if (intitule.equals(""))
				etat = WDAppelContexte.getContexte().getEtatCourant();
			else {
				if (ChaineUtils.estEgal(intitule,errorMessages[6]))
					throw new WDException(MessageFormatter.getMessage(errorMessages[5]));
				etat = WDAppelContexte.getContexte().getGestionnaireEtat().findEtat(intitule);
			}

			if (etat == null)
				throw new WDException(MessageFormatter.getMessage(errorMessages[4],intitule));
		}
		return etat;
	}

	/**
	 * Cette fonction permet de déterminer si l'aperçu associé
	 * à un objet d'interface est lui-même ou s'il s'agit en fait
	 * du nom de la classe du contenu associé.
	 * Pour les fenêtres internes, elle retourne le nom de classe
	 * associé au contenu.
	 * Dans les autres cas, elle retourne la représentation "standard" de
	 * l'objet (utilisation de #getString())
	 * @param pObjet {@link WDObjet} : Objet dont il faut récupérer l'aperçu
	 * à utiliser pour le nom de l'objet
	 * @return {@link String} : l'aperçu de l'objet
	 */
	public static final String getDisplayString(WDObjet pObjet) {
		return pObjet instanceof WDFenetreInterne ? ClasseUtils.getNomClasse(pObjet.getClass())
				: pObjet.getString();
	}
	/**
	 * Permet de tenter de retrouver un objet WLang à partir d'une peut-être chaine de caractères.
	 * @param pIntitule {@link String} : nom de l'objet à retrouver
	 * @return {@link WDObjet} : l'objet retrouvé ou <code>null</code> si référence invalide
	 */
	private static final WDObjet resolveObjet(String pIntitule) {
		return pIntitule.equals("") ? WDAppelContexte.getContexte().getObjetCourant()
				: WDIndirection.get2(pIntitule,4);
	}

	public static final OptionMenu getOptionMenu(WDObjet pObjet,WDFenetre pFenetrePrincipale) throws WDException {
		OptionMenu menu = pObjet != null ? pObjet.checkType(OptionMenu.class) : null;
		if (menu == null) {
			if (pObjet.isNumerique()){
				int position = pObjet.getInt();
				menu = pFenetrePrincipale.chercherOptionMenu(position);
				if (menu == null)
					throw new WDException(MessageFormatter.getMessage(errorMessages[1],String.valueOf(position),pFenetrePrincipale.getNomFenetre()));
			} else {
				menu = pFenetrePrincipale.chercherOptionMenu(pObjet.getString());
				if (menu == null)
					throw new WDException(MessageFormatter.getMessage(errorMessages[2],pObjet.getString(),pFenetrePrincipale.getNomFenetre()));
			}
		}
		return menu;
	}

	public static WDFenetre getFenetre(WDObjet pObjet, boolean pChargementAuto,boolean pCheckOuverture) throws WDException {
		WDFenetre fenetre = pObjet != null ? pObjet.checkType(WDFenetre.class) : null;
		if (fenetre == null) {
			final String nom = pObjet != null ? pObjet.getString() : "";
			fenetre = nom.equals("") ? WDAppelContexte.getContexte().getFenetreCourante()
					: Application.getInstance().chercherFenetre(nom, pChargementAuto);
			if (fenetre == null)
				throw new WDException(MessageFormatter.getMessage(errorMessages[3],nom));
		}
		if (pCheckOuverture)
			fenetre.checkOuverture();
		return fenetre;
	}

	private static char[] toCharBuffer(String pContenu) {
		char[] resultat = pContenu.toCharArray();
		if (resultat.length == 1)
			resultat[0] ^= '}';
		return resultat;
	}

	// Decodes a string by XOR with a repeating 5-character key
	private static String decryptString(char[] pContenu) {
		int taille = pContenu.length;
		int maCle;
		for (int i = 0; taille > i; i++) {
			maCle = i%5;
			pContenu[i] = (char) (pContenu[i] ^ (maCle == 0 ? 'v' : maCle == 1 ? 'X' : maCle == 2 ? '3' : maCle == 3 ? 'u' : '}'));
		}
		return new String(pContenu).intern();
	}
}
