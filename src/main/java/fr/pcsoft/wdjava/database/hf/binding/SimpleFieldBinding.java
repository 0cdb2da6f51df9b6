package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.liaison.LiaisonHF;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;

/**
 * Classe basique de binding vers un seul champ.
 */
public class SimpleFieldBinding implements LiaisonHF
{

	/**
	 * Séparateur entre le nom de la table et du champ
	 */
	private final static String SEPARATOR	= decryptChars(splitToChars(""));


	/**
	 * Nom de la table.
	 */
	protected String tableName = null;

	/**
	 * Nom du champ lié.
	 */
	protected String	fieldName	= null;

	/**
	 * Nom utilisé pour désigner un binding.
	 */
	protected String alias;

	/**
	 * Index du champ à récupérer.
	 */
	private int index = 0;

	private boolean enabled				= true;

	/**
	 * Constructeur par défaut.
	 */
	public SimpleFieldBinding()
	{
		super();
	}

	/**
	 *
	 * @param pTableName	nom de la table auquel le lien est associé.
	 * @param pFieldName	nom du champ vers lequel le lien pointe
	 */
	public SimpleFieldBinding( String pTableName, String pFieldName )
	{
		tableName = pTableName;
		parseFieldSpec( pFieldName );
	}

	/**
	 * Constructeur d'un binding sur un champ.
	 *
	 * @param pLink	chaine de la mappée de la liaison. Il peut s'agir du nom du champ, plus rarement d'un couple table et champ
	 */
	public SimpleFieldBinding( String pLink )
	{
		super();
		if( pLink != null )
		{
			String[] otMappingData = pLink.split( SEPARATOR );
			if( otMappingData.length > 1 )
			{
				tableName = StringUtils.normalize( otMappingData[ 0 ].toLowerCase() );
				parseFieldSpec( StringUtils.normalize( otMappingData[ 1 ].toLowerCase() ) );
			}
			else
			{
				parseFieldSpec( pLink );

				// On tente de déterminer la table et le champ associé au binding
				FieldDef field = (FieldDef)WDIndirection.get2( fieldName, 6 );
				if( field != null)
				{
					tableName = StringUtils.normalize( field.getElement().getName().toLowerCase() );
					fieldName = StringUtils.normalize( field.getName().toLowerCase() );
				}
				else
				{
					fieldName = null;
				}
			}
		}
	}

