package fr.pcsoft.wdjava.ui.svg;

interface TextSink {

	/**
	 * Ajout du texte spécifié dans l'objet. Butte de l'extraction de texte.
	 */
	void appendText(String text);
}
