/*
 * Immutable font description: the constructor folds the four boolean flags into one style bit
 * mask, and the is* methods each test one bit of it. The size is kept as a float in its display
 * unit and is only rounded when read.
 */
package fr.pcsoft.wdjava.ui.font;

/**
 * Police décrite par le code généré : nom, taille dans une unité d'affichage et style.
 */
public class UnitFont implements FontDescriptor {

	private final String name;
	private final float size;
	private final int style;
	private final int displayUnit;

	public UnitFont(String name, float size, boolean bold, boolean italic, boolean underline, boolean strikeThrough, int displayUnit) {
		// A null name becomes an empty string, so getName never returns null.
		this.name = name != null ? name : "";
		this.size = size;
		this.style = (bold ? BOLD : 0) | (italic ? ITALIC : 0) | (underline ? UNDERLINE : 0) | (strikeThrough ? STRIKE_THROUGH : 0);
		this.displayUnit = displayUnit;
	}

	@Override
	public int getSize() {
		// Rounds half up without converting the unit: 10.5 gives 11, 10.4 gives 10.
		return Math.round(size);
	}

	/** Unité de la taille (voir DimensionUtils.UNIT_*). */
	public int getDisplayUnit() {
		return displayUnit;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getStyle() {
		return style;
	}

	@Override
	public boolean isBold() {
		return (style & BOLD) != 0;
	}

	@Override
	public boolean isItalic() {
		return (style & ITALIC) != 0;
	}

	@Override
	public boolean isUnderline() {
		return (style & UNDERLINE) != 0;
	}

	@Override
	public boolean isStrikeThrough() {
		return (style & STRIKE_THROUGH) != 0;
	}

	@Override
	public boolean isDynamic() {
		// Always false: every value is fixed at construction.
		return false;
	}
}
