/*
 * Base reference proxy for an element of an associative array, addressed by a key held in value.
 * Each constructor turns the given key into an object of the owner's key type. Subclasses supply
 * ensureValue, isEmpty and occurrenceCount. Increment, decrement, unary minus, opPriseReference
 * and every setValeur overload act on the object returned by ensureValue, not on the key. The type
 * code and type name come from the owner's element type. The Occurrence, Existe and Vide
 * properties are routed through PropertyOrdinalMap to the same hooks.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.math.BigDecimal;

abstract class TableauElement extends RefProxy 
{
	/// Tableau propriétaire de l'élément
	final WDTableauAssociatif owner;

		/// Valeur
	protected WDObjet value=null;
		
	/// Slot de l'élément
	protected int slot = 0;

	/// Constructeur
	public TableauElement( WDTableauAssociatif tableau, WDObjet element, int slot )
	{
		super();
		owner = tableau;
		this.value = element;
		// The check is made on the underlying value from getValeur. A key already of the key type
		// is cloned; any other key is assigned into a default object of the key type, so setValeur
		// performs the conversion.
		if( value.getValeur().getTypeVar()==tableau.getKeyType())
		{
			this.value = element.getClone();
		}
		else
		{
			this.value = WDObjetFactory.createDefault(tableau.getKeyType());
			this.value.setValeur(element);
		}
		this.slot = slot;
	}

	public TableauElement(WDTableauAssociatif tableau, String s, int slot) {
		super();
		owner = tableau;
		// Primitive keys always go into a fresh default object of the key type, whatever that type
		// is.
		value = WDObjetFactory.createDefault(tableau.getKeyType());		
		value.setValeur(s);
		this.slot = slot;
	}

	public TableauElement(WDTableauAssociatif tableau, long l, int slot) {
		super();
		owner = tableau;
		value = WDObjetFactory.createDefault(tableau.getKeyType());		
		value.setValeur(l);
		this.slot = slot;
	}

	public TableauElement(WDTableauAssociatif tableau, double d, int slot) {
		super();
		owner = tableau;
		value = WDObjetFactory.createDefault(tableau.getKeyType());		
		value.setValeur(d);
		this.slot = slot;
	}

	public TableauElement(WDTableauAssociatif tableau, boolean b, int slot) {
		super();
		owner = tableau;
		value = WDObjetFactory.createDefault(tableau.getKeyType());		
		value.setValeur(b);
		this.slot = slot;
	}

	public TableauElement(WDTableauAssociatif tableau, int i, int slot) {
		super();
		owner = tableau;
		value = WDObjetFactory.createDefault(tableau.getKeyType());		
		value.setValeur(i);
		this.slot = slot;
	}
	
	/// Synchronisation
	protected abstract WDObjet ensureValue();
	
	/// Existence
	protected abstract boolean isEmpty();
	
	/// Occurrence
	protected abstract int occurrenceCount();
	
	/// Libération
	public void release() 
	{
		// Subclass hooks such as isEmpty read value, so the element should not be used after
		// release.
		value = null;
	}
	
	// Manipulation
    public int getTypeVar() 
    {
		// Reports the owner's element type, not the key's type, because value holds only the key.
		return owner.getTypeElement();
	}
	
	/// Vide
	public WDBooleen getVide() 
	{
		return new WDBooleen( isEmpty() );
	}
    public WDEntier4 getOccurrence() 
	{
    	return new WDEntier4( occurrenceCount() );
	}

    /// Décrementation
    public void opDec() 
	{
		ensureValue().opDec();
	}
    /// Incrémentation
    public void opInc() 
	{
		ensureValue().opInc();
	}
    
	/// Opérateur moins unaire
    public WDObjet opMoinsUnaire() 
	{
		return ensureValue().opMoinsUnaire();
	}

	/// Nom du type
    public String getNomType() 
	{
    	return DataConverter.getErrorMessage(owner.getTypeElement());
	}

	/// Propriétés
	public WDObjet getProp(EWDPropriete pPropriete)
	{
		// Properties not listed in ordinalMap map to 0 and fall through to super.getProp. For
		// example, PROP_EXISTE maps to 2, which returns the negation of isEmpty.
		switch (PropertyOrdinalMap.ordinalMap[pPropriete.ordinal()])
		{
			case 1:
				return getOccurrence();
			case 2:
				return new WDBooleen(!isEmpty());
			case 3:
				return getVide();
		}
		return super.getProp(pPropriete);
	}
	
	/// Affectation d'une valeur
    public void setValeur( WDProcedureInterne pProcedure ) 
	{
		// Assignment is forwarded to the stored element that ensureValue returns; the key in value
		// stays unchanged.
		ensureValue().setValeur(pProcedure);
	}

	public void setValeur(byte pByte) 
	{
		ensureValue().setValeur(pByte);
	}

	public void setValeur(boolean pBoolean) 
	{
		ensureValue().setValeur(pBoolean);
	}

	public void setValeur( String pString ) 
	{
		ensureValue().setValeur(pString);
	}

	public void setValeur( int pInt ) 
	{
		ensureValue().setValeur(pInt);
	}

	public void setValeur( short pShort ) 
	{
		ensureValue().setValeur(pShort);
	}

	public void setValeur(long pLong ) 
	{
		ensureValue().setValeur(pLong);
	}

	public void setValeur( double pDouble ) 
	{
		ensureValue().setValeur(pDouble);
	}
	
	public void setValeur( BigDecimal pBigDecimal ) 
	{
		ensureValue().setValeur(pBigDecimal);
	}

	public void setValeur( byte[] pValue ) 
	{
		ensureValue().setValeur(pValue);
	}

	public void opPriseReference( WDObjet obj ) 
	{
    	ensureValue().opPriseReference( obj );
    }

	public void setValeur(WDObjet pSource) 
	{
    	ensureValue().setValeur(pSource);			
	}
}
