/*
 * Holds the settings of one chart as plain fields: titles, fonts, colours, axis bounds and
 * intervals, time-scale labels, per-index values and a 64-bit flag word. Getters and setters read
 * and write these fields. Font and colour getters substitute an application default whenever their
 * field is null, and several setters clamp their input or replace it with the -2E09 starting
 * value. Axis-dependent accessors translate the axis type's ordinal through
 * DateFieldAxisMap.axisIndex. Table values 1 and 2 select horizontal settings and 3 and 4 vertical
 * ones, while time-unit labels are routed through DateFieldAxisMap.dateFieldIndex. The constructor
 * must finish with initFlags, and the many synonym methods only forward to the primary accessors.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartComponent;
import fr.pcsoft.wdjava.ui.champs.chart.ChartRenderMode;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.render.TimeUnit;
import fr.pcsoft.wdjava.ui.champs.chart.render.LineStyle;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.masque.NumericMask;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

public final class ChartModel implements ChartComponent,Cloneable
{
	/**
	 * Nine strings are built once at class load by passing each literal through toXorChars and
	 * then decode. The constructor copies entries 0 to 6 into the time-unit labels, entry 7 is the
	 * message for a failed axis lookup, and entry 8 is the message logged when cloning fails.
	 */
	private static final String[] strings={decode(toXorChars("")),decode(toXorChars("")),decode(toXorChars("")),decode(toXorChars("")),decode(toXorChars("")),decode(toXorChars("")),decode(toXorChars("")),decode(toXorChars("")),decode(toXorChars(""))};
	private ChartSeriesType			chartStyle							=	ChartSeriesType.LINE;
	private String							titleText								=	null;
	private RectBounds			background							=	null;
	private FontDescriptor	axisFont								=	null;
	private ColorValue			axisBrush								=	null;
	private RectBounds			foreground							=	null;
	private FontDescriptor	baseFont								=	null;
	private ColorValue			labelBrush							=	null;
	private ColorValue			defaultBrush						=	null;
	private ColorValue			secondaryBrush					=	null;
	private String							horizontalTitle					=	null;
	/**
	 * All eight axis bound and interval doubles start at -2E09, and the interval setters write
	 * that same value back for unusable input, so it marks a range field that has not been given a
	 * usable value.
	 */
	private double							horizontalInterval			=	-2E09;
	private double							horizontalMin						=	-2E09;
	private double							horizontalMax						=	-2E09;
	private boolean							horizontalAxisVisible		=	true;
	private LineStyle						horizontalLineStyle			=	LineStyle.CONTINUOUS;
	private String							verticalTitle						=	null;
	private double							verticalInterval				=	-2E09;
	private double							verticalMin							=	-2E09;
	private double							verticalMax							=	-2E09;
	private double							secondaryMin						=	-2E09;
	private double							secondaryMax						=	-2E09;
	private NumericMask					dataFormat							=	null;
	private boolean							verticalAxisVisible			=	true;
	private String							secondaryVerticalTitle	=	null;
	private LineStyle						verticalLineStyle				=	LineStyle.CONTINUOUS;
	private	int							gridCount								= 10;
	private	int							precision								=	2;
	private	FontDescriptor	titleFont								=	null;
	private	ColorValue			titleBrush							=	null;
	private	FontDescriptor	legendFont							=	null;
	private	ColorValue			legendBrush							=	null;
	private	FontDescriptor	markerFont							=	null;
	private	ColorValue			markerBrush							=	null;
	private ColorValue			borderBrush							=	null;
	private ColorValue			fillBrush								=	null;
	private ColorValue			lineBrush								=	null;
	private	NumericMask			inputMask								=	null;
	private	int							decimals								=	0;
	private	int							defaultValue						=	0;
	/**
	 * Holds the per-index values read by getValueAt. It stays null until the first setValueAt
	 * creates it, and copy gives each clone its own duplicate of it.
	 */
	private	IntList					valueArray							=	null;
	private	NumericMask			scaleFormat							=	null;
	private	int							seriesIndex							=	0;
	private ChartRenderMode	chartType								=	ChartRenderMode.SIMPLE;
	private String					caption									=	null;
	private String					description							=	null;
	private	String					subtitle								=	null;
	private int							maxPoints								=	100;
	/**
	 * Seven time-unit labels, selected by getLabel and setLabel through dateFieldIndex values 1 to
	 * 7, where 1 picks firstLabel and 7 picks seventhLabel.
	 */
	private String seventhLabel;
	private String sixthLabel;
	private String fifthLabel;
	private String fourthLabel;
	private String thirdLabel;
	private String secondLabel;
	private String firstLabel;
	private long		timestamp;
	private boolean	enabled;
	/**
	 * Starts at -1, which is below the floor of 1 that setMinSize enforces, so a value of -1 can
	 * only come from the constructor.
	 */
	private int			minSize;
	private	TimeUnit		unit;
	/**
	 * Held by reference: setPoints stores the caller's own array, and copy leaves the original and
	 * the clone pointing at the same array.
	 */
	private	int[]						points;
	/**
	 * Bit word read by the hasFlagBitN tests and by the masked getters; it is changed only through
	 * setFlag, setFlags and addFlags.
	 */
	private	long						flags;
	private int opacityPercent = 100;
	private boolean lineSmoothing = false;
	/** Couleur du fond du graphique (null : transparent). */
	private ColorValue backgroundColor = null;
	/** Couleur du quadrillage. */
	private ColorValue gridColor = null;
	/** Espacement entre les barres (en pixels). */
	private int barSpacing = 0;
	/** Épaisseur des courbes par défaut (en pixels, 0 : celle des séries). */
	private int lineThickness = 0;
	/** Taille du trou d'un graphe anneau (en pourcentage du rayon). */
	private int donutHoleSize = 50;
	/** Vrai si l'intervalle de l'échelle temporelle est calculé selon la place disponible. */
	private boolean autoTimeInterval = true;

	public final void setHorizontalInterval(double pInterval) {
		// The negated test sends zero, negative values and NaN to -2E09, since NaN>0 is false; for
		// example 0 stores -2E09 while 2.5 is kept as 2.5.
		horizontalInterval = !(pInterval>0)?-2E09:pInterval;
	}

  public ChartModel() {
    // Labels are taken from the decoded table in a fixed permuted order: index 6 goes to
    // seventhLabel, 1 to sixth, 3 to fifth, 5 to fourth, 0 to third, 2 to second and 4 to first.
    String[] labels = strings;
    seventhLabel = labels[6];
    sixthLabel = labels[1];
    fifthLabel = labels[3];
    fourthLabel = labels[5];
    thirdLabel = labels[0];
    secondLabel = labels[2];
    firstLabel = labels[4];
    timestamp = 0;
    enabled = false;
    minSize = -1;
    unit = TimeUnit.YEAR;
    points = null;
    flags = 0;
    // Must come after flags is zeroed, because initFlags ORs bits 18 and 38 into it. A fresh model
    // therefore reports true from hasFlagBit18 and from isTooltipEnabled.
    initFlags();
  }

	public final boolean hasFlagBit5() {
		// Each hasFlagBitN method masks a single bit. Every mask is a positive long below bit 63,
		// so a set bit always yields a result above zero.
		return (flags & 0x20L) > 0;
	}

	public final boolean hasFlagBit38() {
		return (flags & 0x4000000000L) > 0;
	}

	public final boolean hasZeroFlags() {
		return (flags & 0) == 0;
	}

	/**
	 * Retourne le texte associé à un axe
	 */
	public final	String	getTextFor(ChartAxis pAxis) {
		// Index issu de la table de correspondance des types d'axes
		switch(DateFieldAxisMap.axisIndex[pAxis.getAxisType().ordinal()])
		{
			// Table value 1 gives the horizontal title and 2 returns a literal instead of a stored
			// title. Values 3 and 4 give the vertical and secondary vertical titles.
			case 1:
				return horizontalTitle;
			case 2:
				return "";
			case 3:
				return verticalTitle;
			case 4:
				return secondaryVerticalTitle;
			default:
				// Any other table value, including 0 for an unmapped axis type, fails the debug
				// assertion with message entry 7 and then falls back to the horizontal title, so
				// the caller still receives a value.
				DebugAssertLog.alwaysFail(strings[7]);
				return horizontalTitle;
		}
	}

	/**
	 * Retourne les bits de flags propres à un axe
	 */
  public final int getMaskFor(ChartAxis pAxis)
  {
  	long mask;
  	switch(DateFieldAxisMap.axisIndex[pAxis.getAxisType().ordinal()])
		{
			case 1:
			case 2:
				// Horizontal axes own bits 12 and 13 (12288 is 0x3000) and vertical axes own bits
				// 14 and 15 (49152 is 0xC000). The bits are returned in place, unshifted, so a
				// horizontal result is 0, 0x1000, 0x2000 or 0x3000.
				mask=12288L;
				break;
			case 3:
			case 4:
				mask=49152L;
				break;
			default:
				DebugAssertLog.alwaysFail(strings[7]);
				mask=12288L;
		}
  	// The cast to int loses nothing because both masks lie below bit 31.
  	return (int)(flags & mask);
  }

	public final TimeUnit getUnit() {
		return unit;
	}

	public void reset() {
		// Clears only the title text, the two bound rectangles, the axis and base fonts and four
		// brushes. The matching getters then fall back to their defaults, while axis ranges,
		// flags, labels and values keep their current settings.
		titleText = null;
		background = null;
		axisFont = null;
		axisBrush = null;
		foreground = null;
		baseFont = null;
		labelBrush = null;
		defaultBrush = null;
		secondaryBrush = null;
	}

	public final void setInputMask(String pInputMask) {
		// A null or empty mask string leaves any earlier mask in place, so this setter cannot
		// remove a mask; setScaleFormat and setDataFormat follow the same rule.
		if (!StringUtils.isEmpty(pInputMask))
		{
			inputMask = createMask(pInputMask);
		}
	}

  public final void setChartStyle(ChartSeriesType pChartStyle)
  {
    chartStyle=pChartStyle;
  }

	public final FontDescriptor getBaseFont() 
	{
		// The default font is fetched on each call and never stored, so reset brings the default
		// back.
		if (baseFont==null)
		{
			return FontImpl.getDefault();
		}
		return baseFont;
	}

	public final RectBounds getBackground() {
		return background;
	}

	public final void setHorizontalLineStyle(LineStyle pLineStyle) {
		horizontalLineStyle = pLineStyle;
	}

	public final double getVerticalMin() {
		return verticalMin;
	}

	/**
   * Définie ou supprime des flags
   * @param pFlag flags à définir/supprimer
   * @param pAddFlags true si les flags doivent être ajoutés sinon false pour les supprimer
   */
  public final void setFlag(long pFlag,boolean pAddFlags)
  {
  	// Adding ORs in every bit of pFlag. Removing ANDs with its complement, which clears only those
  	// bits: for example flags 0b1101 with pFlag 0b0100 removed gives 0b1001.
  	if (pAddFlags)
  	{
  		flags = pFlag | flags;
  	}
  	else
  	{
  		flags = ~pFlag & flags;
  	}
  }

	private final NumericMask createMask(String pMask)
	{
		// Masque monétaire si le masque contient un symbole de devise
    NumericMask mask=new NumericMask(null, pMask.indexOf('$')>0 || pMask.indexOf('€')>0);
		int t=pMask.length();
		char c;
		for(int i=0;i<t;i++)
		{
			c=pMask.charAt(i);
			if (c=='+')
			{
				break;
			}
			else if (c=='9')
			{
				pMask=pMask.substring(0, i)+""+pMask.substring(i);
				break;
			}
		}
		mask.setMasque(pMask);
		return mask;
	}

	public final boolean hasFlagBit16() {
		return (flags & 0x10000L) > 0;
	}

	public final double getSecondaryMax() {
		return secondaryMax;
	}

	/** Opacité des séries (pourcentage, 100 : opaque). */
	public final int getOpacityPercent() {
		return opacityPercent;
	}

	public final void setOpacityPercent(int pOpacity) {
		// Clamped to the range 0 to 100, so 150 is stored as 100 and -5 as 0.
		opacityPercent = Math.max(0, Math.min(100, pOpacity));
	}

	/** Lissage des courbes des séries qui ne le fixent pas elles-mêmes. */
	public final boolean isLineSmoothingEnabled() {
		return lineSmoothing;
	}

	public final void setLineSmoothingEnabled(boolean pSmoothing) {
		lineSmoothing = pSmoothing;
	}

	public final double getHorizontalMax() {
		return horizontalMax;
	}

	/**
	 * Retourne le libellé associé à une unité de temps
	 */
	public final	String	getLabel(TimeUnit pUnit) {
		// Table values 1 to 7 each select one label field. A unit whose ordinal maps to 0, or to
		// any other value, returns a literal instead of a stored label.
		switch(DateFieldAxisMap.dateFieldIndex[pUnit.ordinal()])
		{
			case 1:
				return firstLabel;
			case 2:
				return secondLabel;
			case 3:
				return thirdLabel;
			case 4:
				return fourthLabel;
			case 5:
				return fifthLabel;
			case 6:
				return sixthLabel;
			case 7:
				return seventhLabel;
			default:
				return "";
		}
	}

  public final void setUnit(TimeUnit pUnit)
  {
  	unit=pUnit;
  }

  public final int getStyleBits()
  {
  	// Returns bits 20 and 21 in place (mask 0x300000), so the result is 0 or a multiple of
  	// 0x100000 rather than a value from 0 to 3.
  	return (int) (flags & 0x300000L);
  }

	public final int getDefaultValue() {
		return defaultValue;
	}

	public final boolean hasFlagBit25() {
		return (flags & 0x2000000L) > 0;
	}

  public final boolean isVisibleFor(ChartAxis pAxis)
  {
  	// Both horizontal table values share one visibility field and both vertical values share
  	// another, so hiding the vertical axis also hides the secondary vertical axis. Unmapped axis
  	// types report not visible.
  	switch(DateFieldAxisMap.axisIndex[pAxis.getAxisType().ordinal()])
  	{
	  	case 1:
	  	case 2:
	  		return horizontalAxisVisible;
	  	case 3:
	  	case 4:
	  		return verticalAxisVisible;
	  	default:
	  		return false;
  	}
  }

	public final ChartSeriesType getChartStyle() {
		return chartStyle;
	}

	/**
	 * Retourne une copie du modèle (le tableau de valeurs est dupliqué)
	 */
	public final ChartModel copy()
	{
		try
		{
			// Object.clone makes a shallow copy, so fonts, colours, masks, bounds and the points
			// array stay shared. Only valueArray is duplicated, so setValueAt on the copy leaves
			// this model's values untouched.
			ChartModel copy = (ChartModel) clone();
			if (valueArray != null)
			{
				copy.valueArray = valueArray.copy();
			}
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// The class implements Cloneable, so this branch is not normally reached. If it is,
			// the failure is logged with message entry 8 and the caller receives this same
			// instance instead of a copy.
			DebugAssertLog.logError(strings[8], e);
			return this;
		}
	}

	public final boolean hasOnlyLowFlags() {
		// Returns true when no bit from 31 upward is set. Because initFlags sets bit 38, a new
		// model answers false until that bit is cleared.
		return (flags & ~0x7fffffffL) == 0;
	}

	public final boolean hasFlagBit29() {
		return (flags & 0x20000000L) > 0;
	}

  public final void setLabel(TimeUnit pUnit,String pLabel)
  {
  	// Uses the same table dispatch as getLabel; a unit that maps to no case changes nothing.
  	switch(DateFieldAxisMap.dateFieldIndex[pUnit.ordinal()])
  	{
			case 1:
				firstLabel=pLabel;
				break;
			case 2:
				secondLabel=pLabel;
				break;
			case 3:
				thirdLabel=pLabel;
				break;
			case 4:
				fourthLabel=pLabel;
				break;
			case 5:
				fifthLabel=pLabel;
				break;
			case 6:
				sixthLabel=pLabel;
				break;
			case 7:
				seventhLabel=pLabel;
				break;
			default:
				break;
  	}
  }

  public final boolean hasFlagBit39() {
		return (flags & 0x8000000000L) > 0;
	}

	public final boolean hasFlagBit27() {
		return (flags & 0x8000000L) > 0;
	}

	public final void setBorderBrush(ColorValue pBrush) {
		borderBrush = pBrush;
	}

	public final void setVerticalTitle(String pTitle) {
		verticalTitle = pTitle;
	}

	public final void setAxisFont(FontDescriptor pFont) {
		axisFont = pFont;
	}

	public final void setLabelBrush(ColorValue pBrush) {
		labelBrush = pBrush;
	}

	public final void setLineBrush(ColorValue pLineBrush) {
		lineBrush = pLineBrush;
	}

	public final boolean hasFlagBit33() {
		return (flags & 0x200000000L) > 0;
	}

  /**
   * @param pFlag flags à ajouter
   * @param pClear flags à supprimer
   */
  public final void setFlags(long pFlag,long pClear)
  {
		// The & operator binds tighter than |, so pClear is applied first and pFlag afterwards,
		// and a bit named in both ends up set. For example flags 0b1010 with pFlag 0b0001 and
		// pClear 0b0010 gives 0b1001.
		flags = pFlag | ~pClear & flags;
  }

	public final void setDescription(String pDescription) {
		description = pDescription;
	}

	/**
	 * Retourne la valeur à l'indice donné, ou la valeur par défaut si elle est absente ou nulle
	 */
	public final int getValueAt(int pIndex) {
		int value;
		// A null list, a negative index and an index past the end all read as 0.
		if (valueArray != null && pIndex >= 0 && pIndex < valueArray.size())
		{
			value = valueArray.get(pIndex);
		}
		else
		{
			value = 0;
		}
		// A stored 0 cannot be told apart from a missing entry, because both return
		// getDefaultValue(). With a default of 7, an unset index returns 7, and 0 comes back only
		// when the default is also 0.
		return value == 0 ? getDefaultValue() : value;
	}

	public final NumericMask getScaleFormat() {
		return scaleFormat;
	}

  public final int getAlignBits()
  {
  	// Returns bits 22 and 23 in place (mask 0xC00000), unshifted, like getStyleBits.
  	return (int) (flags & 0xc00000L);
  }

	public final double getIntervalFor(ChartAxis pAxis) {
		// Unmapped axis types get 0.0, which differs from the -2E09 starting value that the
		// interval fields use.
		switch(DateFieldAxisMap.axisIndex[pAxis.getAxisType().ordinal()])
		{
			case 1:
			case 2:
				return horizontalInterval;
			case 3:
			case 4:
				return verticalInterval;
			default:
				return 0.0;
		}
	}

	public final int getGridCount() {
		return gridCount;
	}

	public final boolean hasFlagBit19() {
		return (flags & 0x80000L) > 0;
	}

	public final boolean hasFlagBit26() {
		return (flags & 0x4000000L) > 0;
	}

	public final void setEnabled(boolean pEnabled) {
		enabled = pEnabled;
	}

	public final NumericMask getInputMask() {
		return inputMask;
	}

	public final boolean hasFlagBit24() {
		return (flags & 0x1000000L) > 0;
	}

	public final ColorValue getFillBrush() {
		// Each brush getter substitutes an ApplicationContext colour when its field is null. The
		// substitute is fetched on every call and never stored.
		return (fillBrush!=null)?fillBrush:ApplicationContext.black();
	}

	public final void setFillBrush(ColorValue pBrush) {
		fillBrush = pBrush;
	}

	public final String getTitleText() {
		return titleText;
	}

	public final int getSeriesIndex() {
		return seriesIndex;
	}

	public final void setVerticalInterval(double pInterval) {
		// Follows the same rule as setHorizontalInterval: zero, negative values and NaN store
		// -2E09.
		verticalInterval = !(pInterval>0)?-2E09:pInterval;
	}

	public final ChartRenderMode getChartType() {
		return chartType;
	}

	public final void setLegendBrush(ColorValue pBrush) {
		legendBrush = pBrush;
	}

	public final void setVerticalAxisVisible(boolean pVisible) {
		verticalAxisVisible = pVisible;
	}

  public final void setDefaultBrush(ColorValue pBrush)
  {
  	defaultBrush=pBrush;
  }

	public final void setMaxPoints(int pMaxPoints) {
		maxPoints = pMaxPoints;
	}

	public final int getDecimals() {
		return decimals;
	}

	public final FontDescriptor getAxisFont() 
	{
		if (axisFont==null)
		{
			return FontImpl.getDefault();
		}
		return axisFont;
	}

	public final NumericMask getDataFormat() {
		return dataFormat;
	}

	public final	ColorValue getLineBrush() {
		return (lineBrush!=null)?lineBrush:ApplicationContext.grey();
	}

	/**
	 * Définit la valeur à l'indice donné (le signe de l'indice est ignoré)
	 */
	public final void setValueAt(int pIndex, int pValue) {
		// The sign of the index is dropped, so an index of -3 writes to index 3.
		int index = Math.abs(pIndex);
		if (valueArray == null)
		{
			// The list is created on the first write with size index+1. IntList.set takes the
			// value first and the index second.
			valueArray = new IntList(index + 1);
		}
		valueArray.set(pValue, index);
	}

	public final void setCaption(String pCaption) {
		caption = pCaption;
	}

	public final void setHorizontalMax(double pMax) {
		horizontalMax = pMax;
	}

	public final void setTitleText(String pTitle) {
		titleText = pTitle;
	}

	public final ColorValue getAxisBrush() {
		return (axisBrush!=null)?axisBrush:ApplicationContext.black();
	}

	public final void setDecimals(int pDecimals) {
		decimals = pDecimals;
	}

	public final ColorValue getMarkerBrush() {
		return (markerBrush!=null)?markerBrush:ApplicationContext.black();
	}

	public final String getDescription() {
		return description;
	}

  public final boolean isFlagsCleared()
  {
    return hasZeroFlags();
  }

	public final void setVerticalMax(double pMax) {
		verticalMax = pMax;
	}

	public final LineStyle getHorizontalLineStyle() {
		return horizontalLineStyle;
	}

	public final double getVerticalMax() {
		return verticalMax;
	}

	/**
	 * Modifie le même intervalle que setVerticalInterval
	 */
	public final void setVerticalStep(double pInterval) {
		verticalInterval = !(pInterval>0)?-2E09:pInterval;
	}

	public final void setHorizontalTitle(String pTitle) {
		horizontalTitle = pTitle;
	}

	public final void setMarkerFont(FontDescriptor pFont) {
		markerFont = pFont;
	}

  public final void setChartType(ChartRenderMode pChartType)
  {
  	chartType=pChartType;
  }

  public final boolean hasFlagBit6()
  {
  	return (flags & 0x40L)>0;
  }

	public final void setLegendFont(FontDescriptor pFont) {
		legendFont = pFont;
	}

	public final void setAxisBrush(ColorValue pBrush) {
		axisBrush = pBrush;
	}

  public final void addFlags(long pFlags)
  {
  	// Only sets bits; clearing them needs setFlag with false, or setFlags.
  	flags = pFlags | flags;
  }

	public final FontDescriptor getMarkerFont() {
		return (markerFont!=null)?markerFont:FontImpl.getDefault();
	}

	public final void setHorizontalMin(double pMin) {
		horizontalMin = pMin;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setScaleFormat(String pInputMask) {
		if (!StringUtils.isEmpty(pInputMask))
		{
			scaleFormat = createMask(pInputMask);
		}
	}

	public final boolean hasFlagBit28() {
		return (flags & 0x10000000L) > 0;
	}

  public final boolean isEnabled()
  {
  	return enabled;
  }

  private void initFlags() {
	  // 262144 is bit 18 (0x40000) and 274877906944 is bit 38 (0x4000000000), the bits tested by
	  // hasFlagBit18 and hasFlagBit38. Bit 38 lies beyond int range, so it needs a long literal.
	  addFlags(262144L);
	  addFlags(274877906944L);
  }

  public final int getFlagLowBits()
  {
  	// Keeps bits 0 to 4, giving a value from 0 to 31; getLegendPosition returns this value.
  	return (int) (flags & 0x1fL);
  }

  public final boolean hasFlagBit7()
  {
  	return (flags & 0x80L)>0;
  }

	public final ColorValue getTitleBrush() {
		return (titleBrush!=null)?titleBrush:ApplicationContext.black();
	}

	public final void setDataFormat(String pInputMask) {
		if (!StringUtils.isEmpty(pInputMask))
		{
			dataFormat = createMask(pInputMask);
		}
	}

	public final double getSecondaryMin() {
		return secondaryMin;
	}

	public final void setTimestamp(long pTimestamp) {
		timestamp = pTimestamp;
	}

	public final void setVerticalLineStyle(LineStyle pLineStyle) {
		verticalLineStyle = pLineStyle;
	}

	public final void setMarkerBrush(ColorValue pBrush) {
		markerBrush = pBrush;
	}

	public final void setVerticalMin(double pMin) {
		verticalMin = pMin;
	}

	public final void setGridCount(int pGridCount) {
		gridCount = pGridCount;
	}

	public final void setPoints(int[] pPoints) {
		points = pPoints;
	}

	public final boolean hasFlagBit18() {
		return (flags & 0x40000L) > 0;
	}

	public final FontDescriptor getTitleFont() {
		return (titleFont!=null)?titleFont:FontImpl.getDefault();
	}

	public final void setSeriesIndex(int pSeriesIndex) {
		seriesIndex = pSeriesIndex;
	}

	public final RectBounds getForeground() {
		return foreground;
	}

	public final boolean hasFlagBit17() {
		return (flags & 0x20000L) > 0;
	}

	public final void setSecondaryMax(double pMax) {
		secondaryMax = pMax;
	}

	public final void setPrecision(int pPrecision) {
		precision = pPrecision;
	}

	public final ColorValue getDefaultBrush() {
		return (defaultBrush!=null)?defaultBrush:ApplicationContext.lightGrey();
	}

	public final void setTitleBrush(ColorValue pBrush) {
		titleBrush = pBrush;
	}

	public final LineStyle getVerticalLineStyle() {
		return verticalLineStyle;
	}

	public final String getCaption() {
		return caption;
	}

	public final int getPrecision() {
		return precision;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setSecondaryBrush(ColorValue pBrush) {
		secondaryBrush = pBrush;
	}

	public final void setTitleFont(FontDescriptor pFont) {
		titleFont = pFont;
	}

	public final void setDefaultValue(int pDefaultValue) {
		defaultValue = pDefaultValue;
	}

	public final int[] getPoints() {
		return points;
	}

	public final ColorValue getBackgroundColor() {
		return (backgroundColor!=null)?backgroundColor:ApplicationContext.transparent();
	}

	public final void setBackgroundColor(ColorValue pColor) {
		backgroundColor = pColor;
	}

	public final ColorValue getGridColor() {
		return (gridColor!=null)?gridColor:ApplicationContext.lightGrey();
	}

	public final void setGridColor(ColorValue pColor) {
		gridColor = pColor;
	}

	public final int getBarSpacing() {
		return barSpacing;
	}

	public final void setBarSpacing(int pSpacing) {
		// A negative spacing is stored as 0; setLineThickness applies the same floor.
		barSpacing = Math.max(0, pSpacing);
	}

	public final int getLineThickness() {
		return lineThickness;
	}

	public final void setLineThickness(int pThickness) {
		lineThickness = Math.max(0, pThickness);
	}

	public final int getDonutHoleSize() {
		return donutHoleSize;
	}

	/** Taille du trou d'un anneau, bornée entre 0 et 100 % du rayon. */
	public final void setDonutHoleSize(int pPercent) {
		// For example 120 is stored as 100 and -10 as 0.
		donutHoleSize = Math.max(0, Math.min(100, pPercent));
	}

	public final boolean isAutoTimeInterval() {
		return autoTimeInterval;
	}

	public final void setAutoTimeInterval(boolean pAuto) {
		autoTimeInterval = pAuto;
	}

	/** Vrai si le contour des parts est dessiné dans une teinte plus claire de leur couleur (pas de couleur de trait choisie). */
	public final boolean isLineBrushFlag() {
		// Tests the field itself, not getLineBrush, because getLineBrush never returns null and
		// falls back to grey instead.
		return lineBrush == null;
	}

	/** Synonyme de {@link #setVerticalTitle}. */
	public final void setYAxisTitle(String pTitle) {
		setVerticalTitle(pTitle);
	}

	/** Synonyme de {@link #setHorizontalTitle}. */
	public final void setXAxisTitle(String pTitle) {
		setHorizontalTitle(pTitle);
	}

	/** Synonyme de {@link #setSecondaryVerticalTitle}. */
	public final void setY2AxisTitle(String pTitle) {
		setSecondaryVerticalTitle(pTitle);
	}

	/** Synonyme de {@link #setVerticalInterval}. */
	public final void setYAxisStep(double pInterval) {
		setVerticalInterval(pInterval);
	}

	/** Synonyme de {@link #setHorizontalInterval}. */
	public final void setXAxisStep(double pInterval) {
		setHorizontalInterval(pInterval);
	}

	/** Synonyme de {@link #setVerticalStep}. */
	public final void setY2AxisStep(double pInterval) {
		setVerticalStep(pInterval);
	}

	/** Synonyme de {@link #setVerticalMin}. */
	public final void setYAxisMin(double pMin) {
		setVerticalMin(pMin);
	}

	/** Synonyme de {@link #setVerticalMax}. */
	public final void setYAxisMax(double pMax) {
		setVerticalMax(pMax);
	}

	/** Synonyme de {@link #setHorizontalMin}. */
	public final void setXAxisMin(double pMin) {
		setHorizontalMin(pMin);
	}

	/** Synonyme de {@link #setHorizontalMax}. */
	public final void setXAxisMax(double pMax) {
		setHorizontalMax(pMax);
	}

	/** Synonyme de {@link #setSecondaryMin}. */
	public final void setY2AxisMin(double pMin) {
		setSecondaryMin(pMin);
	}

	/** Synonyme de {@link #setSecondaryMax}. */
	public final void setY2AxisMax(double pMax) {
		setSecondaryMax(pMax);
	}

	/** Synonyme de {@link #setVerticalAxisVisible}. */
	public final void setYAxisVisible(boolean pVisible) {
		setVerticalAxisVisible(pVisible);
	}

	/** Synonyme de {@link #setHorizontalAxisVisible}. */
	public final void setXAxisVisible(boolean pVisible) {
		setHorizontalAxisVisible(pVisible);
	}

	/** Synonyme de {@link #setHorizontalLineStyle}. */
	public final void setHorizontalGridStyle(LineStyle pLineStyle) {
		setHorizontalLineStyle(pLineStyle);
	}

	/** Synonyme de {@link #setVerticalLineStyle}. */
	public final void setVerticalGridStyle(LineStyle pLineStyle) {
		setVerticalLineStyle(pLineStyle);
	}

	/** Synonyme de {@link #setTitleText}. */
	public final void setTitle(String pTitle) {
		setTitleText(pTitle);
	}

	/** Synonyme de {@link #getTitleText}. */
	public final String getTitle() {
		return getTitleText();
	}

	/** Synonyme de {@link #setAxisBrush}. */
	public final void setAxisTextColor(ColorValue pBrush) {
		setAxisBrush(pBrush);
	}

	/** Synonyme de {@link #setMarkerFont}. */
	public final void setValueFont(FontDescriptor pFont) {
		setMarkerFont(pFont);
	}

	/** Synonyme de {@link #setMarkerBrush}. */
	public final void setValueTextColor(ColorValue pBrush) {
		setMarkerBrush(pBrush);
	}

	/** Synonyme de {@link #setBaseFont}. */
	public final void setLabelFont(FontDescriptor pFont) {
		setBaseFont(pFont);
	}

	/** Synonyme de {@link #setLabelBrush}. */
	public final void setLabelTextColor(ColorValue pBrush) {
		setLabelBrush(pBrush);
	}

	/** Synonyme de {@link #setLabelBrush}. */
	public final void setLegendTextColor(ColorValue pBrush) {
		setLabelBrush(pBrush);
	}

	/** Synonyme de {@link #setDefaultBrush}. */
	public final void setLegendBackgroundColor(ColorValue pBrush) {
		setDefaultBrush(pBrush);
	}

	/** Synonyme de {@link #getDefaultBrush}. */
	public final ColorValue getLegendBackgroundColor() {
		return getDefaultBrush();
	}

	/** Synonyme de {@link #setSecondaryBrush}. */
	public final void setLegendBorderColor(ColorValue pBrush) {
		setSecondaryBrush(pBrush);
	}

	/** Synonyme de {@link #getSecondaryBrush}. */
	public final ColorValue getLegendBorderColor() {
		return getSecondaryBrush();
	}

	/** Synonyme de {@link #setFillBrush}. */
	public final void setPlotBackgroundColor(ColorValue pBrush) {
		setFillBrush(pBrush);
	}

	/** Synonyme de {@link #getFillBrush}. */
	public final ColorValue getPlotBackgroundColor() {
		return getFillBrush();
	}

	/** Synonyme de {@link #setTitleBrush}. */
	public final void setTitleColor(ColorValue pBrush) {
		setTitleBrush(pBrush);
	}

	/** Synonyme de {@link #setSubtitle}. */
	public final void setCategoryTooltipFormat(String pSubtitle) {
		setSubtitle(pSubtitle);
	}

	/** Synonyme de {@link #getSubtitle}. */
	public final String getCategoryTooltipFormat() {
		return getSubtitle();
	}

	/** Synonyme de {@link #setDescription}. */
	public final void setSeriesTooltipFormat(String pDescription) {
		setDescription(pDescription);
	}

	/** Synonyme de {@link #getDescription}. */
	public final String getSeriesTooltipFormat() {
		return getDescription();
	}

	/** Synonyme de {@link #setCaption}. */
	public final void setValueTooltipFormat(String pCaption) {
		setCaption(pCaption);
	}

	/** Synonyme de {@link #getCaption}. */
	public final String getValueTooltipFormat() {
		return getCaption();
	}

	/** Synonyme de {@link #setScaleFormat}. */
	public final void setValueLabelMask(String pInputMask) {
		setScaleFormat(pInputMask);
	}

	/** Synonyme de {@link #setDataFormat}. */
	public final void setYAxisLabelMask(String pInputMask) {
		setDataFormat(pInputMask);
	}

	/** Synonyme de {@link #setInputMask}. */
	public final void setSliceLabelMask(String pInputMask) {
		setInputMask(pInputMask);
	}

	/** Synonyme de {@link #setOpacityPercent}. */
	public final void setOpacity(int pOpacity) {
		setOpacityPercent(pOpacity);
	}

	/** Synonyme de {@link #getOpacityPercent}. */
	public final int getOpacity() {
		return getOpacityPercent();
	}

	/** Synonyme de {@link #setPoints}. */
	public final void setCustomColors(int[] pPoints) {
		setPoints(pPoints);
	}

	/** Synonyme de {@link #setSeriesIndex}. */
	public final void setStartAngle(int pSeriesIndex) {
		setSeriesIndex(pSeriesIndex);
	}

	/** Synonyme de {@link #setDefaultValue}. */
	public final void setSliceOffset(int pDefaultValue) {
		setDefaultValue(pDefaultValue);
	}

	/** Synonyme de {@link #setValueAt}. */
	public final void setSliceOffsetAt(int pIndex, int pValue) {
		setValueAt(pIndex, pValue);
	}

	/** Synonyme de {@link #hasFlagBit32}. */
	public final boolean isTimeScale() {
		return hasFlagBit32();
	}

	/** Synonyme de {@link #setMinSize}. */
	public final void setTimeScaleMode(int pMinSize) {
		setMinSize(pMinSize);
	}

	/** Synonyme de {@link #setUnit}. */
	public final void setTimeScaleUnit(TimeUnit pUnit) {
		setUnit(pUnit);
	}

	/** Synonyme de {@link #setLabel}. */
	public final void setTimeScaleLevelMask(TimeUnit pUnit, String pLabel) {
		setLabel(pUnit, pLabel);
	}

	/** Synonyme de {@link #setHorizontalInterval}. */
	public final void setTimeScaleInterval(long pInterval) {
		// The long is widened to double and then goes through the setHorizontalInterval rule, so 0
		// or a negative interval stores -2E09.
		setHorizontalInterval((double) pInterval);
	}

	/** Synonyme de {@link #getSizeBits}. */
	public final int getTitlePosition() {
		return getSizeBits();
	}

	/** Synonyme de {@link #getFlagLowBits}. */
	public final int getLegendPosition() {
		return getFlagLowBits();
	}

	/** Synonyme de {@link #setChartType}. */
	public final void setTooltipMode(ChartRenderMode pChartType) {
		setChartType(pChartType);
	}

	/** Synonyme de {@link #hasFlagBit38}. */
	public final boolean isTooltipEnabled() {
		// Returns true on a new model because initFlags sets bit 38.
		return hasFlagBit38();
	}

	/** Synonyme de {@link #setBackground}. */
	public final void setTitleBounds(RectBounds pBackground) {
		setBackground(pBackground);
	}

	/** Synonyme de {@link #setForeground}. */
	public final void setLegendBounds(RectBounds pForeground) {
		setForeground(pForeground);
	}

	/** Synonyme de {@link #hasFlagBit24Or25}. */
	public final boolean isZoomEnabled() {
		// Returns true when either the X zoom bit (24) or the Y zoom bit (25) is set.
		return hasFlagBit24Or25();
	}

	/** Synonyme de {@link #hasFlagBit24}. */
	public final boolean isXZoomEnabled() {
		return hasFlagBit24();
	}

	/** Synonyme de {@link #hasFlagBit25}. */
	public final boolean isYZoomEnabled() {
		return hasFlagBit25();
	}

	/** Synonyme de {@link #reset}. */
	public final void release() {
		reset();
	}

	/** Synonyme de {@link #getHorizontalMin}. */
	public final double getAltMin() {
		return getHorizontalMin();
	}

	/** Synonyme de {@link #getHorizontalMax}. */
	public final double getRangeEnd() {
		return getHorizontalMax();
	}

	/** Synonyme de {@link #getVerticalMin}. */
	public final double getPaddingLeft() {
		return getVerticalMin();
	}

	/** Synonyme de {@link #getVerticalMax}. */
	public final double getThickness() {
		return getVerticalMax();
	}

	/** Synonyme de {@link #getSecondaryMin}. */
	public final double getOffset() {
		return getSecondaryMin();
	}

	/** Synonyme de {@link #getSecondaryMax}. */
	public final double getGap() {
		return getSecondaryMax();
	}

  public final boolean hasFlagBit24Or25()
  {
  	long l=flags;
    return (0x2000000L & l)>0 || (l & 0x1000000L)>0;
  }

	public final ColorValue getLegendBrush() {
		return (legendBrush!=null)?legendBrush:ApplicationContext.black();
	}

	public final FontDescriptor getLegendFont() {
		return (legendFont!=null)?legendFont:FontImpl.getDefault();
	}

	public final double getHorizontalMin() {
		return horizontalMin;
	}

	public final void setBaseFont(FontDescriptor pFont) {
		baseFont = pFont;
	}

  public final int getSizeBits()
  {
  	// Returns bits 8 to 10 in place (mask 0x700), so getTitlePosition receives 0 or a multiple of
  	// 0x100.
  	return (int) (flags & 0x700L);
  }

	public final void setSecondaryMin(double pMin) {
		secondaryMin = pMin;
	}

	public final ColorValue getBorderBrush() {
		return (borderBrush!=null)?borderBrush:ApplicationContext.black();
	}

	public final void setSecondaryVerticalTitle(String pTitle) {
		secondaryVerticalTitle = pTitle;
	}

	public final void setForeground(RectBounds pForeground) {
		foreground = pForeground;
	}

	public final boolean hasFlagBit32() {
		return (flags & 0x100000000L) > 0;
	}

	public final int getMaxPoints() {
		return maxPoints;
	}

	public final ColorValue getSecondaryBrush() {
		return (secondaryBrush!=null)?secondaryBrush:ApplicationContext.black();
	}

	public final void setHorizontalAxisVisible(boolean pVisible) {
		horizontalAxisVisible = pVisible;
	}

	public final ColorValue getLabelBrush() {
		return (labelBrush!=null)?labelBrush:ApplicationContext.grey();
	}

	public final void setSubtitle(String pSubtitle) {
		subtitle = pSubtitle;
	}

	public final void setBackground(RectBounds pBackground) {
		background = pBackground;
	}

	public final	int getMinSize() {
		return minSize;
	}

	/**
	 * La taille minimale vaut au moins 1
	 */
	public final void setMinSize(int pMinSize) {
		// Values of 0 or below are raised to 1, so setMinSize(-5) stores 1.
		minSize = Math.max(1, pMinSize);
	}

	public final boolean hasFlagBit30() {
		return (flags & 0x40000000L) > 0;
	}

	private static String decode(char[] chars)
	{
	  char	arrChar[] = chars;
		int len=arrChar.length;
		char	currentChar;
		for(int i=0;len>i;i++)
		{
			currentChar=arrChar[i];
			int k=i%5;
			// Each character is XORed with a key that depends on its position modulo 5: positions
			// 0 to 4 use 5, 60, 30, 58 and 125 in turn. arrChar aliases the argument, so the
			// passed array is overwritten before the String is built and interned.
			arrChar[i]=(char) (currentChar ^ (k!=0?k!=1?k!=2?k!=3?125:58:30:60:5));
		}
    return (new String(arrChar)).intern();
	}

  private static char[] toXorChars(String pValue)
  {
  	char szReturn[] = pValue.toCharArray();
  	// Only a one-character input is XORed with 0x7d here. Any other length, including an empty
  	// one, passes through unchanged, and decode then loops zero times for an empty array.
  	if (szReturn.length==1)
  	{
  		szReturn[0] ^= 0x7d;
  	}
    return szReturn;
  }
}
