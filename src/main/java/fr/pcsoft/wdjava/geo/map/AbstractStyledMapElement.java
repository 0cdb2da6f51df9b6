/*
 * Adds a lazily created PatternStyle to map elements that draw a shape, covering pen and brush
 * colors, a fill flag and two numeric style values on top of the base element's properties.
 * Property methods look codes up in PolylinePropertyIndex and pass unknown codes to the base
 * class, so name, description, callback, visibility and altitude still work. Colors that are read
 * out are wrapped in setter objects that point back at this element and write through
 * configurePrimaryDrawing or setupAltDrawingContext. reset, release and copyFrom manage the style
 * instance alongside the base state.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public abstract class AbstractStyledMapElement extends AbstractMapElement {
	/**
	 * Le style de dessin de l'élément.
	 */
	protected PatternStyle style;

	/**
	 * Constructeur d'un élément de carte dessinant une forme géométrique.
	 */
	public AbstractStyledMapElement() {
		super();
	}

	/**
	 * Réinitialise l'élément de carte.<br>
	 */
	protected void reset() {
		// When reset runs from the base constructor, style is still null, so only later resets
		// take the onChange branch.
		super.reset();

		if (style != null) {
			style.onChange();
			style = null;
		}
	}

	/**
	 * Cette fonction libère les ressources utilisées par l'élément de carte.<br>
	 */
	public void release() {
		// After this, the next style property access recreates an empty style through getStyle.
		if (style != null) {
			style.onChange();
			style = null;
		}
	}

	protected final PatternStyle getStyle() {
		// Lazy creation means that even reading a style property through getProp allocates a
		// style; callers never get null.
		if (style == null) {
			style = new PatternStyle();
		}
		return style;
	}

	protected <T extends AbstractMapElement> void copyFrom(T source) {
		super.copyFrom(source);

		AbstractStyledMapElement masterA = source.checkType(AbstractStyledMapElement.class);

		if (masterA != null) {
			// A new PatternStyle is built from the source's, so the two elements don't hold the
			// same style object. A source with no style leaves this element with none, and a
			// source that isn't styled keeps this element's current style.
			this.style = (masterA.style != null ? new PatternStyle(masterA.style) : null);
		}
	}

	private void setBrushColor(int brushColor) {
		getStyle().fillColor = brushColor;
	}

	private void setPenColor(int penColor) {
		getStyle().strokeColor = penColor;
	}

	private void setFilled(boolean filled) {
		getStyle().enabled = filled;
	}

	private void setStrokeWidth(int strokeWidth) {
		// Property code 5 is stored in the style's patternType and read back unchanged by getProp.
		getStyle().patternType = strokeWidth;
	}

	private void setOpacity(int opacity) {
		// Property code 4 is converted with DimensionUtils.toPixelsInt and stored in strokeWidth;
		// getProp converts it back with pixelsToDensityUnit.
		getStyle().strokeWidth = DimensionUtils.toPixelsInt(opacity, 2);
	}

	private void setPenColor(WDObjet n) {
		WDCouleurWL color = n.checkType(WDCouleurWL.class);
		// A WDCouleurWL supplies its color directly; any other value is read as an integer and
		// passed through ColorUtils2.resolveColor.
		int penColor = (color != null ? color.getColor() : ColorUtils2.resolveColor(n.getInt()));
		setPenColor(penColor);
	}

	private void setBrushColor(WDObjet p) {
		WDCouleurWL color = p.checkType(WDCouleurWL.class);
		int brushColor = (color != null ? color.getColor() : ColorUtils2.resolveColor(p.getInt()));
		setBrushColor(brushColor);
	}

	public void setProp(EWDPropriete prop, WDObjet value) {
		// Code 0 and any code not listed fall to the base setter, which maps the property again
		// with its own PropertyOrdinalMap table.
		switch (PolylinePropertyIndex.indices[prop.ordinal()]) {
			case 3:
				setPenColor(value);
				break;
			case 2:
				setBrushColor(value);
				break;
			case 1:
				setFilled(value.getBoolean());
				break;
			case 4:
				setOpacity(value.getInt());
				break;
			case 5:
				setStrokeWidth(value.getInt());
				break;
			default:
				super.setProp(prop, value);
		}
	}

	public void setPropInt(EWDPropriete prop, int value) {
		switch (PolylinePropertyIndex.indices[prop.ordinal()]) {
			case 3:
				// Integer colors go through the same resolveColor step as the object form, so both
				// setter paths store colors alike.
				setPenColor(ColorUtils2.resolveColor(value));
				break;
			case 2:
				setBrushColor(ColorUtils2.resolveColor(value));
				break;
			case 5:
				setStrokeWidth(value);
				break;
			case 4:
				setOpacity(value);
				break;
			default:
				super.setPropInt(prop, value);
		}
	}

	public void setPropBooleen(EWDPropriete prop, boolean value) {
		switch (PolylinePropertyIndex.indices[prop.ordinal()]) {
			case 1:
				setFilled(value);
				break;
			default:
				super.setPropBooleen(prop, value);
		}
	}

	public WDObjet getProp(EWDPropriete prop) {
		switch (PolylinePropertyIndex.indices[prop.ordinal()]) {
			case 3:
				return getPenColor();
			case 2:
				return getBrushColor();
			case 4:
				return new WDEntier4(DimensionUtils.pixelsToDensityUnit(getStyle().strokeWidth, 1));
			case 5:
				return new WDEntier4(getStyle().patternType);
			case 1:
				return new WDBooleen(getStyle().enabled);
		}
		return super.getProp(prop);
	}

	/** Couleur de trait changée par la couleur rendue par ..CouleurTrait (PrimaryColorSetter). */
	void configurePrimaryDrawing(WDObjet couleur) {
		setPenColor(couleur);
	}

	/** Couleur de fond changée par la couleur rendue par ..CouleurFond (SecondaryColorSetter). */
	void setupAltDrawingContext(WDObjet couleur) {
		setBrushColor(couleur);
	}

	private WDCouleurWL getBrushColor() {
		// The red and blue channels of the returned color are swapped relative to the stored fill
		// color.
		return new SecondaryColorSetter(this, ColorUtils2.swapRedBlue(getStyle().fillColor));
	}

	private WDCouleurWL getPenColor() {
		return new PrimaryColorSetter(this, ColorUtils2.swapRedBlue(getStyle().strokeColor));
	}

	public String getUniqueId() {
		// Uses this abstract class's name rather than the runtime subclass, so ids of styled
		// elements differ only by their names.
		return getName2() + CoreConstants.SEPARATOR + AbstractStyledMapElement.class.getName();
	}
}
