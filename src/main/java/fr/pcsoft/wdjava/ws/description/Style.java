/*
 * Names the two SOAP binding styles, document and rpc, as a plain enum with no extra state.
 */
package fr.pcsoft.wdjava.ws.description;

/**
 * Style d'une liaison SOAP (attribut style de soap:binding / soap:operation) : document ou rpc.
 */
public enum Style {
	DOCUMENT,
	RPC
}
