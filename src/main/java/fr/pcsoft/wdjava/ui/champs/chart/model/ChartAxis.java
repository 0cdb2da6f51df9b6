package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DoubleVector;
import fr.pcsoft.wdjava.ui.champs.chart.ChartComponent;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;
import fr.pcsoft.wdjava.ui.masque.NumericMask;

import java.util.List;

/**
 * Représente un axe de graphique.
 */
public class ChartAxis implements ChartComponent
{
	private static final String[] messages={decodeChars(decodeString("")),
			decodeChars(decodeString(""))};

	private AxisKind axisType=null;
	private ChartOrientation orientation=null;
	private List<ChartSeries> series=null;

	private double minValue=Long.MAX_VALUE;
	private double maxValue=Long.MIN_VALUE;
	private double offset=0;
	private ChartModel2 owner;
	private DateKind dataType=null;

	/**
	 * Retourne le type d'axe.
	 * 
	 * @return
	 */
	public final AxisKind getAxisType()
	{
		return axisType;
	}

	/**
	 * Retourne l'orientation de l'axe
	 */
	public final ChartOrientation getOrientation()
	{
		return orientation;
	}

	/**
	 * Retourne si cet axe est un axe vertical (Y ou Y2).
	 * 
	 * @return
	 */
	public final boolean isVerticalAxis()
	{
		return (axisType==AxisKind.Y || axisType==AxisKind.Y2);
	}

	public final boolean isHorizontalAxis()
	{
		return (axisType==AxisKind.X || axisType==AxisKind.X2);
	}

	public final boolean isSecondaryAxis()
	{
		return (axisType==AxisKind.X2 || axisType==AxisKind.Y2);
	}

	/**
	 * Retourne si cet axe ne contient qu'une seule série de type liste de valeurs.
	 * 
	 * @return
	 */
	public final boolean isSingleValueList()
	{
		return series!=null && series.size()==1 && series.get(0) instanceof ValueSeries;
	}

	/** Synonyme de {@link #getMinValue}. */
	public final double getMin()
	{
		return getMinValue();
	}

	/** Synonyme de {@link #getMaxValue}. */
	public final double getMax()
	{
		return getMaxValue();
	}

	/** Vrai pour un axe de catégories (libellés) : synonyme de {@link #isSingleValueList}. */
	public final boolean isCategorical()
	{
		return isSingleValueList();
	}

	public final double getMinValue()
	{
		return minValue;
	}

	public final double getMaxValue()
	{
		return maxValue;
	}

	public final double getOffset()
	{
		return offset;
	}

	/**
	 * Retourne le modèle propriétaire de cet axe.
	 */
	public final ChartModel2 getOwner()
	{
		return owner;
	}

	/**
	 * Retourne si cet axe contient des valeurs décimales.
	 * 
	 * @return
	 */
	public final boolean containsDecimals(ChartModel model)
	{
		boolean containsDecimals=false;
		if( dataType==null )
		{
			for( ChartSeries currSeries: series )
			{
				if( currSeries.isContainDecimalValues() )
				{
					containsDecimals=true;
					break;
				}
			}
			if( containsDecimals && isVerticalAxis() )
			{
				//uniquement dans le cas d'un masque WDLangage positionné et sans décimale
				NumericMask mask=model.getDataFormat();
				if( mask!=null && !mask.isAvecDecimales() )
				{
					containsDecimals=false;
				}
			}
			return containsDecimals;
		}
		return false;
	}

	/**
	 * Retourne le type primitif de données contenues pour cet axe.
	 * 
	 * @return
	 */
	public final DateKind getDataType()
	{
		return dataType;
	}

	public ChartAxis(AxisKind type, List<ChartSeries> series, ChartModel2 model)
	{
		axisType=type;
		this.series=series;
		owner=model;

		if( isHorizontalAxis() )
		{
			orientation=ChartOrientation.HORIZONTAL;
		}
		else
		{
			orientation=ChartOrientation.VERTICAL;
		}

		for( ChartSeries s: this.series )
		{
			s.setAxis(this);
		}

		computeRange(model.getConfig());
	}

