/*
 * Adds a width and a height to the point. It reuses the parent's x and y, its X and Y properties
 * and its string form, and appends ",largeur,hauteur" to that string. Property calls fall back to
 * WDPoint for X and Y. When assigning from text, the point parses the first two parts and this
 * class then reads the last two.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Rectangle (..X, ..Y, ..Largeur, ..Hauteur) en pixels. En chaîne : "x,y,largeur,hauteur".
 */
public class WDRectangle extends WDPoint {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDRectangle> CREATOR = new RectangleAllocator();

	protected int largeur = 0;
	protected int hauteur = 0;

	public WDRectangle() {
	}

	public WDRectangle(int x, int y, int largeur, int hauteur) {
		super(x, y);
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	@Override
	public int getTypeVar() {
		return 151;
	}

	@Override
	public String getNomType() {
		return "Rectangle";
	}

	public int getWidth() {
		return this.largeur;
	}

	public int getHeight() {
		return this.hauteur;
	}

	@Override
	public String getString() {
		// This builds on the point's "x,y", so a 10 by 20 rectangle at 1,2 prints as "1,2,10,20".
		return super.getString() + "," + this.largeur + "," + this.hauteur;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_LARGEUR:
			return new WDEntier4(this.largeur);
		case PROP_HAUTEUR:
			return new WDEntier4(this.hauteur);
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_LARGEUR:
			this.largeur = valeur.getInt();
			break;
		case PROP_HAUTEUR:
			this.hauteur = valeur.getInt();
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDRectangle r = valeur == null ? null : valeur.checkType(WDRectangle.class);
		if (r != null) {
			setCoord(r.x, r.y);
			this.largeur = r.largeur;
			this.hauteur = r.hauteur;
			return;
		}
		// For a WDPoint source that is not a rectangle, the parent copies x and y. Its string
		// "x,y" has only two parts, so the width and height become 0.
		super.setValeur(valeur);
		// The text is split again with the same separators the parent used, so parts 2 and 3 line
		// up with the x and y it just read: "1;2;30;40" gives a width of 30 and a height of 40.
		final String[] parts = (valeur == null ? "" : valeur.getString()).split("[,;]");
		this.largeur = parts.length > 2 ? (int) fr.pcsoft.wdjava.core.DataConverter.chaineVersReel(parts[2]) : 0;
		this.hauteur = parts.length > 3 ? (int) fr.pcsoft.wdjava.core.DataConverter.chaineVersReel(parts[3]) : 0;
	}

	@Override
	public void razVariable() {
		super.razVariable();
		this.largeur = 0;
		this.hauteur = 0;
	}
}
