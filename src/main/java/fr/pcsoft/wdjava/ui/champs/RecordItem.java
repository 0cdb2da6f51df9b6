/*
 * A NamedItem bound to a record. The record number is -1 until it is set, and setPosition from
 * BindingItem stores the given position as that number.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Élément d'un champ liste qui montre un enregistrement d'un fichier : son numéro d'enregistrement, le texte
 * de la rubrique affichée et la valeur de la rubrique mémorisée.
 */
public class RecordItem extends NamedItem implements BindingItem {

	private int recordNumber = -1;
	private String valeurMemorisee;

	public RecordItem(AbstractListChamp champ, String libelle, String valeur) {
		super(champ, libelle, valeur);
		// The stored copy starts from the constructor value, which is already non-null. Later,
		// setValeur updates only this copy, and getValeur returns it instead of the original
		// value.
		valeurMemorisee = super.getValeur();
	}

	public int getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(int numEnr) {
		recordNumber = numEnr;
	}

	@Override
	public void setPosition(int position) {
		setRecordNumber(position);
	}

	@Override
	public String getValeur() {
		return valeurMemorisee;
	}

	/** La rubrique mémorisée a été relue. */
	public void setValeur(String valeur) {
		valeurMemorisee = valeur != null ? valeur : "";
	}
}
