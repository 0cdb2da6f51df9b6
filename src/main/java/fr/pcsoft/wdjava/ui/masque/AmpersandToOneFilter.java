package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Controleur de filtre "remplace '&' par '1'"<br>
 */
class AmpersandToOneFilter implements MaskCharFilter {
	private static final String S_SEPARATEUR = "&"; //$NON-NLS-1$

	final MaskEditor editor;

	/**
	 * Constructeur.<br>
	 * 
	 * @param properties
	 * le controleur parent.
	 */
	AmpersandToOneFilter(final MaskEditor properties) {
		this.editor = properties;
	}

	@Override
	public String filter(String content,
			int originalLen, ChampSaisissable textEditor) {
		if (content != null) {
			return StringUtils.replaceAll(content, S_SEPARATEUR, "1"); //$NON-NLS-1$
		} else {
			return content;
		}
	}
}
