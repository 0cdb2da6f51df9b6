/*
 * Facebook-module error that only carries a message for WDException.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class WDFBException extends WDException {

	public WDFBException(String _msg) {
		super(_msg);
	}
}
