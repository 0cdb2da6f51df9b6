package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.propertypath.SelectionCallback;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.database.engine.ItemInfo;

/**
 * Interface commune aux différents type de lien à un champ
 */
public interface FieldBinding extends SelectionCallback
{
	/**
	 * S'Il s'agit d'un lien multple ou non.
	 * @return true s'il contient plusieurs liaison
	 */
	boolean isMultiField();

	/**
	 * Indique si la table utilisée par la liaison est conforme.
	 *
	 * @param pName nom à tester
	 * @return true si cette liaison est celle correspond à la table testée
	 */
	public abstract boolean matchesTableName( String pName );

	/**
	 * Modification du nom de la table utilisée par le lien.
	 *
	 * @param pName nouveau nom de la table utilisée par la liaison
	 */
	public void setTableName( String pName );

	/**
	 * Retourne la valeur associée au binding.
	 *
	 * @return la valeur du champ lié
	 */
	@Override
	public WDObjet getValue();

	/**
	 * Retourne le champ issu de la table de base utilisée.<br>
	 * Note : ce champ est issu d'une table HFA s'il s'agit d'une liaison via une table.
	 *
	 * @return le champ de la table
	 */
	public ItemInfo getField();

	@Override
	default boolean isBoundToItem() {
		return getField() != null;
	}

	/** The item the link is on (getField under the name the table fields use). */
	default ItemInfo getItem()
	{
		return getField();
	}

	/**
	 * Retourne la table HFA associé au champ lié. <br>
	 * Retourne null si aucune table ne correspond au nom indiqué à la construction.
	 *
	 * @return objet représentant la table HFA liée à l'objet
	 */
	public HfRecordContainer getTable();

	/**
	 * Modification du nom du champ lié.
	 *
	 * @param pName nouveau nom du champ lié
	 */
	public void setFieldName( String pName );

	/**
	 * Retourne le nom du champ effectivement référencé par l'objet.<br>
	 * Note : ce champ est le champ résultat du binding (s'il s'agit d'une liaison multiple). Pour
	 * le champ lié, {@see {@link #getField()}.
	 * @return null si la liaison n'est pas valable, le nom du champ lié sinon.
	 */
	public String getFieldName();

	/**
	 * Retourne le nom de la table utilisé par la liaison.
	 * @return le nom de la table de donnée source du lien
	 */
	public String getTableName();

	/**
	 * Retourne le champ utilisé comme  source pour le binding.<br>
	 * Note : dans le cas d'un champ simple, c'est le champ issue de la table HFA. Pour un lien multiple,
	 * il s'agit du champ de la table de référence (par opposition au champ final contenant la valeur).
	 * {@see {@link #getField()}}
	 *
	 * @return le champdéfinissant la source de donnée du lien
	 */
	public ItemInfo getSourceField();

	/**
	 * Création d'un parcours permettant le parcours de tous les éléments associés au binding.
	 *
	 * @param pbFixedIndex	true si le parcours est fixe
	 * @param pModelIndex	élément "cible" du modèle de bind
	 * @param pIncFixed		écart dans le modèle de bind
	 * @param pFirst		positionnement sur le premier élément du parcours
	 * @return	le parcours créé ou null si la table ou le champ est introuvable.
	 */
	public IWDParcours createCursor( boolean pbFixedIndex, String pModelIndex, int pIncFixed, boolean pFirst );

	/** The value of a link that finds nothing. */
	WDObjet NULL_VALUE = WDObjet.NULL;

	/** Same as matchesTableName. */
	boolean isTable( String pName );

	/** Name designating the link (its alias, else table and item). */
	String getName();

	boolean isEnabled();

	void setEnabled( boolean pState );

	/** Assigns the linked item. */
	void setValue( WDObjet pValue );

	/** Copies the linked value into the target. */
	void copyValueTo( WDObjet pTarget );

	/** Forgets the table and item of the link. */
	void reset();
}