	/**
	 * Libère les séries contenues dans l'axe à la demande.
	 * <p>
	 * Il ne s'agit pas de libérer les 'ressources' des séries mais de ne plus faire référence aux séries.
	 */
	public void releaseSeries()
	{
		if( series!=null )
		{
			series.clear();
			series=null;
		}
		owner=null;
	}

	/**
	 * Permet de pré-calculer la taille de l'axe.
	 * <p>
	 * Une borne valant -2E09 est calculée automatiquement à partir des valeurs des séries.
	 * 
	 * @param model
	 */
	public final void computeRange(ChartModel model)
	{
		// on va recalculer les valeurs min et max
		double valMin=0;
		double valMax=0;

		if( series!=null && !series.isEmpty() )
		{
			switch( EnumSwitchMaps.axisKindIndex[ axisType.ordinal() ] )
			{
				case 1:
				case 2:
					valMin=model.getHorizontalMin();
					valMax=model.getHorizontalMax();
					if( axisType==AxisKind.X && model.hasFlagBit32() )
					{
						// il faut déterminer le type de valeur à afficher pour cet axe
						ChartSeries fvalue=series.get(0);
						DebugAssertLog.assertNotInstance(fvalue,ValueSeries.class,messages[0]);
						// les minimum doit concerner les dates dans le cas d'une série de dates
						if( fvalue instanceof ValueSeries )
						{
							ValueSeries vSerie=(ValueSeries)fvalue;
							SeriesBinder binder=vSerie.getBinder();
							if( binder!=null )
							{
								dataType=binder.getChartType();
							}
							else
							{
								dataType=null;
								for( ChartXValue currentPoint: vSerie )
								{
									DateKind ntype=currentPoint.getType();
									if( dataType==null )
									{
										dataType=ntype;
									}
									else if( dataType!=ntype )
									{
										// les points n'ont pas tous le même type
										switch( EnumSwitchMaps.timeKindIndex[ dataType.ordinal() ] )
										{
											case 1:
											case 2:
											case 3:
												// on se ramène à un type date-heure commun
												dataType=DateKind.DATETIME;
												break;
											case 4:
												// ce mélange de types n'est pas attendu sur l'axe X
												DebugAssertLog.alwaysFail(messages[1]);
												break;
											default:
												break;
										}
									}
								}
							}
						}
					}
					break;
				case 3:
					valMin=model.getVerticalMin();
					valMax=model.getVerticalMax();
					break;
				case 4:
					valMin=model.getSecondaryMin();
					valMax=model.getSecondaryMax();
					break;
				case 5:
					valMin=-2E09;
					valMax=-2E09;
					break;
				default:
					break;
			}
			minValue=(valMin==-2E09 ? 0 : valMin);
			maxValue=(valMax==-2E09 ? Long.MIN_VALUE : valMax);
			if( valMin==-2E09 || valMax==-2E09 )
			{
				// on parcours les valeurs de la série afin de déterminer la borne basse
				// de l'axe si nécessaire
				if( isVerticalAxis() && owner.countSeriesOfType(ChartSeriesType.STACKED_BAR)>0 )
				{
					// on a des barres empilées donc il faut faire un calcul un peu spécial
					// pour pouvoir déterminer les valeurs extremes
					// le vecteur est dimensionné à partir du nombre de points de la première série
					int nbPoints=series.get(0).getNbValues();
					DoubleVector stacked=new DoubleVector(nbPoints);
					int serieIdx=0;
					// on cumule les valeurs des séries empilées point par point
					for( ChartSeries currSerie: series )
					{
						// on vérifie quand meme que c'est bien une série de type barre empilée
						if( currSerie instanceof WDChartSeries && ((WDChartSeries)currSerie).getChartType()==ChartSeriesType.STACKED_BAR )
						{
							int nbPointsSerie=currSerie.getNbValues();
							for( int idx=0; idx<nbPointsSerie; idx++ )
							{
								double valeurAdditionnee=currSerie.getValueAt(idx);
								if( serieIdx>0 && idx<stacked.size() )
								{
									// on peut remplir l'objet couumulé sachant qu'il y a déja des valeurs positionnée
									double valeurActuelle=stacked.get(idx);
									if( valeurActuelle>0 )
									{
										// la valeur à additionner est positive
										valeurAdditionnee=valeurActuelle+(Math.abs(valeurAdditionnee));
									}
									else if( valeurActuelle<0 )
									{
										// on a un nombre négatif à additionner c'est important
										// que la valeur absolu du nombre à additionner soit prise en compte
										valeurAdditionnee=valeurActuelle-(Math.abs(valeurAdditionnee));
									}
									// dans les autres cas on ajoute la valeur sans se soucier de son sens
									stacked.set(valeurAdditionnee,idx);
								}
								else
								{
									// on a pas de valeur à additionner dans le vecteur c'est donc la première série
									stacked.set(valeurAdditionnee,idx);
								}
							}
							serieIdx++;
						}
					}
					// on retient les extremes des valeurs cumulées
					if( valMin==-2E09 )
					{
						double minimum=stacked.getMin();
						if( minimum<minValue )
						{
							minValue=minimum;
						}
					}
					if( valMax==-2E09 )
					{
						double max=stacked.getMax();
						if( max>maxValue )
						{
							maxValue=max;
						}
					}
					for( ChartSeries currSerie: series )
					{
						// on ne doit traiter que les séries non empilées
						if( !(currSerie instanceof WDChartSeries && ((WDChartSeries)currSerie).getChartType()==ChartSeriesType.STACKED_BAR) )
						{
							if( valMin==-2E09 )
							{
								if( currSerie.getMinValue()<minValue )
									minValue=currSerie.getMinValue();
							}
							if( valMax==-2E09 )
							{
								if( currSerie.getMaxValue()>maxValue )
									maxValue=currSerie.getMaxValue();
							}
						}
					}
				}
				else
				{
					for( ChartSeries currSerie: series )
					{
						if( valMin==-2E09 )
						{
							if( currSerie.getMinValue()<minValue )
								minValue=currSerie.getMinValue();
						}
						if( valMax==-2E09 )
						{
							if( currSerie.getMaxValue()>maxValue )
								maxValue=currSerie.getMaxValue();
						}
					}
				}
			}
		}
		else
		{
			dataType=null;
			minValue=0;
			maxValue=0;
		}
	}

	/**
	 * Définit l'offset qui permet de compenser l'axe lors du tracé des séries.
	 * 
	 * @param compensation
	 */
	public final void setOffset(double compensation)
	{
		offset=compensation;
	}

	/**
	 * Permet d'ajouter une série à cet axe.
	 * 
	 * 
	 * @param serie
	 *           Série à ajouter à cet axe.
	 */
	final void addSeries(ChartSeries serie)
	{
		series.add(serie);
		serie.setAxis(this);
	}

	// déchiffre les libellés internes
	private static String decodeChars(char[] chars)
	{
		int length=chars.length;
		for( int i=0; length>i; i++ )
		{
			char c=chars[i];
			int key;
			switch( i%5 )
			{
				case 0:
					key=47;
					break;
				case 1:
					key=7;
					break;
				case 2:
					key=27;
					break;
				case 3:
					key=71;
					break;
				default:
					key=73;
					break;
			}
			chars[i]=(char)(c^key);
		}
		return new String(chars).intern();
	}

	private static char[] decodeString(String value)
	{
		char[] chars=value.toCharArray();
		if( chars.length==1 )
		{
			chars[0]^=0x49;
		}
		return chars;
	}
}
