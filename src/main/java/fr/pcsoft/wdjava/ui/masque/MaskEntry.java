/*
 * One zone of a date/time mask, tied to its DateTimeMask owner. Type and length are fixed at
 * construction; only the start position and the typed text can change afterwards.
 */
package fr.pcsoft.wdjava.ui.masque;

/**
 * Élément d'un masque de date/heure : une zone (année, mois, jour, heure...) qui occupe
 * {@link #getLength()} positions à partir de {@link #getStart()} dans le texte du masque.
 */
class MaskEntry {
	final DateTimeMask owner;
	/** Texte saisi dans la zone. */
	String texte;
	private int start;
	private final int type;
	private final int length;

	MaskEntry(DateTimeMask owner, String texte, int start, int type, int length) {
		this.owner = owner;
		this.texte = texte;
		this.start = start;
		this.type = type;
		this.length = length;
	}

	int getStart() {
		return start;
	}

	void setStart(int start) {
		this.start = start;
	}

	int getType() {
		return type;
	}

	int getLength() {
		return length;
	}
}
