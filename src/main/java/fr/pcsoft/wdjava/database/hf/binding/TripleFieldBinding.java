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
 * Binding multiple sur deux niveaux de liaison
 */
public class TripleFieldBinding extends DoubleFieldBinding
{
	/**
	 * Séparateur des éléments utilisés pour chaque niveau.
	 */
	private final static String SEPARATOR3 = decryptChars(splitToChars(""));

	/**
	 * Nom de la table de dernier niveau
	 */
	protected String thirdTableName = null;

	/**
	 * Nom du champ de la table de dernier niveau utilisé pour retrouver l'enregistrement nécessaire au binding.
	 */
	protected String thirdFieldName = null;

	/**
	 * Nom du champ de la table de dernier niveau contenant la valeur finale du binding.
	 */
	protected String lastFieldName = null;

	/**
	 * Constructeur par défaut.
	 */
	public TripleFieldBinding()
	{
		super();
	}

	/**
	 * <br>
	 * @param pTableNameF	nom de la table à laquelle le lien de base est relié (table sur laquelle s'appuie le binding)
	 * @param pFieldNameF	nom du champ à l'origine du lien
	 * @param pTableNameG	nom de la table vers laquelle pointe le champ lié
	 * @param pFieldNameG	nom du champ lien vers l'élément final
	 * @param pFieldNameT	nom du champ t de T contenant la valeur du binding
	 * @param pTableNameT	nom de la table contenant l'élément final
	 * @param pFieldNameU	nom du champ clé de T servant à retrouver l'élément final
	 * @param pFieldNameL	nom du champ contenant la valeur du binding dans la table finale
	 */
	public TripleFieldBinding( String pTableNameF, String pFieldNameF, String pTableNameG, String pFieldNameG, String pFieldNameT
			, String pTableNameT, String pFieldNameU, String pFieldNameL )
	{
		super();

		// Initialisation du binding
		tableName = pTableNameF;
		fieldName = pFieldNameF;
		relatedTableName = pTableNameG;
		relatedFieldName = pFieldNameG;
		keyFieldName = pFieldNameT;
		thirdTableName = pTableNameT;
		thirdFieldName = pFieldNameU;
		lastFieldName = pFieldNameL;
	}

