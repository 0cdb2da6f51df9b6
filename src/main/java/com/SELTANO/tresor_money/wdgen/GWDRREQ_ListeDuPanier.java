/*
 * Describes the query that lists the contents of the Panier file as an object tree. initArbre
 * builds a Select of five Panier columns, a From naming only Panier and a Limit node, and joins
 * them into one Requete. getCodeSQLOriginal returns the same query as SQL text, with the same
 * column aliases. getNomFichierWDR and getIdWDR name the query resource by text and by its
 * generated Android R.raw id. getAliasFichier and getNomFichier resolve file index 0 to Panier.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

/**
* Cette classe détaille l'arborescence d'une requête WDR.
*
*/
public class GWDRREQ_ListeDuPanier extends WDDescRequeteWDR
{
	@Override
	public String getNomFichierWDR()
	{
		return "req_listedupanier";
	}


	@Override
	public int getIdWDR()
	{
		// The generated R.raw field has the same base name as the string returned by
		// getNomFichierWDR, so both identify one resource.
		return com.SELTANO.tresor_money.R.raw.req_listedupanier;
	}


	@Override
	public Requete initArbre() throws WDInvalidSQLException
	{
		//
		// *******************************
		// Construction de la clause select
		// *******************************

		// Construction du select
		Select mSelect_1_1 = new Select();
		mSelect_1_1.setType( 1 );

		// Rubrique "IDNatureRecette"
		Rubrique rubIDNatureRecette_2_2 = new Rubrique();
		// Each Rubrique gives the column name, the result alias, the file name and the file alias.
		// The first three columns keep their own names as aliases.
		rubIDNatureRecette_2_2.setNom("IDNatureRecette");
		rubIDNatureRecette_2_2.setAlias("IDNatureRecette");
		rubIDNatureRecette_2_2.setNomFichier("Panier");
		rubIDNatureRecette_2_2.setAliasFichier("Panier");
		mSelect_1_1.ajouterElement(rubIDNatureRecette_2_2);

		// Rubrique "Montant"
		Rubrique rubMontant_3_2 = new Rubrique();
		rubMontant_3_2.setNom("Montant");
		rubMontant_3_2.setAlias("Montant");
		rubMontant_3_2.setNomFichier("Panier");
		rubMontant_3_2.setAliasFichier("Panier");
		mSelect_1_1.ajouterElement(rubMontant_3_2);

		// Rubrique "quantite"
		Rubrique rubquantite_4_2 = new Rubrique();
		rubquantite_4_2.setNom("quantite");
		rubquantite_4_2.setAlias("quantite");
		rubquantite_4_2.setNomFichier("Panier");
		rubquantite_4_2.setAliasFichier("Panier");
		mSelect_1_1.ajouterElement(rubquantite_4_2);

		// Rubrique "NomNatureRecette"
		Rubrique rubNomNatureRecette_5_2 = new Rubrique();
		rubNomNatureRecette_5_2.setNom("NomNatureRecette");
		// Callers read NomNatureRecette under the alias produit_libelle; the SQL text uses the
		// same alias.
		rubNomNatureRecette_5_2.setAlias("produit_libelle");
		rubNomNatureRecette_5_2.setNomFichier("Panier");
		rubNomNatureRecette_5_2.setAliasFichier("Panier");
		mSelect_1_1.ajouterElement(rubNomNatureRecette_5_2);

		// Rubrique "nomPostComptable"
		Rubrique rubnomPostComptable_6_2 = new Rubrique();
		rubnomPostComptable_6_2.setNom("nomPostComptable");
		// Callers read nomPostComptable under the alias designationPoste.
		rubnomPostComptable_6_2.setAlias("designationPoste");
		rubnomPostComptable_6_2.setNomFichier("Panier");
		rubnomPostComptable_6_2.setAliasFichier("Panier");
		mSelect_1_1.ajouterElement(rubnomPostComptable_6_2);

		//
		// *******************************
		// Construction de la clause from
		// *******************************

		// Construction du from
		From mFrom_7_1 = new From();

		// Fichier "Panier"
		Fichier fichierPanier_8_2 = new Fichier();
		fichierPanier_8_2.setNom("Panier");
		fichierPanier_8_2.setAlias("Panier");
		mFrom_7_1.ajouterElement(fichierPanier_8_2);

		//
		// *******************************
		// Construction de la requête
		// *******************************

		// Construction de la requête
		Requete maReq_9_0 = new Requete(1);

		// Ajout des éléments
		maReq_9_0.ajouterClause(mSelect_1_1);
		// Clauses are added in order: Select first, then From.
		maReq_9_0.ajouterClause(mFrom_7_1);

		// Ajout d'un limit
		Limit limitLimit_11_1 = new Limit();
		// The SQL text has no LIMIT clause, but the tree still gets a Limit node, with its count
		// and offset both set to 0.
		limitLimit_11_1.setType( 0 );
		limitLimit_11_1.setNbEnregs(0);
		limitLimit_11_1.setOffset(0);
		maReq_9_0.ajouterClause( limitLimit_11_1 );

		return maReq_9_0;
	}


	@Override
	public String getNomLogique()
	{
		return "REQ_ListeDuPanier";
	}


	@Override
	public String getCodeSQLOriginal()
	{
		// Uses CRLF line breaks and tabs, and lists the same five columns and aliases as
		// initArbre.
		return "SELECT\r\n\tPanier.IDNatureRecette AS IDNatureRecette,\r\n\tPanier.Montant AS Montant,\r\n\tPanier.quantite AS quantite,\r\n\tPanier.NomNatureRecette AS produit_libelle,\r\n\tPanier.nomPostComptable AS designationPoste\r\nFROM\r\n\tPanier\r\n\r\n";
	}


	@Override
	public String getAliasFichier(int idx)
	{
		// The query reads only one file, so only index 0 is mapped. Any other index, such as 1,
		// returns null.
		switch(idx)
		{
			case 0 : return "Panier";
		}
		return null;
	}


	@Override
	public String getNomFichier(int idx)
	{
		// For this file the name and the alias are both Panier, so this method and getAliasFichier
		// give the same results.
		switch(idx)
		{
			case 0 : return "Panier";
		}
		return null;
	}
}
