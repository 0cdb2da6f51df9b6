package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.xsd.XSDDocument;
import fr.pcsoft.wdjava.ws.xsd.model.XSDElement;

/**
 * Classe de base pour les collection d'objets SOAP contenus dans une enveloppe.
 */
abstract class WDWSEntiteCollection extends WDWSEntiteXSD implements IWDCollection {

	WDWSEntiteCollection(XSDDocument owner, XSDElement elementType) {
		super(owner, elementType);
	}

	public abstract void setElements(IWDCollection pArray);
}
