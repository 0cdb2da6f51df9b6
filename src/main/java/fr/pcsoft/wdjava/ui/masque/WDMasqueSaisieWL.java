package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.TypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDNombre;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

import java.util.HashMap;

/**
 * Masque de saisie dont le comportement est défini par des procédures de callback
 * associées à ses propriétés.
 */
@TypeName(name = "MasqueDeSaisie")
public class WDMasqueSaisieWL
	extends WDObjetPOO
	implements MaskTextHandler {
	/**
	 * Liste des proprietes gérées par un masque.
	 */
	public static final EWDPropriete[] maskProperties = new EWDPropriete[] {
		EWDPropriete.PROP_FORMATEENENTREE,
		EWDPropriete.PROP_FORMATEENSORTIE,
		EWDPropriete.PROP_FORMATEENSAISIE,
		EWDPropriete.PROP_VALIDEENSAISIE,
		EWDPropriete.PROP_VALIDEENSORTIE,
		EWDPropriete.PROP_VERIFIESISAISIEVALIDE,
		EWDPropriete.PROP_FORMATEENAFFECTATION};
	/**
	 * Creator de la classe utilisé pour le pool de variables.
	 * 
	 */
	public static final ObjectAllocator<WDMasqueSaisieWL> CREATOR = new MasqueSaisieWLFactory();
	// Permet de stocker les fonctions de callback correspondant aux proprietes des masques
	private HashMap<EWDPropriete, WDCallback> callbacks = null;
	private int selectionStart = -1;
	private int selectionEnd = -1;
	private String formattedText = null;

	private static final String[] texts = {decodeText(toDecodeChars("")), //$NON-NLS-1$
			decodeText(toDecodeChars(""))}; //$NON-NLS-1$

	private static char[] toDecodeChars(String text) {
		char[] d = text.toCharArray();

		if (d.length == 1)
			d[0] ^= 93;
		return d;
	}

	private static String decodeText(char[] data) {
		for (int i = 0, len = data.length; len > i; i++) {
			char c = data[i];
			int xor;
			switch (i % 5) {
				case 0:
					xor = 97;
					break;
				case 1:
					xor = 93;
					break;
				case 2:
					xor = 32;
					break;
				case 3:
					xor = 53;
					break;
				default:
					xor = 93;
					break;
			}
			data[i] = (char) (c ^ xor);
		}
		return new String(data).intern();
	}

	// Définition des différentes proprietes.

	@Override
	public String getMaskPattern() {
		return formattedText;
	}

	@Override
	public boolean isTextAccepted(ChampSaisissable zone,
			String textAInserer) {
		WDCallback callBack = getCallback(EWDPropriete.PROP_VERIFIESISAISIEVALIDE);
		if (callBack != null) {
			WDObjet validation;
			// Envoi la validation au callback de la propriete.
			validation = callBack.executeOnElement((ElementUi) zone, new WDObjet[] {new WDChaine(textAInserer)});
			// resultat de la fonction de validation.
			return validation != null && !validation.isVoid() ? validation.getBoolean() : false;
		} else {
			return true;
		}
	}

	@Override
	public int getMaxLength() {
		return -2;
	}

	@Override
	public final int getSelectionStart() {
		return this.selectionStart;
	}

	@Override
	public final int getSelectionEnd() {
		return this.selectionEnd;
	}

	@Override
	public String applyEdit(ChampSaisissable zone, String textAInserer,
			int debutRemplacement, int longueurRemplacement, boolean isAffectation,
			boolean tolerantMode, EditContext context) {
		this.formattedText = null;
		this.selectionEnd = this.selectionStart = 0;

		String sChaine = zone.getTexteAffiche();

		String sFinalText = sChaine.substring(0, debutRemplacement) + textAInserer + sChaine.substring(debutRemplacement + longueurRemplacement);
		if (!isAffectation) {
			if (setRawText(zone, sFinalText)) {
				// Recuperation du callback.
				WDCallback callBack = getCallback(EWDPropriete.PROP_FORMATEENSAISIE);
				if (callBack != null) {
					// Conversion de la chaine de caracteres (Avant Saisie).
					WDChaine sBeforeEdit = new WDChaine(sChaine);
					WDEntier4 selStartBefore = new WDEntier4(DataConverter.toOneBased(zone.getDebutSelection()));
					WDEntier4 selEndBefore = new WDEntier4(DataConverter.toOneBased(zone.getFinSelection()));
					// Conversion de la chaine de caracteres (apres Saisie).
					WDChaine sAfterEdit = new WDChaine(sFinalText);
					WDNombre selStartAfter = new WDEntier4(DataConverter.toOneBased(zone.getDebutSelection() + textAInserer.length()));
					WDNombre selEndAfter = new WDEntier4(DataConverter.toOneBased(zone.getDebutSelection() + textAInserer.length()));
					callBack.executeOnElement(
							(ElementUi) zone,
							new WDObjet[] {
								sBeforeEdit,
								selStartBefore,
								selEndBefore,
								sAfterEdit,
								selStartAfter,
								selEndAfter});
					// Recuperation du resultat de la fonction de callback (Apres Saisie).
					this.formattedText = sAfterEdit.getString();
					this.selectionStart = DataConverter.toZeroBased(selStartAfter.getInt());
					this.selectionEnd = DataConverter.toZeroBased(selEndAfter.getInt());
				} else {
					// Affecter la nouvelle position du curseur.
					this.selectionStart = this.selectionEnd = zone.getDebutSelection() + textAInserer.length();
				}
			} else {
				textAInserer = ""; //$NON-NLS-1$
			}
		} else {
			WDCallback callBack = getCallback(EWDPropriete.PROP_FORMATEENAFFECTATION);
			if (callBack != null) {
				// Conversion de la chaine de caracteres.
				WDChaine sBuffer = new WDChaine(textAInserer);
				callBack.executeOnElement((ElementUi) zone, new WDObjet[] {sBuffer});
				// Recuperation du résultat de la fonction de callback.
				textAInserer = sBuffer.getString();
			}
		}
		return textAInserer;
	}

	/**
	 * Copie les callbacks d'un autre masque, sinon affectation standard.
	 */
	@Override
	public void setValeur(WDObjet valeur) {
		WDMasqueSaisieWL source = valeur.checkType(WDMasqueSaisieWL.class);
		if (source != null) {
			HashMap<EWDPropriete, WDCallback> sourceCallbacks = source.callbacks;
			this.callbacks = sourceCallbacks != null ? new HashMap<EWDPropriete, WDCallback>(sourceCallbacks) : null;
			this.selectionEnd = -1;
			this.selectionStart = -1;
			this.formattedText = null;
		} else {
			super.setValeur(valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet newValue) {
		switch (prop) {
			case PROP_FORMATEENENTREE:
			case PROP_FORMATEENSORTIE:
			case PROP_FORMATEENSAISIE:
			case PROP_VALIDEENSAISIE:
			case PROP_VALIDEENSORTIE:
			case PROP_VERIFIESISAISIEVALIDE:
			case PROP_FORMATEENAFFECTATION:
				storeCallback(prop, newValue);
				break;
			default:
				super.setProp(prop, newValue);
				break;
		}
	}

	@Override
	protected void setPropString(EWDPropriete prop,
			String newValue) {
		switch (prop) {
			case PROP_FORMATEENENTREE:
			case PROP_FORMATEENSORTIE:
			case PROP_FORMATEENSAISIE:
			case PROP_VALIDEENSAISIE:
			case PROP_VALIDEENSORTIE:
			case PROP_VERIFIESISAISIEVALIDE:
			case PROP_FORMATEENAFFECTATION:
				storeCallback(prop, new WDChaine(newValue));
				break;
			default:
				super.setProp(prop, newValue);
				break;
		}
	}

	/**
	 * Permet de mémoriser une fonction externe de callback dans les propriétés du masque.
	 * 
	 * @param propriete
	 * les propriété ou il faut stocker les callback.
	 * @param callback
	 * le callback
	 */
	private void storeCallback(final EWDPropriete propriete,
			final CallbackSource callback) {
		if (this.callbacks == null)
			this.callbacks = new HashMap<EWDPropriete, WDCallback>();
		this.callbacks.put(propriete, WDCallback.findCallbackFlag(callback, -1, true));
	}

	/**
	 * Retoune la propriété sous forme d'objet "procdure".
	 * 
	 * @param propriete
	 * @return
	 */
	@Override
	public WDObjet getProp(final EWDPropriete propriete) {
		switch (propriete) {
			case PROP_FORMATEENENTREE:
			case PROP_FORMATEENSORTIE:
			case PROP_FORMATEENSAISIE:
			case PROP_VALIDEENSAISIE:
			case PROP_VALIDEENSORTIE:
			case PROP_VERIFIESISAISIEVALIDE:
			case PROP_FORMATEENAFFECTATION:
				return new WDProcedure(this.getCallback(propriete));
			default:
				return super.getProp(propriete);
		}
	}

	/**
	 * Retourne le callback associé à la propriété du masque.<br>
	 * Retourne null si aucun callback n'est associé.
	 * 
	 * @return
	 */
	private WDCallback getCallback(final EWDPropriete propriete) {
		if (this.callbacks != null)
			return this.callbacks.get(propriete);
		return null;
	}

	/**
	 * Retourne la liste des propriétés associés au masque.
	 * 
	 * @return
	 */
	@Override
	public EWDPropriete[] getPropertyList() {
		return maskProperties;
	}

	/**
	 * Retourne le nom du type.
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(texts[0], new String[0]);
	}

	@Override
	public void setLibelle(final String label) {
	}

	/**
	 * Retourne le texte contenu dans le composant associé débarassé de tout ses formatage.
	 * 
	 * @return
	 */
	@Override
	public String getRawText(final ChampSaisissable composant) {
		final WDCallback callback = this.getCallback(EWDPropriete.PROP_FORMATEENSORTIE);
		if (callback != null) {
			final WDChaine ch = new WDChaine(composant.getTexteAffiche());
			callback.executeOnElement((ElementUi) composant, new WDObjet[] {ch});
			return ch.getString();
		}
		return null;
	}

	/**
	 * Retourne le texte avec formatage affichable.
	 * 
	 * @return
	 */
	@Override
	public String getFormattedText(final ChampSaisissable composant) {
		final WDCallback callback = this.getCallback(EWDPropriete.PROP_FORMATEENENTREE);
		if (callback != null) {
			final WDChaine ch = new WDChaine(composant.getTexteAffiche());
			callback.executeOnElement((ElementUi) composant, new WDObjet[] {ch});
			return ch.getString();
		}
		return null;
	}

	/**
	 * Insertion du texte.<br>
	 * Permet de forcer l'insertion d'un nouveau texte lié à un masque.
	 * 
	 * @param composant
	 * le composant bindé sur ce masque.
	 * @param newText
	 * le nouveau texte saisie
	 * @param pos
	 * la position à laquelle il faut insérer le texte
	 * @param selEnd
	 * la longueur du texte remplacé à partir de cette position
	 * @return le texte final inséré dans le masque (cela peut etre un surchargé
	 * du texte).
	 */
	@Override
	public String insertText(final ChampSaisissable composant, final String newText,
			final int pos, final int selEnd, final EditContext context) {
		return applyEdit(composant, newText, pos, selEnd, false, false, context);
	}

	/**
	 * Valide une saisie ou une affectation utilisateur sur le composant bindé au masque.
	 * 
	 * @param composant
	 * @param value
	 * la nouvelle valeur du composant bindé au masque
	 * @return true pour indiquer qu'il faut accepter la nouvelle valeur, false
	 * pour l'annuler.
	 */
	@Override
	public boolean setRawText(final ChampSaisissable composant,
			final String value) {
		final WDCallback callback = this.getCallback(EWDPropriete.PROP_VALIDEENSAISIE);
		if (callback != null) {
			final WDObjet retour = callback.executeOnElement((ElementUi) composant, new WDObjet[] {new WDChaine(value)});
			return retour != null && !retour.isVoid() ? retour.getBoolean() : false;
		} else {
			return true;
		}
	}

	@Override
	public WDObjet getValeur() {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(texts[1], this.getNomType()));
		return null;
	}

	@Override
	public WDObjet getClone() {
		final WDMasqueSaisieWL copy = (WDMasqueSaisieWL) super.getClone();

		if (this.callbacks != null)
			copy.callbacks = new HashMap<EWDPropriete, WDCallback>(this.callbacks);
		else
			copy.callbacks = null;
		copy.selectionStart = copy.selectionEnd = -1;
		copy.formattedText = null;
		return copy;
	}

	/**
	 * Valide puis forme une saisie utilisateur.<br>
	 * 
	 * @param text
	 * @return une chaine vide si le texte est invalide, sinon le texte modifié par
	 * l'exécution de la propriété {@link EWDPropriete#PROP_FORMATEENSORTIE}.
	 */
	public final WDObjet validateAndFormat(final String text) {
		WDChaine currentText = new WDChaine(text);
		WDCallback callValidate = this.getCallback(EWDPropriete.PROP_VERIFIESISAISIEVALIDE),
				callFormat;

		if (callValidate == null)
			callValidate = this.getCallback(EWDPropriete.PROP_VALIDEENSORTIE);
		if (callValidate == null || callValidate.execute(new WDObjet[] {currentText}).getBoolean()) {
			callFormat = this.getCallback(EWDPropriete.PROP_FORMATEENSORTIE);
			if (callFormat != null) {
				callFormat.execute(new WDObjet[] {currentText});
			}
			return currentText;
		}
		return new WDChaine(""); //$NON-NLS-1$
	}

	/**
	 * Reinitialisation des propriétés du masques.
	 */
	@Override
	public void razVariable() {
		if (this.callbacks != null)
			this.callbacks.clear();
		this.selectionStart = this.selectionEnd = -1;
		this.formattedText = null;
	}

	/**
	 * Desallocation des ressources du masques.
	 * 
	 */
	@Override
	public void release() {
		if (this.callbacks != null) {
			this.callbacks.clear();
			this.callbacks = null;
		}
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	protected int getTypeId() {
		return 2081;
	}

	public String getDisplayValue() {
		return "";
	}
}
