/*
 * Geo error that carries a user message, an optional system message and a numeric code.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class GeoException extends ExecutionListener {

	/**
	 * Stays 0 unless the (int, String) constructor sets it; getErrorCode returns it.
	 */
	private int errorCode = 0;

	public GeoException(int code,String p_strMessageUtilisateur) {
		super(p_strMessageUtilisateur);
		this.errorCode = code;
	}

	public GeoException(String p_strMessageUtilisateur) {
		super(p_strMessageUtilisateur);
	}

	public GeoException(String p_strMessageUtilisateur, String p_strMessageSysteme) {
		super(p_strMessageUtilisateur, p_strMessageSysteme);
	}

	@Override
	public int getErrorCode() {
		return this.errorCode;
	}
}
