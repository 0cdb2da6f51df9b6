/*
 * Keeps a query's SQL text and, once loadFromXsd runs, a table read from a web-service result
 * entity: column names plus rows of string values. The constructor stores only the SQL.
 * loadFromXsd empties both lists, then walks the entity's schema recursively, turning each
 * occurrence of a repeated element into one row and each member of that occurrence into one
 * column.
 */
package fr.pcsoft.wdjava.database.hf.cursor.impl;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.database.hf.cursor.Cursor2;
import fr.pcsoft.wdjava.database.hf.cursor.CursorContext;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;
import fr.pcsoft.wdjava.ws.a.schema.ComplexType;
import fr.pcsoft.wdjava.ws.a.schema.ElementDecl;
import fr.pcsoft.wdjava.ws.a.schema.TypeDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * Curseur d'une requête d'une connexion distante ({@link WebServiceConnection}) : son texte SQL, puis le résultat
 * rendu par le service web (xsdEntité) lu en colonnes et en lignes.
 */
final class CursorImpl implements Cursor2
{
	private final String sql;
	private final List<String> colonnes = new ArrayList<String>();
	private final List<String[]> lignes = new ArrayList<String[]>();

	CursorImpl( final String pSQL, final CursorContext pConnexion, final String pOption )
	{
		sql = pSQL;
	}

	@Override
	public String getSql()
	{
		return sql;
	}

	/**
	 * Lit le résultat de la requête : chaque occurrence d'un élément répété est une ligne dont les membres sont les
	 * colonnes (une occurrence d'un type simple est une ligne d'une colonne) ; les éléments non répétés d'un type
	 * composé sont parcourus de la même façon.
	 */
	void loadFromXsd( final WDWSEntiteXSD pResultat )
	{
		// Clearing first makes a second load replace the previous result instead of appending to
		// it.
		colonnes.clear();
		lignes.clear();
		lire( pResultat );
	}

	private void lire( final WDWSEntiteXSD pEntite )
	{
		// A null entity or a non-complex type ends the walk with nothing added, so an empty result
		// yields no columns and no rows.
		final TypeDecl type = pEntite == null ? null : pEntite.getNode().resolve();
		if( !( type instanceof ComplexType ) )
		{
			return;
		}
		final ComplexType ct = (ComplexType)type;
		for( int i = 0; i < ct.childCount(); i++ )
		{
			final ElementDecl element = ct.getChild( i );
			final WDObjet enfant = pEntite.setNom( element.getName() );
			// A maxOccurs of -1 counts as unbounded alongside values above 1; a repeated element
			// is read as rows only when its value really is a collection.
			if( enfant instanceof IWDCollection && ( element.getMaxOccurs() > 1 || element.getMaxOccurs() == -1 ) )
			{
				// Collection indexes run from 1 to getNbElementTotal inclusive: three occurrences
				// give rows from get(1), get(2) and get(3).
				for( int n = 1; n <= enfant.getNbElementTotal(); n++ )
				{
					lignes.add( lireLigne( element, (WDWSEntiteXSD)enfant.get( n ) ) );
				}
			}
			else if( element.resolve() instanceof ComplexType )
			{
				// A non-repeated complex child is descended into; non-repeated simple elements are
				// skipped.
				lire( (WDWSEntiteXSD)enfant );
			}
		}
	}

	private String[] lireLigne( final ElementDecl pElement, final WDWSEntiteXSD pLigne )
	{
		final TypeDecl type = pElement.resolve();
		if( !( type instanceof ComplexType ) )
		{
			// A simple-typed row names its single column only once, from the first such row.
			if( colonnes.isEmpty() )
			{
				colonnes.add( pElement.getName() );
			}
			return new String[] { pLigne.getString() };
		}
		final ComplexType ct = (ComplexType)type;
		final String[] valeurs = new String[ct.childCount()];
		for( int i = 0; i < valeurs.length; i++ )
		{
			final String nom = ct.getChild( i ).getName();
			// Columns are added only past the current count, so earlier names are never renamed:
			// with columns [a, b], a row whose type has children a, b, c adds only c.
			if( colonnes.size() <= i )
			{
				colonnes.add( nom );
			}
			final WDWSEntiteXSD valeur = pLigne.setNom( nom );
			// A missing member gives an empty string, so each row holds one value per child of its
			// type.
			valeurs[i] = valeur == null ? "" : valeur.getString();
		}
		return valeurs;
	}
}
