/*
 * Base for objects stored in a content provider that queue ContentProviderOperations until they
 * are saved. The list is created on the first getPendingOperations call, emptied by resetChanges
 * or razVariable, dropped by release and never shared with a clone. The typed getters and setters
 * for title, dates, image, background colour and note all go through getProp and setProp with the
 * matching EWDPropriete, so a subclass handles those properties in one place.
 */
package fr.pcsoft.wdjava.core.poo.base;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.poo.cursor.CursorSource;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;

/**
 * Objet POO enregistré dans un fournisseur de contenu Android (ex. un rendez-vous) : ses modifications s'accumulent
 * en opérations en attente, appliquées à l'enregistrement. Les accesseurs typés (..Titre, ..DateDébut...) passent
 * par getProp/setProp ; une sous-classe redéfinit ceux qu'elle gère.
 */
public abstract class PooObjet extends WDObjetPOO implements CursorSource {

	/**
	 * Stays null until something asks for the list, so an object that never changes allocates no
	 * list.
	 */
	private ArrayList<ContentProviderOperation> pendingOperations = null;

	/** Opérations en attente d'application au fournisseur de contenu. */
	@Override
	public ArrayList<ContentProviderOperation> getPendingOperations() {
		if (pendingOperations == null) {
			pendingOperations = new ArrayList<ContentProviderOperation>();
		}
		return pendingOperations;
	}

	/** Oublie les opérations en attente (après enregistrement ou rechargement). */
	public void resetChanges() {
		// Clearing without creating keeps an untouched object without a list.
		if (pendingOperations != null) {
			pendingOperations.clear();
		}
	}

	/** L'objet n'est plus enregistré : efface son identifiant. */
	protected abstract void clearId();

	/** Propriétés gérées par le type. */
	public EWDPropriete[] getSupportedProperties() {
		return new EWDPropriete[0];
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return getSupportedProperties();
	}

	@Override
	public void razVariable() {
		resetChanges();
	}

	@Override
	public void release() {
		// After release, the next getPendingOperations call starts a fresh empty list.
		pendingOperations = null;
	}

	@Override
	public WDObjet getClone() {
		final PooObjet clone = (PooObjet) super.getClone();
		// Whatever super.getClone copies, the clone starts with no list and builds its own on
		// first use, so its queued operations never mix with the original's.
		clone.pendingOperations = null;
		return clone;
	}

	public WDChaine getTitre() {
		return WDObjet.toChaine(getProp(EWDPropriete.PROP_TITRE));
	}

	public void setTitre(String titre) {
		setProp(EWDPropriete.PROP_TITRE, titre);
	}

	public WDObjet getDateDebut() {
		return getProp(EWDPropriete.PROP_DATEDEBUT);
	}

	public void setDateDebut(String valeur) {
		setProp(EWDPropriete.PROP_DATEDEBUT, valeur);
	}

	public WDObjet getDateFin() {
		return getProp(EWDPropriete.PROP_DATEFIN);
	}

	public void setDateFin(String valeur) {
		setProp(EWDPropriete.PROP_DATEFIN, valeur);
	}

	public WDChaine getImage() {
		return WDObjet.toChaine(getProp(EWDPropriete.PROP_IMAGE));
	}

	public void setImage(String image) {
		setProp(EWDPropriete.PROP_IMAGE, image);
	}

	public WDEntier4 getCouleurFond() {
		// The property value is read as an int and wrapped in a new WDEntier4 on each call.
		return new WDEntier4(getProp(EWDPropriete.PROP_COULEURFOND).getInt());
	}

	public void setCouleurFond(int couleur) {
		setProp(EWDPropriete.PROP_COULEURFOND, couleur);
	}

	public WDObjet getNote() {
		return getProp(EWDPropriete.PROP_NOTE);
	}

	public void setNote(String note) {
		setProp(EWDPropriete.PROP_NOTE, note);
	}
}
