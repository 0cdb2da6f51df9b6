/*
 * Describes one page: the window name, optional parameters, a position and the internal window
 * loaded for it, which is null until set. release drops the name, parameters and window, so the
 * item no longer refers to them.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Page gérée par l'adaptateur des fenêtres internes.
 */
public class PageItem {

	private WDFenetreInterne fenetreInterne = null;

	private String name;

	private WDObjet[] params;

	/**
	 * Stays -1 until setPosition is called.
	 */
	private int position = -1;

	PageItem( String p_strNom, WDObjet[] p_lisParam ) {
		name = p_strNom;
		params = p_lisParam;
	}

	/**
	 * Returns a shallow copy, so callers can't replace the item's own entries; a null array stays
	 * null.
	 */
	public final WDObjet[] getParams() {
		if( params != null ) {
			int l = params.length;
			WDObjet[] result = new WDObjet[l];
			System.arraycopy( params, 0, result, 0, l );
			return result;
		}
		return null;
	}

	public final int getPosition() {
		return position;
	}

	final void setPosition( int p_iPosition ) {
		position = p_iPosition;
	}

	public void release() {
		name = null;
		params = null;
		fenetreInterne = null;
	}

	/**
	 * @return the fenetreInterne
	 */
	public final WDFenetreInterne getFenetreInterne() {
		return fenetreInterne;
	}

	/**
	 * @param fenetreInterne
	 *            the fenetreInterne to set
	 */
	public final void setFenetreInterne( WDFenetreInterne fenetreInterne ) {
		this.fenetreInterne = fenetreInterne;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
}
