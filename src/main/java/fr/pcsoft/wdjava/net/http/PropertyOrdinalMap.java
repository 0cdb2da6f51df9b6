/*
 * Builds a lookup table that turns the ordinal of an EWDPropriete constant into a case number from
 * 1 to 6 for a switch on the property name; any property not listed keeps the default 0.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Classe utilisée pour faire corréspondre les propriétés des objets aux indice numérique défini par le switch sur le nom de la propriété.
 */
class PropertyOrdinalMap 
{

	/**
	 * Sized to the number of EWDPropriete constants, so any constant's ordinal is a valid index.
	 */
	static final int[] propertyIndexes =  new int[ EWDPropriete.values().length ];
	static    
    {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError, leaves its slot at 0 and does not block the assignments after it.
        try 
        { 

        	propertyIndexes[ EWDPropriete.PROP_NOM.ordinal() ] = 1;

        } catch (java.lang.NoSuchFieldError ex) {}    
        
        try 
        { 
        
        	propertyIndexes[ EWDPropriete.PROP_VALEUR.ordinal() ] = 2;
        
        } catch (java.lang.NoSuchFieldError ex) {}    
        
        try 
        { 
    
        	propertyIndexes[ EWDPropriete.PROP_COMMENTAIRE.ordinal() ] = 3;
    
        } catch (java.lang.NoSuchFieldError ex) {}    
      
        try 
        { 
    
        	propertyIndexes[ EWDPropriete.PROP_DOMAINE.ordinal() ] = 4;
    
        } catch (java.lang.NoSuchFieldError ex) {}    

        try 
        { 
    
        	propertyIndexes[ EWDPropriete.PROP_CHEMIN.ordinal() ] = 5;
    
        } catch (java.lang.NoSuchFieldError ex) {}    

        try
		{

			propertyIndexes[ EWDPropriete.PROP_EXPIRATION.ordinal() ] = 6;

		} catch( java.lang.NoSuchFieldError ex ) {}

    }
}
