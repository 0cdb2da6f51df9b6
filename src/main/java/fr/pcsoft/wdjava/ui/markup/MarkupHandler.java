package fr.pcsoft.wdjava.ui.markup;

/**
 * Receives the text and the style attributes found while parsing formatted text.
 */
public interface MarkupHandler {
	void setAttribute(StyleAttribute _attribute, String _sValue);

	void setAttribute(StyleAttribute _attribute, int _nValue);

	void setAttribute(StyleAttribute _attribute, boolean _bValue);

	void setAttribute(StyleAttribute _attribute, double _dValue);

	void setLink(StyleAttribute _attribute, String... _sURLInfos);

	void appendText(String _sText);
}
