/*
 * Gives each standard font the character encoding its text uses; PsFontType ties every font to
 * exactly one constant, and BUILTIN carries a null name.
 */
package fr.pcsoft.wdjava.print.postscript;

/** Codage des caractères d'une police standard. */
public enum PsEncoding {
	/** Page de code Windows occidentale (1252), celle des polices texte. */
	WIN_ANSI("WinAnsiEncoding"),
	/** Codage propre à la police (Symbol, ZapfDingbats). */
	BUILTIN(null);

	private final String name;

	PsEncoding(String name) {
		this.name = name;
	}

	/** Nom du codage dans le document ; null pour le codage propre à la police. */
	public String getName() {
		return name;
	}
}
