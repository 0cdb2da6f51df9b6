package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.color.ColorValue;

import java.util.ArrayList;

/**
 * Regroupe les valeurs d'une série.
 * <p>
 * Regroupe les valeurs d'une série.Cette série peut être liée à une source de données ou être remplie manuellement au
 * besoin.
 * <p>
 * Si la série est liée à une source de données, alors c'est cette dernière qui complète la série.
 * <p>
 * Si la série liée est mise à jour automatiquement, alors la série sera mise à jour au besoin lors de la prochaine
 * sollicitation de son contenu.
 * <p>
 * Si la série est locale alors il n'y a pas de notion de mise à jour. Il faut appeler la méthode <b>add</b> sur la série
 * pour reconstruire la séire en y ajoutiant les valeurs du graphique avant de l'afficher.
 * <p>
 * 
 */
public class ValueSeries extends ArrayList<ChartXValue> implements ChartSeries
{
	private SeriesBinder binder=null;// Source de données associée
	private ChartModel2 owner=null;// Objet propriétaire de la série
	private ArrayList<ColorValue> extraItems=null;
	private ChartAxis axis=null;
	private boolean updateBeforeDrawing=false;

	/**
	 * Permet d'ajouter la valeur à la série.
	 * 
	 * @param value
	 */
	@Override
	public void add(WDObjet value, boolean freeObjet)
	{
		ChartXValue point=null;
		if( freeObjet && owner.getConfig().hasFlagBit32() )
		{
			point=new ChartXValue();
			point.setValue(value);
		}
		add( point==null ? new ChartXValue(value.getString()) : point );
	}

	/**
	 * Retourne le minumium des valeurs à afficher.
	 * <p>
	 * 
	 * @return Un nombre de type <i>double</i>.
	 */
	@Override
	public double getMinValue()
	{
		return 0;
	}

	/**
	 * Retourne le maximum des valeurs à afficher.
	 * <p>
	 * 
	 * @return Un nombre de type <i>double</i>.
	 */
	@Override
	public double getMaxValue()
	{
		return owner.getMaxNbValues()-1;
	}

	/**
	 * Retourne la ième valeur de la série.
	 * <p>
	 * 
	 * @param i
	 *           Le numéro du point à retourner.
	 */
	@Override
	public double getValueAt(int i)
	{
		return i;
	}

	/**
	 * Retourne si la série contient des valeurs décimales.
	 * 
	 */
	@Override
	public boolean isContainDecimalValues()
	{
		return false;
	}

	/**
	 * Retourne le nombre de valeurs contenues dans la série.
	 * <p>
	 * 
	 */
	@Override
	public int getNbValues()
	{
		return size();
	}

	/**
	 * Permet de lier cette série à sa source de données.
	 * <p>
	 * 
	 * @param binder
	 *           La source de données à associer à la série ou <b>null</b> pour dissocier la série de sa source de
	 *           données actuelle.
	 */
	@Override
	public void setBinder(SeriesBinder binder)
	{
		if( this.binder!=null )
			this.binder.release();
		// on supprime les données de l'objet afin qu'elles ne soient pas utilisées
		// suite à cette définition d'association
		clearData();
		this.binder=binder;
		owner.fireDataSetChanged();
	}

	/**
	 * Vide les valeurs de la série.<br>
	 * <p>
	 * 
	 */
	@Override
	public void clearData()
	{
		clear();
	}

	/**
	 * Retourne la source de données associée à cette série.<br>
	 * <p>
	 * <b>null</b> si cette série n' est pas liée à une source de données.
	 * 
	 * @return Retourne la source de données associée à cette série.
	 */
	@Override
	public SeriesBinder getBinder()
	{
		return binder;
	}

	/**
	 * Retourne si les données de la source sont à mettre à jour avant le tracé de la série.
	 * 
	 * @return un boolean qui indique si les données de la source sont à mettre à jour avant le tracé de la série.
	 */
	@Override
	public final boolean isUpdateDataBeforeDrawing()
	{
		return updateBeforeDrawing;
	}

	/**
	 * Permet de programmer la mise à jour des données de la série avant son tracé ou non.
	 * <p>
	 * 
	 * @param state
	 *           <b>true</b> si les données doivent être mises à jour avant le tracé de la série et <b>false</b> sinon.
	 */
	@Override
	public final void setUpdateDataBeforeDrawing(boolean state)
	{
		updateBeforeDrawing=state;
	}

	/**
	 * Retourne s'il s'agit d'une série à tracer sur l'axe secondaire ou non
	 * <p>
	 * 
	 * @return <b>True</b> si cette série doit être tracée sur l'axe secondaire, <b>false</b> sinon.
	 */
	@Override
	public boolean isOnSecondaryAxis()
	{
		return false;
	}

	/**
	 * Permet d'affecter une couleur à l'une des valeurs de la série.
	 * <p>
	 * La série et la liste des couleurs sont agrandies si nécessaire pour contenir l'index demandé.
	 * <p>
	 * 
	 * @param pieIndex
	 *           Index de la valeur concernée.
	 * @param colorValue
	 *           Couleur à affecter.
	 */
	public final void setExtra(int pieIndex, ColorValue colorValue)
	{
		// on s'assure que l'index est dans les bornes de la série
		int i;
		for( i=getNbValues(); pieIndex>=i; i++ )
		{
			add(new ChartXValue(""));
		}
		if( extraItems==null )
		{
			// on initialise la liste avec la bonne capacité
			extraItems=new ArrayList<ColorValue>(i);
		}
		int size=(extraItems!=null) ? extraItems.size() : 0;
		// on s'assure que l'index est dans les bornes de la liste de couleur
		for( ; pieIndex>=size; size++ )
		{
			extraItems.add(null);
		}
		extraItems.set(pieIndex,colorValue);
	}