	/**
	 * Décodage d'un nom de champ éventuellement suivi d'un indice.
	 *
	 * @param pFieldName nom du champ vers lequel le lien pointe
	 */
	private void parseFieldSpec( String pFieldName )
	{
		int nPos = pFieldName.indexOf( '[' );
		if( nPos > 0 && pFieldName.endsWith( "" ) )
		{
			index = DataConverter.parseInt( pFieldName.substring( nPos + 1, pFieldName.length() - 1 ) );
			pFieldName = pFieldName.substring( 0, nPos );
		}
		fieldName = pFieldName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean matchesTableName( String pTableName )
	{
		boolean bEqual = false;
		if( pTableName != null && !pTableName.equals( "" ) )
		{
			HFElement tablelien = WDHF_Contexte.getCurrentContext().findElement( pTableName, false );
			if( tablelien != null && StringUtils.compare( tablelien.getName(), getTableName(), 20 ) == 0 )
			{
				bEqual = true;
			}
		}
		return bEqual;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTableName( String pName )
	{
		tableName = StringUtils.normalize( pName.toLowerCase() );
		setEnabled( getTable() != null );
		alias = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFieldName( String pFieldName )
	{
		fieldName = StringUtils.normalize( pFieldName.toLowerCase() );
		setEnabled( ((HFElement)getBaseTable()).getItem( pFieldName ) != null );
		alias = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMultiField()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ItemInfo getField()
	{
		HFElement element = (HFElement)getTable();
		if( element != null )
		{
			return element.getItem( fieldName );
		}
		return null;
	}

	/**
	 * Retourne la table de base utilisée par le binding.
	 * <br>
	 * Pour le cas simple, il s'agit de la table historique {@see {@link #getTable()}.
	 *
	 * @return la table de base réellement utilisée par le lien
	 */
	public HfRecordContainer getBaseTable()
	{
		return getTable();
	}

	/**
	 * Retourne le champ utilisé comme  source pour le binding.<br>
	 * Note : dans le cas d'un champ simple, c'est le champ issue de la table HFA. Pour un lien multiple,
	 * il s'agit du champ de la table de référence (par opposition au champ final contenant la valeur).
	 * {@see {@link #getField()}}
	 *
	 * @return le champdéfinissant la source de donnée du lien
	 */
	@Override
	public ItemInfo getSourceField()
	{
		return getField();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final HfRecordContainer getTable()
	{
		HfRecordContainer tableRef = null;
		// Recherche dans les éléments HFA
		HFElement table = WDHF_Contexte.getCurrentContext().getElement( tableName );
		if( table != null )
		{
			tableRef = table;
		}
		else
		{
			// Sinon on regarde dans les requetes
			HFQuery query = WDHF_Contexte.getCurrentContext().findRequete( tableName );
			if( query != null )
			{
				tableRef = query;
			}
		}
		return tableRef;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTable( String pName )
	{
		return matchesTableName( pName );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getTableName()
	{
		return tableName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFieldName()
	{
		return fieldName;
	}

	/**
	 * Ajoute un alias 'simple' associé au binding.
	 *
	 * @param pAlias nom à prendre comme alias
	 */
	public void setAlias( String pAlias )
	{
		alias = pAlias;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return alias!=null ? alias : buildKey();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled( boolean pState )
	{
		enabled = pState;
	}

	/**
	 * Indique si une valeur de clé est vide (NULL, zéro numérique ou chaine vide).
	 *
	 * @param pValue valeur à tester
	 * @return true si la valeur est considérée comme vide
	 */
	protected final boolean isEmptyValue( WDObjet pValue )
	{
		if( pValue != null && !pValue.isValeurNull() )
		{
			if( pValue.isNumerique() && pValue.getInt() == 0 )
			{
				return true;
			}
			if( pValue.getString().equals( "" ) )
			{
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue( WDObjet pValue )
	{
		if( !isMultiField() )
		{
			ItemInfo itemSrc = getField();
			if( itemSrc != null )
			{
				((WDObjet)itemSrc).setValeur( pValue );
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValue()
	{
		ItemInfo itemSrc = getField();
		return itemSrc == null ? NULL_VALUE : (index > 0 ? ((WDObjet)itemSrc).get( index ): ((WDObjet)itemSrc).getValeur());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void copyValueTo( WDObjet pTarget )
	{
		pTarget.setValeur( getValue() );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset()
	{
		tableName = null;
		fieldName = null;
		alias = null;
	}

	/**
	 * Construction de la clé de désignation de la "mapping".
	 *
	 * @return clé conventionnelle utilisée par l'instance
	 */
	protected String buildKey()
	{
		return tableName + "" + fieldName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IWDParcours createCursor( boolean pbFixedIndex, String pModelIndex, int pIncFixed,boolean pFirst )
	{
		IWDParcours parc = null;

		// On récupère le champs différé
		HFElement table = (HFElement)getTable();
		FieldDef field = (FieldDef)getField();
		if( table != null && field != null )
		{
			// Si on a bien une requete
			if( table.isRequete() )
			{
				HFQuery query = (HFQuery)table;
				if( !query.isExecuted() )
				{
					query.executeSql( "", 0, null, false );
				}
			}

			// Création du parcours adapté
			if( !StringUtils.isEmpty( pModelIndex ) && pIncFixed > 0 )
			{
				parc = WDParcoursFichier.pourTout( table, field, new WDChaine( pModelIndex ), pIncFixed, pbFixedIndex );
			}
			else
			{
				parc = WDParcoursFichier.pourTout( table, field, pbFixedIndex );
			}
			if( pFirst )
			{
				((WDParcoursFichier)parc).moveFirst();
			}
		}

		return parc;
	}

	/**
	 * Déchiffrement d'une chaine.
	 *
	 * @param pChars chaine sous forme de tableau de caractères à déchiffrer
	 * @return la chaine déchiffrée
	 */
	private static String decryptChars( char[] pChars )
	{
		final int nLen = pChars.length;
		char c;
		for( int i = 0; nLen > i; i++ )
		{
			c = pChars[ i ];
			switch( i % 5 )
			{
				case 0:
					c ^= 63;
					break;
				case 1:
					c ^= 72;
					break;
				case 2:
					c ^= 34;
					break;
				case 3:
					c ^= 19;
					break;
				default:
					c ^= 88;
			}
			pChars[ i ] = c;
		}
		return new String( pChars ).intern();
	}

	/**
	 * Conversion de la chaine chiffrée en tableau de caractères.
	 *
	 * @param pString chaine chiffrée
	 * @return tableau de caractères à déchiffrer
	 */
	private static char[] splitToChars( String pString )
	{
		char[] chars = pString.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^=  88;
		}
		return chars;
	}
}
