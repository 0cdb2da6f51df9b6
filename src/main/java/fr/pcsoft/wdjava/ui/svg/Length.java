package fr.pcsoft.wdjava.ui.svg;

public final class Length {

	public Length(float fValue) {
		this(fValue,LengthUnit.px);
	}

	public Length(float fValue,LengthUnit unit) {
		value = fValue;
		this.unit = unit;
	}

	/**
	 * Libère l'unitée associée à cette valeur.
	 */
	public void releaseUnit() {
		unit = null;
	}

	/**
	 * Conversion de cette longueur/taille en nombre de pixels
	 * @param fRatioPx : le ratio en pixels appliqué aux unités physiques.
	 * @return retourne le nombre de pixels en prenant en compte le passage en pixels (1px) de source en mm, cm, inch
	 */
	public final float toPixels(float fRatioPx) {
		switch( unit ) {
			case in :
				return value*fRatioPx;
			case cm :
				return (value*fRatioPx) / 2.54F;
			case mm :
				return (value*fRatioPx) / 25.4F;
			case pt :
				return (value*fRatioPx) / 72F;
			case pc :
				return (value*fRatioPx) / 6F;
			default :
				return value;
		}
	}

	/**
	 * Retourne l'unité à utiliser pour cette dimension.
	 */
	public final LengthUnit getUnit() {
		return unit;
	}

	/**
	 * Retourne la valeur brute associée à cette taille, sans conversion d'unité.
	 */
	public final float getValue() {
		return value;
	}

	private float value = 0F;
	private LengthUnit unit;
}
