package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Interface de base pour les contrôles de l'interface Web Service.
 */
public interface WsValue
{
	/**
	 * Changement du texte du champ graphique.
	 */
	void setText( String pValeur );

	/**
	 * Change la valeur interne du champ graphique directement.
	 */
	void setObjet( WDObjet valeur );
 
	/**
	 * Vérifie l'égalité entre la valeur de cet objet et la valeur de l'objet passé en paramètre.
	 */
	boolean isEqualTo( Object obj );
 
 
	/**
	 * Indique si ce control a une valeur nulle
	 */
	boolean isEmpty();

	/**
	 * Indique si ce control a une valeur valide.
	 */
	boolean isValid();

	/**
	 * Retourne la valeur du control
	 */
	Object getValue();

	/**
	 * Retourne le texte du control
	 */
	String getText();

	/**
	 * Retourne la classe du control
	 */
	Class getValueClass();
	 
	/**
	 * Indique si ce control a défini une valeur ou non.
	 */
	boolean isFlagged();
	 
	/**
	 * Retourne le nom associé à cet objet graphique
	 */
	String getName();

	/**
	 * RAZ du control
	 */
	public void reset();
	 
	public void clear();
	  
	public WsValue copy();
	  
	public WDObjet getObjet();
  
}
