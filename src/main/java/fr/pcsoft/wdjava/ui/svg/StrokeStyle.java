package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle;

import java.util.LinkedList;
import java.util.List;

/**
 * Ensemble des styles qui peuvent être appliqués à un tracé.
 * Par défaut, un tracé est formé d'un remplissage sans contour ({@link #getDefault()}).<br>
 * L'instance par défaut est partagée et n'est jamais libérée.
 *
 */
final class StrokeStyle implements Cloneable {

	private static final String LOG_TAG = decrypt(prepare("")); 
    /**
     * Indique qu'aucun flag n'est positionné pour un StrokeStyle. 
     */
    public static final int UNSET = -1;

	/**
	 * Le pinceau de remplissage.
	 */
	static final long FLAG_FILL_PAINT = 1;
	/**
	 * Le paramètre de mise à l'échelle. 
	 */
	static final long FLAG_SCALE = 2;
	/**
	 * Le pinceau de tracé
	 */
	static final long FLAG_STROKE_PAINT = 4;
	/**
	 * L'opacité du remplissage.
	 */
	static final long FLAG_FILL_OPACITY = 8;
	/**
	 * L'épaisseur du tracé.
	 */
	static final long FLAG_STROKE_WIDTH = 16;
	/**
	 * Le type du bout de ligne.
	 */
	static final long FLAG_CAP = 32;
	/**
	 * La jonction des lignes.
	 */
	static final long FLAG_JOIN = 64;
	/**
	 * La limite de contour.
	 */
	static final long FLAG_MITER_LIMIT = 128;
	/**
	 * Le modèle de tracés.
	 */
	static final long FLAG_DASH_ARRAY = 256;
	/**
	 * La marge avant le début du tracé.
	 */
	static final long FLAG_DASH_OFFSET = 512;
	/**
	 * L'opacité du tracé.
	 */
	static final long FLAG_STROKE_OPACITY = 1024;
	/**
	 * Le pinceau de remplissage des caractères. 
	 */
	static final long FLAG_TEXT_PAINT = 2048;
	/**
	 * Le nom de la police.
	 */
	static final long FLAG_NAMES = 4096;
	/**
	 * La taille de la police.
	 */
	static final long FLAG_FONT_SIZE = 8192;
	/**
	 * L'épaisseur de la police.
	 */
	static final long FLAG_WEIGHT = 16384;
	/**
	 * L'espacement des lettres.
	 */
	static final long FLAG_LETTER_SPACING = 32768;
	/**
	 * La règle de remplissage
	 */
	static final long FLAG_FILL_RULE = 65536;
	/**
	 * Indique si l'élément est visible ou non.
	 */
	static final long FLAG_VISIBLE = 131072;
	/**
	 * L'indicateur d'anti-aliasing.
	 */
	static final long FLAG_ANTI_ALIAS = 262144;
	/**
	 * La couleur de l'ombre.
	 */
	static final long FLAG_SHADOW = 524288;
	/**
	 * La ratio entre la hauteur et la largueur de l'élément.
	 */
	static final long FLAG_RATIO = 1048576;
	
	/**
	 * L'identifiant de style par défaut.
	 */
	public final static int DEFAULT_STYLE_ID = 1;

	/**
	 * L'épaisseur de police normale.
	 */
	public final static int WEIGHT_NORMAL = 400;

	/**
	 * L'épaisseur de police grasse.
	 */
	public final static int WEIGHT_BOLD = 700;

	public final static String TEXT = decrypt(prepare(""));

	private static StrokeStyle DEFAULT_INSTANCE = null;

	/**
	 * Les drapeaux de modifications positionnés sur le style.
	 */
	long changeFlags = 0;

	/**
	 * Le pinceau de remplissage.
	 */
	Paint2 fillPaint;

	/**
	 * Le paramètre de mise à l'échelle. 
	 */
	float scale;
	/**
	 * Le pinceau de tracé.
	 */
	Paint2 strokePaint;

	/**
	 * L'opacité du remplissage: 0.0 -> 1.0
	 */
	float fillOpacity;

	/**
	 * L'épaisseur du tracé.
	 */
	Length strokeWidth;

	/**
	 * Le type du bout de ligne.
	 */
	CapStyle cap;

	/**
	 * La jonction des lignes.
	 */
	JoinStyle join;

	/**
	 * La limite de contour.
	 */
	float miterLimit;

	/**
	 * Le modèle de tracés.
	 */
	Length[] dashArray;

	/**
	 * La marge avant le début du tracé.
	 */
	Length dashOffset;

	/**
	 * L'opacité du tracé : 0.0 -> 1.0
	 */
	float strokeOpacity;

	/**
	 * Le pinceau de remplissage des caractères. 
	 */
	Paint2 textPaint;

	/**
	 * Le nom de la police.
	 */
	List<String> fontFamilies;
	
	/**
	 * La taille de la police.
	 */
	Length fontSize;

	/**
	 * L'épaisseur de la police. 
	 */
	int weight;

	/**
	 * L'espacement des lettres.
	 */
	int letterSpacing;
	