	/**
	 * Constructeur d'un binding sur deux niveaux.
	 *
	 * @param pLink1	chaine de la mappée de la liaison vers le champ lien
	 * @param pLink2	chaine de la mappée de la liaison vers le champ résultat
	 */
	public TripleFieldBinding( String pLink1, String pLink2, String pLink3 )
	{
		super();

		// Déchiffrage du lien 1
		if( pLink1 != null )
		{
			String[] otMappingData1 = pLink1.split( SEPARATOR3 );
			if( otMappingData1.length > 1 )
			{
				tableName = StringUtils.normalize( otMappingData1[ 0 ].toLowerCase() );
				fieldName = StringUtils.normalize( otMappingData1[ 1 ].toLowerCase() );

				if( pLink2 != null )
				{
					// Déchiffrage du lien 2
					String[] otMappingData2 = pLink2.split( SEPARATOR3 );
					if( otMappingData2.length > 2 )
					{
						relatedTableName = StringUtils.normalize( otMappingData2[ 0 ].toLowerCase() );
						relatedFieldName = StringUtils.normalize( otMappingData2[ 1 ].toLowerCase() );
						keyFieldName = StringUtils.normalize( otMappingData2[ 2 ].toLowerCase() );

						if( pLink3 != null )
						{
							// Déchiffrage du lien 3
							String[] otMappingData3 = pLink3.split( SEPARATOR3 );
							if( otMappingData3.length > 2 )
							{
								thirdTableName = StringUtils.normalize( otMappingData3[ 0 ].toLowerCase() );
								thirdFieldName = StringUtils.normalize( otMappingData3[ 1 ].toLowerCase() );
								lastFieldName = StringUtils.normalize( otMappingData3[ 2 ].toLowerCase() );
							}
						}
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset()
	{
		super.reset();
		thirdTableName = null;
		thirdFieldName = null;
		lastFieldName = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFieldName( String pName )
	{
		lastFieldName = StringUtils.normalize( pName.toLowerCase() );
		setEnabled( ((HFElement)getBaseTable()).getItem( pName ) != null );
		alias = null;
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
		.append( "\t" ).append( thirdTableName ).append( "" ).append( thirdFieldName ).append( "" ).append( lastFieldName )
		.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HfRecordContainer getBaseTable()
	{
		// La base du binding est le dernier niveau
		HfRecordContainer tableRef = null;
		// Recherche dans les éléments HFA
		HFElement table = WDHF_Contexte.getCurrentContext().getElement( thirdTableName );
		if( table != null )
		{
			tableRef = table;
		}
		else
		{
			// Sinon on regarde dans les requetes
			HFQuery query = WDHF_Contexte.getCurrentContext().findRequete( thirdTableName );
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
		return lastFieldName;
	}

	/**
	 * Récupération de la table de deuxième niveau associée au lien.
	 *
	 * @return	la donnée de liaison - ou <i>null</i> si elle est introuvable
	 */
	private HFElement getSecondTable()
	{
		HFElement table = null;
		// Recherche dans les éléments HFA
		table = WDHF_Contexte.getCurrentContext().getElement( relatedTableName );
		if( table == null )
		{
			// Sinon on regarde dans les requetes
			HFQuery query = WDHF_Contexte.getCurrentContext().findRequete( relatedTableName );
			if( query != null )
			{
				table = query;
			}
		}
		return table;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ItemInfo getSourceField()
	{
		HFElement tableLienU = (HFElement)getBaseTable();
		if( tableLienU != null )
		{
			return tableLienU.getItem( lastFieldName );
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
				// Récupération du fichier T
				HFElement tableLienT = getSecondTable();
				if( tableLienT != null )
				{
					// Champ dans le fichier G servant se situant dans le fichier G et servant de clé d'accès vers T
					FieldDef fieldLienG = tableLienT.getItem( relatedFieldName );
					if( fieldLienG != null )
					{
						FieldDef fieldSrcT = tableLienT.getItem( keyFieldName );
						if( fieldSrcT != null )
						{
							// Le fichier de base U
							HFElement tableLienU = (HFElement)getBaseTable();
							if( tableLienU != null )
							{
								FieldDef fieldLienT = tableLienU.getItem( thirdFieldName );
								if( fieldLienT != null )
								{
									FieldDef fieldSrcU = tableLienU.getItem( lastFieldName );
									if( fieldSrcU != null )
									{
										cValeur = null;
										int nIndexParcG = tableLienT.savePosition( fieldLienG, 0 );
										WDObjet valeurCle = fieldSrcF.getValeur();
										if( tableLienT.seek( fieldLienG, valeurCle, true, true, 0 ) && tableLienT.isFound() )
										{
											int nIndexParcT = tableLienU.savePosition( fieldLienT, 0 );
											if( tableLienU.seek( fieldLienT, fieldSrcT.getValeur(), true, true, 0 ) && tableLienU.isFound() )
											{
												cValeur = fieldSrcU.getValeur();
											}

											// On repointe sur l'élément d'origine
											if( nIndexParcT >= 0 )
											{
												WDHF_Manager.restorePosition( nIndexParcT, 0 );
											}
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
				}
			}
		}

		// Si on a rien trouvé on renvoie NULL
		return cValeur != null ? cValeur : NULL_VALUE;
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
					c ^= 109;
					break;
				case 1:
					c ^= 42;
					break;
				case 2:
					c ^= 96;
					break;
				case 3:
					c ^= 55;
					break;
				default:
					c ^= 42;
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
			chars[0] ^= 42;
		}
		return chars;
	}
}
