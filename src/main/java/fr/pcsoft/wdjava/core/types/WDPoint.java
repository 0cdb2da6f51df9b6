/*
 * Integer point whose x and y fields are exposed as the X and Y properties. A property read
 * returns a new WDEntier4, so changing the returned value does not move the point. Assignment
 * accepts another point or text such as "10,20" or "10;20", and WDRectangle reuses this parsing
 * for its first two parts.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Point (..X, ..Y) en pixels. En chaîne : "x,y".
 */
public class WDPoint extends WDObjet {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDPoint> CREATOR = new PointAllocator();

	protected int x = 0;
	protected int y = 0;

	public WDPoint() {
	}

	public WDPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	@Override
	public int getTypeVar() {
		return 150;
	}

	@Override
	public String getNomType() {
		return "Point";
	}

	public int getXCoord() {
		return this.x;
	}

	public int getYCoord() {
		return this.y;
	}

	public void setCoord(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String getString() {
		return this.x + "," + this.y;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_X:
			return new WDEntier4(this.x);
		case PROP_Y:
			return new WDEntier4(this.y);
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_X:
			// The new coordinate comes from the value's getInt, so a WDReel holding 3.9 sets 3.
			this.x = valeur.getInt();
			break;
		case PROP_Y:
			this.y = valeur.getInt();
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	/** Affectation depuis un point ou une chaîne "x,y". */
	@Override
	public void setValeur(WDObjet valeur) {
		final WDPoint p = valeur == null ? null : valeur.checkType(WDPoint.class);
		if (p != null) {
			setCoord(p.x, p.y);
			return;
		}
		// Commas and semicolons both split the parts. A null source becomes a single empty part,
		// which goes through chaineVersReel for x while y falls back to 0.
		final String[] parts = (valeur == null ? "" : valeur.getString()).split("[,;]");
		// Missing parts default to 0, so "5" sets x from 5 and y to 0. Parts after the second are
		// ignored here, and a parsed 3.6 becomes 3 through the int cast.
		setCoord(parts.length > 0 ? (int) fr.pcsoft.wdjava.core.DataConverter.chaineVersReel(parts[0]) : 0,
				parts.length > 1 ? (int) fr.pcsoft.wdjava.core.DataConverter.chaineVersReel(parts[1]) : 0);
	}

	@Override
	public void razVariable() {
		setCoord(0, 0);
	}
}
