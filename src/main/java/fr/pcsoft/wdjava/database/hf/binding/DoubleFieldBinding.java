package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;
import fr.pcsoft.wdjava.database.engine.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;

/**
 * Binding sur un champ t de la table T via un champ lien CL de la table 1.
 */
public class DoubleFieldBinding extends SimpleFieldBinding
{
	/**
	 * Séparateur des éléments utilisés pour le lien complet.
	 */
	private final static String SEPARATOR2	= decryptChars(splitToChars(""));

	/**
	 * Nom de la table cible (contenant le champ résultat). <br>
	 * Cette valeur est valable quelque soit le type de binding.
	 */
	protected String relatedTableName = null;

	/**
	 * Nom du champ de la table cible utilisé pour retrouver l'enregistrement nécessaire au binding.<br>
	 * Il est recherché avec la valeur du champ lien de la table de travail.
	 */
	protected String relatedFieldName = null;

	/**
	 * Nom du champ de la table cible contenant la valeur finale du binding.
	 */
	protected String keyFieldName = null;

	/**
	 * Constructeur par défaut.
	 */
	public DoubleFieldBinding()
	{
		super();
	}

	/**
	 * <br>
	 * @param pTableNameF	nom de la table à laquelle le lien de base est relié (table sur laquelle s'appuie le binding)
	 * @param pFieldNameF	nom du champ à l'origine du lien
	 * @param pTableNameG	nom de la table vers laquelle pointe le champ lié
	 * @param pFieldNameG	nom du champ vers lequel point le lien
	 * @param pFieldNameT	nom du champ t de T contenant la valeur du binding
	 */
	public DoubleFieldBinding( String pTableNameF, String pFieldNameF, String pTableNameG, String pFieldNameG, String pFieldNameT )
	{
		super();

		// Initialisation du binding
		tableName = pTableNameF;
		fieldName = pFieldNameF;
		relatedTableName = pTableNameG;
		relatedFieldName = pFieldNameG;
		keyFieldName = pFieldNameT;
	}

	/**
	 * Constructeur d'un binding sur deux niveaux.
	 *
	 * @param pLink1	chaine de la mappée de la liaison vers le champ lien
	 * @param pLink2	chaine de la mappée de la liaison vers le champ résultat
	 */
	public DoubleFieldBinding( String pLink1, String pLink2 )
	{
		super();

		// Déchiffrage du lien 1
		if( pLink1 != null )
		{
			String[] otMappingData1 = pLink1.split( SEPARATOR2 );
			if( otMappingData1.length > 1 )
			{
				tableName = StringUtils.normalize( otMappingData1[ 0 ].toLowerCase() );
				fieldName = StringUtils.normalize( otMappingData1[ 1 ].toLowerCase() );

				if( pLink2 != null )
				{
					// Déchiffrage du lien 2
					String[] otMappingData2 = pLink2.split( SEPARATOR2 );
					if( otMappingData2.length > 2 )
					{
						relatedTableName = StringUtils.normalize( otMappingData2[ 0 ].toLowerCase() );
						relatedFieldName = StringUtils.normalize( otMappingData2[ 1 ].toLowerCase() );
						keyFieldName = StringUtils.normalize( otMappingData2[ 2 ].toLowerCase() );
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFieldName( String pName )
	{
		keyFieldName = StringUtils.normalize( pName.toLowerCase() );
		setEnabled( ((HFElement)getBaseTable()).getItem( pName ) != null );
		alias = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HfRecordContainer getBaseTable()
	{
		// La base du binding est le deuxième niveau
		HfRecordContainer tableRef = null;
		// Recherche dans les éléments HFA
		HFElement table = WDHF_Contexte.getCurrentContext().getElement( relatedTableName );
		if( table != null )
		{
			tableRef = table;
		}
		else
		{
			// Sinon on regarde dans les requetes
			HFQuery query = WDHF_Contexte.getCurrentContext().findRequete( relatedTableName );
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
	public String getFieldName()
	{
		return keyFieldName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMultiField()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ItemInfo getSourceField()
	{
		HFElement tableLienG = (HFElement)getBaseTable();
		if( tableLienG != null )
		{
			return tableLienG.getItem( keyFieldName );
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValue()
	{
		WDObjet cValeur = null;
		HFElement tableLienF = (HFElement)getTable();
		if( tableLienF != null )
		{
			// Le couple fichier / rubrique
			FieldDef fieldSrcF = tableLienF.getItem( fieldName );
			if( fieldSrcF != null )
			{
				HFElement tableLienG = (HFElement)getBaseTable();
				if( tableLienG != null )
				{
					FieldDef fieldLienG = tableLienG.getItem( relatedFieldName );
					if( fieldLienG != null )
					{
						FieldDef fieldSrcT = tableLienG.getItem( keyFieldName );
						if( fieldSrcT != null )
						{
							int nIndexParcG = tableLienG.savePosition( fieldLienG, 0 );
							cValeur = null;
							WDObjet valeurCle = fieldSrcF.getValeur();
							if( tableLienG.seek( fieldLienG, valeurCle, true, true, 0 ) && tableLienG.isFound() )
							{
								cValeur = fieldSrcT.getValeur();
							}
							else
							{
								// Si la clé est une chaine vide ou NULL
								// on retourne une chaine vide
								if( isEmptyValue( valeurCle ) )
								{
									cValeur = new WDChaine();
								}
							}

							// On repointe sur l'élément d'origine
							if( nIndexParcG >= 0 )
							{
								WDHF_Manager.restorePosition( nIndexParcG, 0 );
							}
						}
					}
				}
			}
		}

		// Si on a rien trouvé on renvoie NULL
		return cValeur != null ? cValeur : NULL_VALUE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String buildKey()
	{
		return new StringBuffer( tableName )
		.append( "" ).append( fieldName )
		.append( "\t" ).append( relatedTableName ).append( "" ).append( relatedFieldName ).append( "" ).append( keyFieldName )
		.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset()
	{
		super.reset();
		relatedTableName = null;
		relatedFieldName = null;
		keyFieldName = null;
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
					c ^= 50;
					break;
				case 1:
					c ^= 59;
					break;
				case 2:
					c ^= 116;
					break;
				case 3:
					c ^= 67;
					break;
				default:
					c ^= 26;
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
			chars[0] ^= 26;
		}
		return chars;
	}
}