	/**
	 * La règle de remplissage.
	 */
	int fillRule;
	
	/**
	 * Indique si l'élément est entièrement visible ou non.
	 */
	boolean visible;
	
	/**
	 * L'indice d'anti-aliasing
	 */
	boolean antiAlias;
	
	/**
	 * La couleur de l'ombre.
	 */
	Paint2 shadowPaint;
	
	/**
	 * La ratio entre le hauteur et la largeur de l'élément.
	 */
	float ratio;

	StrokeStyle() {
	}

	/**
	 * Libère les ressources allouées par le style, sauf pour le style par défaut.
	 */
	public void release() {
		if (!isDefault()) {
			if (fillPaint != null) {
				fillPaint.release();
				fillPaint = null;
			}
			if (strokePaint != null) {
				strokePaint.release();
				strokePaint = null;
			}
			if (strokeWidth != null) {
				strokeWidth.releaseUnit();
				strokeWidth = null;
			}
			cap = null;
			join = null;
			dashArray = null;
			dashOffset = null;

			if (fontFamilies != null) {
				fontFamilies.clear();
				fontFamilies = null;
			}
			if (fontSize != null) {
				fontSize.releaseUnit();
				fontSize = null;
			}
			if (shadowPaint != null) {
				shadowPaint.release();
				shadowPaint = null;
			}
			
		}
	}

	/**
	 * Méthode service permettant de créer une instance de {@link StrokeStyle} par défaut.
	 * @return une instance par défaut.
	 */
	static StrokeStyle getDefault() {
		if (DEFAULT_INSTANCE == null) {
			DEFAULT_INSTANCE = new StrokeStyle();
			DEFAULT_INSTANCE.changeFlags = -1;
			DEFAULT_INSTANCE.fillPaint = NumberValue.DEFAULT_PAINT;
			DEFAULT_INSTANCE.scale = 1f;
			DEFAULT_INSTANCE.strokePaint = null;
			DEFAULT_INSTANCE.fillOpacity = 1f;
			DEFAULT_INSTANCE.strokeWidth = new Length(1f);
			DEFAULT_INSTANCE.cap = CapStyle.BUTT;
			DEFAULT_INSTANCE.join = JoinStyle.MITER;
			DEFAULT_INSTANCE.miterLimit = 4f;
			DEFAULT_INSTANCE.dashArray = null;
			DEFAULT_INSTANCE.dashOffset = new Length(0f);
			DEFAULT_INSTANCE.strokeOpacity = 1f;
			DEFAULT_INSTANCE.textPaint = NumberValue.DEFAULT_PAINT;
			DEFAULT_INSTANCE.fontFamilies = null;
			DEFAULT_INSTANCE.fontSize = new Length(12f, LengthUnit.pt);
			DEFAULT_INSTANCE.weight = 400;
			DEFAULT_INSTANCE.letterSpacing = 0;
			DEFAULT_INSTANCE.fillRule = 0;
			DEFAULT_INSTANCE.visible = true;
			DEFAULT_INSTANCE.antiAlias = true;
			DEFAULT_INSTANCE.shadowPaint = NumberValue.DEFAULT_PAINT;
			DEFAULT_INSTANCE.ratio = 1f;
		}
		return DEFAULT_INSTANCE;
	}

	/**
	 * Sets the {@link #fillPaint}.
	 *
	 * @param fillPaint value to set this to
	 */
	public final void setFillPaint(Paint2 fillPaint) {
		this.fillPaint = fillPaint;
		changeFlags |= FLAG_FILL_PAINT;
	}

	/**
	 * Sets the {@link #strokePaint}.
	 *
	 * @param strokePaint value to set this to
	 */
	public final void setStrokePaint(Paint2 strokePaint) {
		this.strokePaint = strokePaint;
		changeFlags |= FLAG_STROKE_PAINT;
	}

	/**
	 * Sets the {@link #fillOpacity} in the given
	 * percentage (from 0.0 (transparent) to 1.0 (opaque))
	 *
	 * @param value The value from 0.0 (transparent) to 1.0 (opaque)
	 */
	public final void setFillOpacity(float value) {
		this.fillOpacity = value;
		changeFlags |= FLAG_FILL_OPACITY;
	}

	/**
	 * Sets the {@link #strokeWidth} (of the outline).
	 *
	 * @param width The width
	 */
	public final void setStrokeWidth(Length width) {
		this.strokeWidth = width;
		changeFlags |= FLAG_STROKE_WIDTH;
	}

	/**
	 * Sets the {@link #cap} where a stroke ends.
	 *
	 * @param capStyle the cap style that represents the ending of a stroke
	 */
	public final void setCap(CapStyle capStyle) {
		this.cap = capStyle;
		changeFlags |= FLAG_CAP;
	}

	/**
	 * Sets the {@link #join}
	 *
	 * @param joinStyle a join style to set this to
	 */
	public final void setJoin(JoinStyle joinStyle) {
		this.join = joinStyle;
		changeFlags |= FLAG_JOIN;
	}