	/**
	 * Retourne l'extra associée à une valeur de la série.
	 * <p>
	 * 
	 * @param pieIndex
	 *           Index de la valeur concernée.
	 * @return L'extra associée ou <b>null</b> si l'index est hors des bornes.
	 */
	public final ColorValue getExtra(int pieIndex)
	{
		int size=(extraItems!=null) ? extraItems.size() : 0;
		return (pieIndex>=0 && pieIndex<size) ? extraItems.get(pieIndex) : null;
	}

	/**
	 * Retourne la valeur de la série à l'index donné.
	 * 
	 * @param index
	 * @return
	 */
	public long getValueLong(int index)
	{
		if( index>=0 && index<size() )
			return get(index).getTimestamp();
		return 0;
	}

	/**
	 * Retourne la valeur minimale en tant que valeur 'long'.<br>
	 * <p>
	 * 
	 * @return Une valeur long
	 */
	public final long getMinValueLong()
	{
		if( size()==0 )
			return 0;
		long value=Long.MAX_VALUE;
		for( ChartXValue currentPoint: this )
		{
			long timestamp=currentPoint.getTimestamp();
			if( timestamp<value )
			{
				value=timestamp;
			}
		}
		return value;
	}

	/**
	 * Retourne la valeur maximale en tant que valeur 'long'.<br>
	 * <p>
	 * 
	 * @return Une valeur long
	 */
	public final long getMaxValueLong()
	{
		if( size()==0 )
			return 0;
		long val=Long.MIN_VALUE;
		for( ChartXValue currentPoint: this )
		{
			long timestamp=currentPoint.getTimestamp();
			if( timestamp>val )
			{
				val=timestamp;
			}
		}
		return val;
	}

	/**
	 * Permet d'obtenir l'axe associé à la série
	 * <p>
	 * {@inheritDoc}
	 * 
	 * @see #fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeries#getAxis()
	 */
	@Override
	public ChartAxis getAxis()
	{
		return axis;
	}

	/**
	 * Permet de définir l'axe X ou Y associé à cette série.
	 * <p>
	 * {@inheritDoc}
	 * 
	 * @see #fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeries#setAxis(fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis)
	 */
	@Override
	public void setAxis(ChartAxis axis)
	{
		this.axis=axis;
	}

	/**
	 * Permet de libérer correctement les ressources liées à la gestion de la série
	 * <p>
	 */
	public void release()
	{
		clear();
		if( binder!=null )
		{
			binder.release();
			binder=null;
		}
		owner=null;
	}

	/**
	 * Constructeur par défaut de notre série de type {@link #ValueSeries}
	 * <p>
	 * 
	 * @param model
	 *           Le modèle associé
	 * @param serialSource
	 *           La source de données pour la série
	 * @param bUpdate
	 *           Si la série doit être mise à jour avant chaque tracé
	 */
	public ValueSeries(ChartModel2 model, SeriesBinder serialSource, boolean bUpdate)
	{
		binder=serialSource;
		owner=model;
		updateBeforeDrawing=bUpdate;
	}

	/**
	 * Constructeur de notre série de type {@link #ValueSeries} à partir d'une liste de chaines de catactères.
	 * <p>
	 * 
	 * @param model
	 *           Le modèle associé
	 * @param strings
	 *           Tableau de chaines de catactères à passer en valeur à la série
	 */
	public ValueSeries(ChartModel2 model, String... strings)
	{
		owner=model;
		setValues(strings);
	}

	/** Synonyme de {@link #setValues(String[])}. */
	public final void setLabels(String[] labels)
	{
		setValues(labels);
	}

	/**
	 * Permet de définir les valeurs de la série à partir d'un tableau de <b>String</b> (WLangage).
	 * <p>
	 * 
	 * @param values
	 *           valeurs à placer dans la série graphique.
	 */
	public final void setValues(String[] values)
	{
		// on libère les ressources si on a une source de données spécifiée
		if( binder!=null )
		{
			binder.release();
			binder=null;
		}
		// on vide la liste courante de points
		clear();
		// on ajoute les valeurs passées
		for( String value: values )
		{
			add(new ChartXValue(value));
		}
		// on notifie que la série a changé
		owner.fireDataSetChanged();
	}

	/**
	 * Permet de définir la valeur à un index donné de points
	 * <p>
	 * 
	 * @param index
	 *           Index de la position dans la liste de points constitutive de la valeur de la série.
	 * @param value
	 *           Valeur à positionner dans la série.
	 */
	public final void setValue(int index, WDObjet value)
	{
		// on s'assure que l'index est compris dans la liste de valeurs
		for( int i=getNbValues(); index>=i; i++ )
		{
			add(new ChartXValue());
		}
		// et on positionne la valeur souhaitée sur la position requise
		ChartModel model=owner.getConfig();
		ChartXValue point=get(index);
		if( model.hasFlagBit32() )
		{
			point.setValue(value);
			if( axis!=null && point.getType()!=axis.getDataType() )
			{
				// si la série est rattachée à un axe on force son recalcul
				axis.computeRange(model);
			}
		}
		else
		{
			point.setText(value.getString());
		}
	}
}
