package fr.pcsoft.wdjava.ui.champs.chart.model;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DoubleDeque;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.render.LineStyle;
import fr.pcsoft.wdjava.ui.champs.chart.render.PointStyle;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * <p>
 * Série d'un graphe
 * </p>
 */
public class WDChartSeries extends ElementUi implements ChartSeries {
	private static final String[] lookupStrings = {
		decodeChars(encodeToChars("")), //
		decodeChars(encodeToChars("")), //
		decodeChars(encodeToChars("")) //
	};

	/**
	 * Label de la série
	 */
	private String	label;

	/**
	 * Liste des valeurs de la série
	 */
	private DoubleDeque	values,copiedValues;	
	
	
	private SeriesBinder binder;

	@Override
	public void setProp(EWDPropriete prop,int valeur) {
		switch(SeriesPropertyMap.propertyIndex[prop.ordinal()]) {
			case 2:
				setColor(ColorUtils2.toColorObject(valeur));
				return;
			case 3:
				setLineThickness(DimensionUtils.toPixelsInt(valeur,chart.getModelType()));
				return;
		}
		super.setProp(prop,valeur);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void release() {
		label = null;
		values = null;
		if(binder!=null) {
			binder.release();
		}
		chart = null;
		axis = null;
		if(pointData!=null) {
			pointData.clear();
			pointData = null;
		}
		if(dataSampler!=null) {
			dataSampler.reset();
			dataSampler = null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getProp(EWDPropriete prop) {
		switch(SeriesPropertyMap.propertyIndex[prop.ordinal()]) {
			case 3:
				return new WDEntier4(DimensionUtils.convertUnit(getLineThickness(),1,chart.getModelType()));
			case 1:
				return new WDBooleen(isOnSecondaryAxis());
			case 2:
				return new WDEntier4(getColor().getColorType());
			case 4:
				return new WDChaine(getLabel());
			case 6:
				return new WDChaine(getSourceLabel());
			case 5:
				return new WDBooleen(isUpdateDataBeforeDrawing());
		}
		return super.getProp(prop);
	}

	/**
	 * Met à jour les valeurs min, max et bDecimales 
	 * @param valeurDouble
	 */
	private final void updateRange(double valeurDouble) {
			
		if(valeurDouble<minValue) {
			minValue = valeurDouble;
		}
		if(valeurDouble>maxValue) {
			maxValue = valeurDouble;
		}
		
		if(!containsDecimalValues) {
			containsDecimalValues = (valeurDouble-(int)valeurDouble) > 0;
		}
		if(dataSampler!=null) {
			// on réinitialise le décimateur si l'échantillonage est activé
			dataSampler.reset();
			dataSampler = null;
		}
	}

	/**
	 * Constructeur
	 * @param autoColors Indique si l'on assigne automatiquement une couleur à la série
	 */
	public WDChartSeries(boolean autoColors) {
		super();
		this.autoColors = autoColors;
	}

	/**
	 * Constructeur
	 * Indique que la série ne prend pas automatiquement une couleur
	 */
	public WDChartSeries() {
		this(false);
	}

	@Override
	public void setAxis(ChartAxis a) {
		this.axis = a;
	}
	
	/**
	 * Point Style of point i
	 * @param n point number
	 * @param kind point style
	 */
	public final void setPointStyle(int n,PointStyle kind) {
		getPointData(n,true).kind = kind;
	}

	public final void add(double valeurDouble) {
		if(values==null) {
			// on initialise la collection de valeurs
			values = new DoubleDeque(8,Double.NEGATIVE_INFINITY);
		}
		values.pushBack(valeurDouble);
		updateRange(valeurDouble);
	}

	/**
	 * Couleur de la série
	 */
	private ColorValue	color	= null;

	/**
	 * Indique s'il y a présence de valeurs décimales dans la série
	 */
	private boolean		containsDecimalValues	= false;

	/**
	 * Réglages particuliers des points, par numéro de point
	 */
	private SparseArray<SeriesSettings> pointData;


	/**
	 * Récupérer la couleur
	 * @return La couleur
	 */
	public final ColorValue getColor() {
		ColorValue	colorRet	= color;
		if(colorRet==null) {
			final int nIndex = chart.indexOfSeries(this);
			DebugAssertLog.assertNotLess(nIndex,0L,lookupStrings[0]);
			
			// on regarde s'il y a une palette de couleur
			int []listeCouleurs = chart.getConfig().getPoints();
			if(listeCouleurs!=null) {
				
				final int couleur = ColorUtils2.paletteShade(listeCouleurs,DataConverter.toZeroBased(nIndex),false);
				colorRet = ColorUtils2.obtainCached(couleur|0xff000000);
				
			} else if(autoColors && getNbValues()>0) {
				// l'utilisateur accepte que l'on attribue une couleur "automatiquement"
				
				// la couleur est déterminée selon le numéro de série
				// on applique la palette habituelle
				switch(nIndex%12) {
					case 0:
						colorRet = ColorUtils2.obtainCached(0xFF008080);
						break;
					case 1:
						colorRet = ColorUtils2.obtainCached(0xFF9999FF);
						break;
					case 2:
						colorRet = ColorUtils2.obtainCached(0xFF993366);
						break;
					case 3:
						colorRet = ColorUtils2.obtainCached(0xFFFDAB35);
						break;
					case 4:
						colorRet = ColorUtils2.obtainCached(0xFF00CC00);
						break;
					case 5:
						colorRet = ColorUtils2.obtainCached(0xFFFF8080);
						break;
					case 6:
						colorRet = ColorUtils2.obtainCached(0xFF0066CC);
						break;
					case 7:
						colorRet = ColorUtils2.obtainCached(0xFFCCCCFF);
						break;
					case 8:
						colorRet = ColorUtils2.obtainCached(0xFFFF0000);
						break;
					case 9:
						colorRet = ColorUtils2.obtainCached(0xFFFFFF00);
						break;
					case 10:
						colorRet = ColorUtils2.obtainCached(0xFF800080);
						break;
					case 11:
						colorRet = ColorUtils2.obtainCached(0xFF0000FF);
						break;
					default:
						colorRet = ChartTextUtils.paletteColor(nIndex);
				}
				
			} else {

				// couleur selon la palette utilisée pour le texte
				colorRet = ChartTextUtils.paletteColor(nIndex);
			
			}
		}
		return colorRet;
	}

	/**
	 * Alpha value
	 */
	private int alpha = -1;
	
	public final int getAlpha() {
		if(alpha==-1) {
			// l'alpha de la série est celle de la configuration du graphe (pourcentage * 2.55)
			return (int) ( chart.getConfig().getOpacityPercent() * 2.55 );
		}
		return alpha;
	}

	/**
	 * Epaisseur du trait de la série
	 */
	private int lineThickness = 1;

	private ChartSeriesType	chartType;
	
	private ChartModel2 chart;

	public final void setLineThickness(int nValue) {
		this.lineThickness = nValue;
	}
	
	/**
	 * Récupérer l'épaisseur de la ligne
	 * @return Épaisseur de la ligne
	 */
	public final int getLineThickness() {
		return lineThickness;
	}

	/**
	 * Type du graphe de la série
	 */
	public final ChartSeriesType getChartType() {
		if(chartType==null) {
			chartType = chart.getConfig().getChartStyle();
		}
		return chartType;
	}

	/**
	 * Décimateur de données
	 */
	private LineDecimator dataSampler;
	/**
	 * @param pTabValeur
	 */
	protected final void setValeursSerie(double[] pTabValeur) {
		int nNbVal = pTabValeur.length;
		values = new DoubleDeque(nNbVal,Double.NEGATIVE_INFINITY);
		for(int i=0;i<nNbVal;i++) {
			add(pTabValeur[i]);
		}		
	}
	
	public final int getPointSize(int n,int actualize) {
		SeriesSettings pp = getPointData(n,false);
		int size = actualize; // default size for this series
		if(pp!=null) size = pp.index;
		if(size<0) size = actualize;
		if(size<lineThickness) size = lineThickness;
		return size;	
	}

	public final ColorValue getPointFillColor(int n) {
		SeriesSettings pp = getPointData(n,false);
		if(pp!=null) return pp.primaryBrush;
		return null;
	}

	public final String getPointTooltipText(int n) {
		SeriesSettings pp = getPointData(n,false);
		if(pp!=null) return pp.title;
		return null;
	}

	public final void setPointColors(int n,ColorValue fill, ColorValue border) {
		SeriesSettings pp = getPointData(n,true);
		pp.primaryBrush = fill;
		pp.secondaryBrush = border;
	}
	
	@Override
	public void setProp(EWDPropriete prop,WDObjet hValeur) {
		switch(SeriesPropertyMap.propertyIndex[prop.ordinal()]) {
			case 1:
				setProp(prop,hValeur.getBoolean());
				return;
			case 2:
			case 3:
				setProp(prop,hValeur.getInt());
				return;
			case 4:
				setProp(prop,hValeur.getString());
				return;
			case 5:
				setProp(prop,hValeur.getBoolean());
				return;
			case 6:
				// la source est en lecture seule
				WDErreurManager.raiseError(
					MessageFormatter.getFormattedString(
						lookupStrings[2],
						prop.getNom()
					)
				  );
				return;
		}
		super.setProp(prop,hValeur);
	}
	
	/**
	 * Set the point size to a custom value
	 * @param n point number in series
	 * @param size point size in pixels (0, 1, 2, ...)
	 */
	public final void setPointSize(int n,int size) {
		getPointData(n,true).index = Math.max(0,size);
	}

	
	/**
	 * Vider la série
	 */
	@Override
	public void clearData() {
		values = null;
		minValue = 9223372036854775807.0;
		maxValue = -9223372036854775807.0;
		containsDecimalValues = false;
	}
	
	/**
	 * Sets the series binder
	 * @param binder binder to a dataset column with values (or null)
	 */
	@Override
	public void setBinder(SeriesBinder binder) {
		if(this.binder!=null) {
			// on libère l'utilisation de l'ancien binder
			this.binder.release();
		}
		// on vide les données de la série
		clearData();
		// on définit le binder à utiliser
		this.binder = binder;
		chart.fireDataSetChanged();
	}
		
	/**
	 * Initialisation des paramètres d'une série
	 * @param pstLibelle Libellé
	 * @param pbAxeSecondaire Axe Secondaire
	 */
	protected void setParamSerie(String pstLibelle,boolean pbAxeSecondaire) {
		this.onSecondaryAxis = pbAxeSecondaire;
		
		setLabel(pstLibelle);
	}
	
	/**
	 * Définir le décimateur de données
	 * @param dataSampler Décimateur de données
	 */
	public final void setDataSampler(LineDecimator dataSampler) {
		if(this.dataSampler!=null) {
			// on reset l'ancien décimateur
			this.dataSampler.reset();
		}
		this.dataSampler = dataSampler;
	}
	
	/**
	 * Mémoriser les valeurs courantes (pour afficher leurs précédentes versions lors de l'anim)
	 */
	public final void copyValues() {
		if(values!=null) {
			copiedValues = values.copy();	
		}
	}
	
	/**
	 * Définir le style graphique de la série
	 * @param nEpaisseurTrait
	 *            Epaisseur du trait
	 * @param nCouleur
	 *            Couleur de la série
	 * @param nStylePoint
	 *            Style du point de l'histogramme
	 * @param nOpaciteRemplissage
	 *            Opacité de remplissage de la barre (histogramme)
	 * @param nStyleTrace
	 *            Style du tracé de la série
	 */
	protected final void setStyleSerie(
			  int nEpaisseurTrait
			, int nCouleur
			, int nStylePoint
			, int nOpaciteRemplissage
			, int nStyleTrace) {

		setLineThickness(DimensionUtils.toPixelsInt(nEpaisseurTrait,2));
		this.color = (nCouleur!=-1?ColorUtils2.toColorObject(nCouleur):null);
		this.pointStyle = PointStyle.fromWL(nStylePoint);		
		this.lineStyle = LineStyle.fromWL(nStyleTrace);
		if(nOpaciteRemplissage==-1) {
			this.alpha = -1;
		} else {
			setOpacity(nOpaciteRemplissage);
		}
	}
	

	@Override
	public String getNomType() {
		return MessageFormatter.getFormattedMessage(lookupStrings[1],new String[0]);
	}

	/**
	 * Récupérer le label de la série
	 * @return Le label de la série
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Récupérer les réglages d'un point
	 * @param n Numéro du point
	 * @param createIfMissing Indique si l'on crée les réglages si inexistants
	 */
	private SeriesSettings getPointData(int n,boolean createIfMissing) {
		SeriesSettings pp = null;
		if(pointData==null) {
			if(createIfMissing) {
				// on crée la table
				pointData = new SparseArray<SeriesSettings>();
			} else {
				// pas de réglages
				return null;
			}
		} else {
			pp = pointData.get(n);
		}
		if(pp==null && createIfMissing) {
			// on crée les réglages
			pp = new SeriesSettings(this);
			pointData.put(n,pp);
		}
		return pp;
	}


	/**
	 * Définir les valeurs de la série à partir d'un tableau.
	 * @param pTabValeur Tableau de valeurs
	 */
	public final void setValues(double pTabValeur[]) {
		if(binder!=null) {
			binder.release();
			binder = null;
		}
		
		// on vide les données de la série actuelles
		clearData();

		// on ajoute les nouvelles données		
		for(double valeurDouble:pTabValeur) {
			add(valeurDouble);
		}
		chart.fireDataSetChanged();
	}

	/**
	 * Indique s'il faut mettre à jour la source de remplissage avant d'afficher chaque série
	 */
	private boolean updateDataBeforeDrawing = false;

	private Drawable	imageBars = null;

	private ChartAxis axis = null;

	private boolean autoColors = false;

	private LineStyle lineStyle = LineStyle.CONTINUOUS;

	private double minValue = 9223372036854775807.0;

	private double maxValue = -9223372036854775807.0;

	private boolean onSecondaryAxis = false;
	
	private PointStyle	pointStyle = PointStyle.NONE;
	
	protected final void setSourceRemplissage(SeriesBinder s,boolean bUpdateDataBeforeDrawing) {
		binder = s;
		updateDataBeforeDrawing = bUpdateDataBeforeDrawing;
	}
	
	private final String getSourceLabel() {
		return (binder!=null?binder.getLabel():"");
	}

	/**
	 * Ajoute une valeur à la série
	 * @param value valeur à ajouter à la série
	 */
	@Override
	public void add(WDObjet value, boolean newGive) {
		double valeurDouble = value.getDouble();
		if(valeurDouble==0 && value.isValeurNull()) {
			// la valeurDouble est à NULL
			add(Double.NEGATIVE_INFINITY);
		} else {
			add(valeurDouble);
		}
	}
	
	@Override
	public void setProp(EWDPropriete prop,boolean valeur) {
		switch(SeriesPropertyMap.propertyIndex[prop.ordinal()]) {
			case 1:
				setAxeSecondaire(valeur);
				return;
			case 5:
				setUpdateDataBeforeDrawing(valeur);
				return;
		}
		super.setProp(prop,valeur);
	}
	
	public final void setColor(ColorValue couleur) {
		// on change la couleur
		this.color = couleur;
	}

	public WDObjet getSource() {
		if(binder!=null) {
			return new WDEntier4(binder.getType());
		}
		return new WDEntier4(0);
	}

	/**
	 * Retourne la valeur maximale de la série
	 * @return maxValue Valeur maximale
	 */
	@Override
	public double getMaxValue() {
		return (getNbValues()>0?maxValue:0);
	}

	public final Drawable getImageBars() {
		return imageBars;
	}
	
	public final boolean isLineSmoothingEnabled() {
		switch(lineSmoothing) {
			case 0: return false;
			case 1: return true;
		}
		return chart.getConfig().isLineSmoothingEnabled();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProp(EWDPropriete prop,String valeur) {
		if(SeriesPropertyMap.propertyIndex[prop.ordinal()]==4) {
			setLabel(valeur);
		} else {
			super.setProp(prop,valeur);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(String pValeur) {
		setLabel(pValeur);
	}
	
	/**
	 * Point Style
	 */
	public final PointStyle getPointStyle() {
		return pointStyle;
	}

	
	/**
	 * Indique durant la procédure d'affichage si l'on doit mettre à jour la source 
	 * @return
	 */
	@Override
	public final boolean isUpdateDataBeforeDrawing() {
		return updateDataBeforeDrawing;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeur() {
		return new WDChaine(getLabel());
	}
	
	public final double getPreviousValueAt(int n) {
		double value = 0;
		// on s'assure qu'il y a une comparaison à faire
		if(copiedValues!=null && n<copiedValues.size()) {
			// on lit la valeur
			value = copiedValues.get(n);
			if(value==Double.NEGATIVE_INFINITY) {
				value = 0;
			}
		}
		return value;
	}
	

	public final void setValueAt(double value,int nPos) {
		if(values==null) {
			values = new DoubleDeque(nPos+1,Double.NEGATIVE_INFINITY);
		}
		values.set(value,nPos);
		updateRange(value);
	}

	/**
	 * Style of point i
	 * @param n point number
	 * @return point style
	 */
	public final PointStyle getPointStyle(int n) {
		PointStyle kind = null;
		SeriesSettings pp = getPointData(n,false);
		if(pp!=null) kind = pp.kind;
		if(kind==null) kind = pointStyle; // default kind for this series
		return kind;
	}
	
	public final void setPointTooltipText(int n,String s) {
		getPointData(n,true).title = s;
	}
	
	/** 0:OFF, 1:ON, other:auto */
	private int lineSmoothing = -1;

	public final void setLineSmoothing(int lineSmoothing) {
		this.lineSmoothing = lineSmoothing;
	}

	/** {@inheritDoc} */
	@Override
	public final double getValueAt(int n) {
		// on récupère la valeur
		double val = values.get(n);
		// on s'assure de la validité de la valeur
		if(val==Double.NEGATIVE_INFINITY) {
			// valeur à NULL
			val = 0.0;
		}
		return val;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isOnSecondaryAxis() {
		return onSecondaryAxis;
	}

	public final double getValueAtWithNull(int n) {
		// on récupère la valeur
		return values.get(n);
	}
	
	public final ColorValue getPointBorderColor(int n) {
		SeriesSettings pp = getPointData(n,false);
		if(pp!=null) return pp.secondaryBrush;
		return null;
	}

	public final void setLabel(String pstLabel) {
		this.label = pstLabel;
	}
		
	@Override
	public SeriesBinder getBinder()	{
		return binder;
	}
	
	@Override
	public void setValeur(WDObjet hValeur) {
		setLabel(hValeur.getString());
	}

	/**
	 * Retourne la valeur minimale de la série
	 * @return minValue Valeur minimale
	 */
	@Override
	public double getMinValue() {
		return (getNbValues()>0?minValue:0);
	}

	/**
	 * Trace
	 */
	public final LineStyle getLineStyle() {
		return lineStyle;
	}
	
	@Override
	public ChartAxis getAxis() {
		return this.axis;
	}
	
	/**
	 * S'il faut mettre à jour la source du tableau à chaque tracé 
	 * @param b
	 */
	@Override
	public final void setUpdateDataBeforeDrawing(boolean b) {
		updateDataBeforeDrawing = b;
	}
	
	/**
	 * Assigner un conteneur à la série
	 * @param chart Conteneur
	 */
	final void setChart(ChartModel2 chart) {
		this.chart = chart;
	}
	
	/**
	 * Definir le point style
	 * @param kind point style
	 */
	public final void setPointStyle(PointStyle kind) {
		this.pointStyle = kind;
	}


	/**
	 * Définir si l'axe doit-être secondaire ou non
	 * @param pbAxeSecondaire <code>true</code> si l'axe est secondaire, <code>false</code> sinon
	 */
	protected final void setAxeSecondaire(boolean pbAxeSecondaire) {
		this.onSecondaryAxis = pbAxeSecondaire;
	}

	/**
	 * Indique si la série contient des valeurs décimales
	 * @return <code>true</code> si la série contient des valeurs décimales, <code>false</code> sinon
	 */
	@Override
	public boolean isContainDecimalValues() {
		return containsDecimalValues;
	}

	/**
	 * Définir le type de graphe
	 * @param nTypeGraphe
	 *            type du graphe (-1 : type de la configuration du graphe)
	 */
	protected final void setTypeGraphe(int nTypeGraphe) {
		if(nTypeGraphe==-1) {
			chartType = null;
		} else {
			setChartType(ChartSeriesType.fromTypeWL(nTypeGraphe));
		}
	}
	
	/**
	 * Mutateur de l'image à utiliser pour les histogrammes
	 * @param pstCheminImage image de remplissage des barres de l'histogramme
	 */
	protected void setImageBarreHistogramme(String pstCheminImage) {
		imageBars = BitmapLoader.loadDrawableDefault(pstCheminImage);
	}

	/**
	 * Assigner le type de graphe
	 * @param chartType type de graphe
	 */
	public final void setChartType(ChartSeriesType chartType) {
		this.chartType = chartType;
	}
	
	/**
	 * Définir l'opactité de remplissage de la série
	 * @param nOpaciteRemplissage Opactité de remplissage de la série
	 */
	public final void setOpacity(int nOpaciteRemplissage) {
		if(nOpaciteRemplissage<0) {
			nOpaciteRemplissage = 0;
		}
		if(nOpaciteRemplissage>255) {
			nOpaciteRemplissage = 255;
		}
		this.alpha = nOpaciteRemplissage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return getLabel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNbValues() {
		return (values!=null?values.size():0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSource(String nomColonneTableMemoire) {
		// la source est en lecture seule
		WDErreurManager.raiseError(
			MessageFormatter.getFormattedString(
				lookupStrings[2],
				EWDPropriete.PROP_SOURCE.getNom()
			)
		  );
	}
	
	/**
	 * Définir le style du trait de la série
	 * @param lineStyle Style du trait de la série
	 */
	public final void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	/**
	 * Récupérer le décimateur de données de la série
	 * @return Le décimateur de données de la série
	 */
	public final LineDecimator getDataSampler() {
		return dataSampler;
	}
	
	private static String decodeChars(char[] arrayChar) {
		int nSize = arrayChar.length;
		int nCle = 0;
		for(int i = 0; nSize>i; i++) {
			final char c = arrayChar[i];
			switch(i%5) {
				case 0:
					nCle = ((int)c^(int)('$')&0xffff);
					break;
				case 1:
					nCle = ((int)c^(int)('n')&0xffff);
					break;
				case 2:
					nCle = ((int)c^(int)('I')&0xffff);
					break;
				case 3:
					nCle = ((int)c^21&0xffff);
					break;
				case 4:
					nCle = ((int)c^(int)('l')&0xffff);
					break;
			}
			arrayChar[i] = (char)nCle;
		}
		final String text = new String(arrayChar);
		return text.intern();
	}
	
	private static char[] encodeToChars(String s) {
		final char []arrayChar = s.toCharArray();
		final int nLen = arrayChar.length;
		if(nLen==1) {
			final int nCle = (int)'l';
			arrayChar[0] = (char)(((int)arrayChar[0]^nCle)&0xffff);
		}
		return arrayChar;
	}

	@Override
	public Application getElementProjet() {
		// Chart is no project object
		return null;
	}
}
