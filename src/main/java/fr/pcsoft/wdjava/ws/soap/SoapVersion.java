/*
 * Distinguishes SOAP 1.1 bindings from SOAP 1.2 ones; the constants carry no data of their own.
 */
package fr.pcsoft.wdjava.ws.soap;

/**
 * Version du protocole SOAP d'une liaison (binding) WSDL : 1.1 ou 1.2.
 */
public enum SoapVersion {
	VERSION_11,
	VERSION_12
}
