package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.wsdl.WSDocument;
import fr.pcsoft.wdjava.ws.a.schema.Node2;

/**
 * Classe de base pour les collection d'objets SOAP contenus dans une enveloppe.
 */
abstract class WDWSEntiteCollection extends WDWSEntiteXSD implements IWDCollection {

	WDWSEntiteCollection(WSDocument owner, Node2 elementType) {
		super(owner, elementType);
	}

	public abstract void setElements(IWDCollection pArray);
}
