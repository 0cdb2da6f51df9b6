/*
 * Describes the query that lists the localities of one region from ONI_LocaliteLocal as an object
 * tree. initArbre builds a Select of the id and the name, a From with that single file, a Where
 * that compares IDONI_Region with the parameter Param_IDONI_Region, and a Limit node, then joins
 * them into one Requete. The other methods return the query's logical name, its resource name and
 * R.raw id, its SQL text, and the file for index 0.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

/**
* Cette classe détaille l'arborescence d'une requête WDR.
*
*/
public class GWDRREQ_ListeLocalite extends WDDescRequeteWDR
{
	@Override
	public String getNomFichierWDR()
	{
		return "req_listelocalite";
	}


	@Override
	public int getIdWDR()
	{
		return com.SELTANO.tresor_money.R.raw.req_listelocalite;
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

		// Rubrique "IDONI_Localite"
		Rubrique rubIDONI_Localite_2_2 = new Rubrique();
		rubIDONI_Localite_2_2.setNom("IDONI_Localite");
		rubIDONI_Localite_2_2.setAlias("IDONI_Localite");
		rubIDONI_Localite_2_2.setNomFichier("ONI_LocaliteLocal");
		rubIDONI_Localite_2_2.setAliasFichier("ONI_LocaliteLocal");
		mSelect_1_1.ajouterElement(rubIDONI_Localite_2_2);

		// Rubrique "Nom"
		Rubrique rubNom_3_2 = new Rubrique();
		rubNom_3_2.setNom("Nom");
		rubNom_3_2.setAlias("Nom");
		rubNom_3_2.setNomFichier("ONI_LocaliteLocal");
		rubNom_3_2.setAliasFichier("ONI_LocaliteLocal");
		mSelect_1_1.ajouterElement(rubNom_3_2);

		//
		// *******************************
		// Construction de la clause from
		// *******************************

		// Construction du from
		From mFrom_4_1 = new From();

		// Fichier "ONI_LocaliteLocal"
		Fichier fichierONI_LocaliteLocal_5_2 = new Fichier();
		fichierONI_LocaliteLocal_5_2.setNom("ONI_LocaliteLocal");
		fichierONI_LocaliteLocal_5_2.setAlias("ONI_LocaliteLocal");
		mFrom_4_1.ajouterElement(fichierONI_LocaliteLocal_5_2);

		//
		// *******************************
		// Construction de la requête
		// *******************************

		// Construction de la requête
		Requete maReq_6_0 = new Requete(1);

		// Ajout des éléments
		maReq_6_0.ajouterClause(mSelect_1_1);
		maReq_6_0.ajouterClause(mFrom_4_1);

		//
		// *******************************
		// Where
		// *******************************

		// Ajout d'une clause "Where"
		Where monWhere_7_1 = new Where();
		// The Expression holds the comparison as text. The column is then appended as its first
		// element and the parameter as its second, which matches the left and right sides of "=".
		Expression expr_8_2 = new Expression(9,"=", "ONI_LocaliteLocal.IDONI_Region = {Param_IDONI_Region}");
		Rubrique rub_9_2 = new Rubrique();
		rub_9_2.setNom("ONI_LocaliteLocal.IDONI_Region");
		// IDONI_Region is used only for filtering. It is not in the Select, so it is not returned
		// with the rows.
		rub_9_2.setAlias("IDONI_Region");
		rub_9_2.setNomFichier("ONI_LocaliteLocal");
		rub_9_2.setAliasFichier("ONI_LocaliteLocal");
		expr_8_2.ajouterElement(rub_9_2);
		Parametre prm_9_2 = new Parametre();
		// The parameter name matches the placeholder in braces in the expression text above.
		prm_9_2.setNom("Param_IDONI_Region");
		expr_8_2.ajouterElement(prm_9_2);
		monWhere_7_1.ajouterElement(expr_8_2);
		// The Where clause is added after Select and From, and the Limit is added last.
		maReq_6_0.ajouterClause( monWhere_7_1 );

		// Ajout d'un limit
		Limit limitLimit_10_1 = new Limit();
		limitLimit_10_1.setType( 0 );
		limitLimit_10_1.setNbEnregs(0);
		limitLimit_10_1.setOffset(0);
		maReq_6_0.ajouterClause( limitLimit_10_1 );

		return maReq_6_0;
	}


	@Override
	public String getNomLogique()
	{
		return "REQ_ListeLocalite";
	}


	@Override
	public String getCodeSQLOriginal()
	{
		// This text starts with CRLF and has no tabs. Its placeholder is written
		// {Param_IDONI_Region#0}, while the tree names the parameter Param_IDONI_Region.
		return "\r\nSELECT\r\nONI_LocaliteLocal.IDONI_Localite AS IDONI_Localite,\r\nONI_LocaliteLocal.Nom AS Nom\r\nFROM\r\nONI_LocaliteLocal\r\nWHERE \r\nONI_LocaliteLocal.IDONI_Region = {Param_IDONI_Region#0}\r\n";
	}


	@Override
	public String getAliasFichier(int idx)
	{
		// Only index 0 is mapped, because the query reads one file. Any other index returns null.
		switch(idx)
		{
			case 0 : return "ONI_LocaliteLocal";
		}
		return null;
	}


	@Override
	public String getNomFichier(int idx)
	{
		switch(idx)
		{
			case 0 : return "ONI_LocaliteLocal";
		}
		return null;
	}
}