	/**
	 * Sets the {@link #miterLimit}
	 *
	 * @param miterLimit the miter limit
	 */
	public final void setMiterLimit(final float miterLimit) {
		this.miterLimit = miterLimit;
		changeFlags |= FLAG_MITER_LIMIT;
	}

	/**
	 * Sets the {@link #dashArray} which denotes the pattern for a stroke.
	 *
	 * @param dashArray the pattern like {4, 6, 4, 6}
	 */
	public final void setDashArray(Length[] dashArray) {
		this.dashArray = dashArray;
		changeFlags |= FLAG_DASH_ARRAY;
	}

	/**
	 * Sets the {@link #dashOffset} This is where the stroke pattern starts from
	 *
	 * @param dashOff the value specified in the stroke pattern
	 */
	public final void setDashOffset(Length dashOff) {
		this.dashOffset = dashOff;
		changeFlags |= FLAG_DASH_OFFSET;
	}

	/**
	 * Sets the {@link #strokeOpacity} in the given percentage (from 0.0
	 * (transparent) to 1.0 (opaque))
	 *
	 * @param strokeOpacity The value from 0.0 (transparent) to 1.0 (opaque)
	 */
	public final void setStrokeOpacity(float strokeOpacity) {
		this.strokeOpacity = strokeOpacity;
		changeFlags |= FLAG_STROKE_OPACITY;
	}

	/**
	 * Sets the {@link #textPaint}
	 *
	 * @param tPaint the paint to use for painting text
	 */
	public final void setTextPaint(Paint2 tPaint) {
		textPaint = tPaint;
		changeFlags |= FLAG_TEXT_PAINT;
	}

	/**
	 * Sets the {@link #fontFamilies}
	 *
	 */
	public final void setFontFamilies(List<String> lstFonts) {
		fontFamilies = lstFonts;
		changeFlags |= FLAG_NAMES;
	}
	
	public final void setFontSize(Length size) {
		fontSize = size;
		changeFlags |= FLAG_FONT_SIZE;
	}

	public final void setWeight(int iWeight) {
		weight = iWeight;
		changeFlags |= FLAG_WEIGHT;
	}

	public final void setLetterSpacing(int iSpacing) {
		letterSpacing = iSpacing;
		changeFlags |= FLAG_LETTER_SPACING;
	}

	/**
	 * Change les attributs de police.
	 * @param lstNames Les noms des polices dans l'ordre.
	 * @param iSpacing Espacement des lettres
	 * @param sizeFont Taille de la police
	 * @param iWeight Epaisseur de police. 
	 */
	public final void setFont(List<String> lstNames,int iSpacing, Length sizeFont,int iWeight) {
		fontFamilies = lstNames;
		letterSpacing = iSpacing;
		weight = iWeight;
		fontSize = sizeFont;
		changeFlags |= FLAG_NAMES | FLAG_LETTER_SPACING | FLAG_FONT_SIZE | FLAG_WEIGHT;
	}

	public final void setFillRule(int fillRule) {
		this.fillRule = fillRule;
		changeFlags |= FLAG_FILL_RULE;
	}

	public final void setVisible(boolean lVisible) {
		visible = lVisible;
		changeFlags |= FLAG_VISIBLE;
	}

	public final void setAntiAlias(boolean lAntiAlias) {
		antiAlias = lAntiAlias;
		changeFlags |= FLAG_ANTI_ALIAS;
	}

	public final void setShadowPaint(Paint2 paint) {
		shadowPaint = paint;
		changeFlags |= FLAG_SHADOW;
	}
	
	public final void setRatio(float value) {
		ratio = value;
		changeFlags |= FLAG_RATIO;
	}
	
	public final void setScale(float value) {
		scale= value;
		changeFlags |= FLAG_SCALE;
	}
	
	public final boolean isDefault() {
		return this == DEFAULT_INSTANCE;
	}
	
	public final boolean isFlagSet(long flag) {
		return (changeFlags & flag) != 0;
	}
	
	public final void reset() {
		visible = true;
		strokeOpacity = 1f;
		shadowPaint = NumberValue.DEFAULT_PAINT;
		ratio= 1f;
	}
	
	/**
	 * Clone ce {@link StrokeStyle} ; le modèle de tracés et la liste des polices sont recopiés.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		StrokeStyle s = null;
		try {
			s = (StrokeStyle) super.clone();
			if (dashArray != null) {
				s.dashArray = dashArray.clone();
			}
			if (fontFamilies != null) {
				s.fontFamilies = new LinkedList<String>(fontFamilies);
			}
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logError(LOG_TAG,e);
			s = new StrokeStyle();
		}
		return s;
	}
	
	
	private static String decrypt(char[] chars) {
        int count = 0;
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    count = 71;
                    break;
                case 1:
                    count = 92;
                    break;
                case 2:
                    count = 59;
                    break;
                case 3:
                    count = 40;
                    break;
                default:
                    count = 121;
                    break;
            }
            chars[i] = (char) (c ^ count);
        }
        return new String(chars).intern();
    }

    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 121);
        }
        return chars;
    }
}
