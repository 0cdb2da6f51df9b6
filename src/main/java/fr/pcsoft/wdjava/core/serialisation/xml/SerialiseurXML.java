/*
 * Builds XML text line by line in a StringBuilder, with the nesting depth tracked by ouvrirNiveau
 * and fermerNiveau. writeField writes an ISerialisable value as an element that wraps the value's
 * own recursive serialize output one level deeper, and writes any other value as escaped text.
 * getReference hands out sequential ids per object, keyed by identity, so two equal but distinct
 * objects get different references.
 */
package fr.pcsoft.wdjava.core.serialisation.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialisation.ISerialisable;

import java.io.IOException;
import java.util.IdentityHashMap;

/**
 * Sérialisation XML d'objets : texte indenté par niveau ; chaque objet reçoit une référence unique, les membres
 * simples sont écrits comme éléments texte, les membres objets sont écrits récursivement.
 */
public class SerialiseurXML implements XmlWriter {

	private final StringBuilder texte = new StringBuilder();
	private final IdentityHashMap<Object, String> references = new IdentityHashMap<Object, String>();
	private int niveau = 0;
	private String membreCourant = null;

	public void ouvrirNiveau() {
		this.niveau++;
	}

	public void fermerNiveau() {
		// Never goes below zero, so an extra close is ignored.
		if (this.niveau > 0) {
			this.niveau--;
		}
	}

	/** Écrit une ligne au niveau courant. */
	public void ecrire(String ligne) throws IOException {
		// Because the loop starts at 1, levels 0 and 1 get no tab and level 3 gets two; every line
		// ends with CRLF.
		for (int i = 1; i < this.niveau; i++) {
			this.texte.append('\t');
		}
		this.texte.append(ligne).append("\r\n");
	}

	/**
	 * Référence de l'objet dans le document ("1", "2"...).
	 *
	 * @param bExistante vrai pour ne renvoyer qu'une référence déjà attribuée ("" sinon)
	 */
	public String getReference(Object objet, boolean bExistante) {
		String ref = this.references.get(objet);
		if (ref == null) {
			if (bExistante) {
				return "";
			}
			// References start at 1 and follow the count of objects already seen: the third new
			// object gets "3".
			ref = String.valueOf(this.references.size() + 1);
			this.references.put(objet, ref);
		}
		return ref;
	}

	@Override
	public void setCurrentField(String nom) {
		this.membreCourant = nom;
	}

	public String getCurrentField() {
		return this.membreCourant;
	}

	@Override
	public void writeField(String nom, WDObjet valeur) throws IOException {
		final ISerialisable objet = valeur == null ? null : valeur.checkType(ISerialisable.class);
		if (objet != null) {
			ecrire("<" + nom + ">");
			// Each ouvrirNiveau is matched by a fermerNiveau, so the closing tag returns to the
			// opening tag's depth.
			ouvrirNiveau();
			objet.serialize(this);
			fermerNiveau();
			ecrire("</" + nom + ">");
		} else {
			// A null value writes an empty element, since echapper cannot take null.
			ecrire("<" + nom + ">" + echapper(valeur == null ? "" : valeur.getString()) + "</" + nom + ">");
		}
	}

	public static String echapper(String s) {
		final StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getTexte() {
		return this.texte.toString();
	}

	@Override
	public String toString() {
		return getTexte();
	}
}
