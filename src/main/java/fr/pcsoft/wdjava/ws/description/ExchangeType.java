package fr.pcsoft.wdjava.ws.description;

/**
 * Modèle d'échange d'une opération WSDL, déduit de l'ordre de ses messages input et output.
 */
public enum ExchangeType {
	/** Ni input ni output. */
	NONE,
	/** Input seul. */
	ONE_WAY,
	/** Input puis output. */
	REQUEST_RESPONSE,
	/** Output puis input. */
	SOLICIT_RESPONSE,
	/** Output seul. */
	NOTIFICATION
}
