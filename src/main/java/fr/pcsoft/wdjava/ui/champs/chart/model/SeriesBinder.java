package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.chart.ChartComponent;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;

/**
 * <p>
 * Class décrivant la couche d'abstraction entre un graphique et son modèle de données.
 * <p>
 * Cette classe doit être surchargée pour implémenter la connexion de types de données spécifiques.
 * <p>
 * 
 */
public abstract class SeriesBinder implements ChartComponent
{
	private static final String[] messages={decodeChars(decodeString("")),
			decodeChars(decodeString(""))};

	protected IWDParcours parcours=null;
	protected WDObjet[] arguments=null;
	protected boolean running=false;

	/**
	 * Instanciation statique d'une source de série à partir de son type.
	 * <p>
	 * 
	 * @param type
	 *           type de source de série graphique.
	 * @param argument
	 *           Algument de la source de la série permettant par exemple de préciser un ParcEx pour les sources PARCOURS.
	 * @return Instance d'un SeriesBinder, ou null si le type est inconnu.
	 */
	public static final SeriesBinder create(int type, WDObjet... argument)
	{
		switch( type )
		{
			case 1:
				return new CallbackModel(argument);
			case 2:
				return new FileModel(argument);
			case 3:
				return new ParcoursDateModel(argument);
			case 4:
				return new ListModel(argument);
			case 5:
				return new ColumnModel(argument);
			default:
				WDErreurManager.signalError(MessageFormatter.format(messages[0],String.valueOf(type)));
		}
		return null;
	}

	SeriesBinder(WDObjet... argument)
	{
		arguments=argument;
	}

	/**
	 * Déclenche le remplissage en fournissant la série à remplir avec les valeurs renvoyées par les informations
	 * fournies par la source de série.
	 * <p>
	 * 
	 * @param series
	 *           Série à remplir
	 */
	public final void fillSeries(ChartSeries series)
	{
		if( arguments!=null )
		{
			// ==== si on a utilisé les arguments d'origine, on les libère ici ====
			terminate();
		}
		try
		{
			// ==== si un remplissage a déjà eu lieu, on repart du début du parcours ====
			if( running && parcours!=null )
			{
				parcours.reset();
			}
			// ==== mise à jour effective des valeurs ====
			running=false;
			try
			{
				// ==== on s'assure que la série est vide avant de la remplir ====
				series.clearData();
				fillValues(series);
			}
			catch( WDException e )
			{
				DebugAssertLog.logError(messages[1],e);
			}
		}
		finally
		{
			running=true;
		}
	}

	/**
	 * Déclenche le remplissage en fournissant la série à remplir avec les valeurs renvoyées par les informations
	 * fournies par la source de série.
	 * <p>
	 * 
	 * @param series
	 *           Série à remplir
	 */
	protected void fillValues(ChartSeries series)
	{
		// ==== mise à jour effective des valeurs ====
		if( parcours==null )
		{
			return;
		}
		try
		{
			while( parcours.testParcours() )
			{
				series.add(getCurrentValue(),true);
			}
		}
		finally
		{
			if( parcours!=null )
			{
				parcours.finParcours();
			}
		}
	}

	/**
	 * Retourne la valeur courante pour le remplissage de la série.
	 * <p>
	 * 
	 * @return Valeur courante.
	 */
	protected abstract WDObjet getCurrentValue();

	/**
	 * Retourne un label spécifique pour la source de valeurs.<br>
	 * <p>
	 * Par exemple, le nom du ParcrEx utilisé, le nom du parcours...
	 * 
	 * @return La teneur sémantique de la source de valeurs.
	 */
	public abstract String getLabel();

	/**
	 * Permet d'utiliser les informations spécifiques de la source de données pour réinitialiser la source au besoin.
	 */
	protected abstract void doReset();

	/**
	 * Lit tout de suite les arguments d'origine de la source (voir {@link #terminate()}) : une source invalide est
	 * signalée à l'appel qui la donne plutôt qu'au premier remplissage.
	 */
	public final void init()
	{
		if( arguments!=null )
		{
			terminate();
		}
	}

	/**
	 * Termine l'utilisation de cette source de données et réinitialise son contenu si nécessaire.
	 */
	public final void terminate()
	{
		doReset();
		arguments=null;
	}

	/**
	 * Libère les ressources liées cette source de données
	 */
	public void release()
	{
		if( parcours!=null )
		{
			parcours.release();
		}
	}

	/**
	 * Retourne le type de source de séries.
	 */
	public abstract int getType();

	/**
	 * Retourne le type des données fournies par la source.
	 */
	public abstract DateKind getChartType();

	/**
	 * Retourne si un remplissage de la série a déjà été effectué par cette source.
	 * <p>
	 * 
	 * @return
	 */
	public final boolean isRunning()
	{
		return running;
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
					key=53;
					break;
				case 1:
					key=23;
					break;
				case 2:
					key=100;
					break;
				case 3:
					key=119;
					break;
				default:
					key=77;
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
			chars[0]^=0x4d;
		}
		return chars;
	}
}
