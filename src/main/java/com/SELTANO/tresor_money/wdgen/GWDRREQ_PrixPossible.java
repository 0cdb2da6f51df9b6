/*
 * Checks one amount against TrePay_PrixPossible. initArbre selects only Montant and keeps rows
 * whose IdNatureRecetteSRV equals Param_IdNatureRecette and whose Montant equals Param_Montant.
 * Because the selected column is also compared for equality, every returned row carries the given
 * amount, so the result mainly tells whether, and how many times, that pair is listed.
 * getCodeSQLOriginal holds the same condition as text, and the per-index getters answer only for
 * index 0.
 */
package com.SELTANO.tresor_money.wdgen;

import com.SELTANO.tresor_money.R;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_PrixPossible
  extends WDDescRequeteWDR
{
  public WDDescRequeteWDR.Requete initArbre()
    throws WDInvalidSQLException
  {
    WDDescRequeteWDR.Select localSelect = new WDDescRequeteWDR.Select();
    localSelect.setType(1);

    WDDescRequeteWDR.Rubrique localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("Montant");
    localRubrique.setAlias("Montant");
    localRubrique.setNomFichier("TrePay_PrixPossible");
    localRubrique.setAliasFichier("TrePay_PrixPossible");
    localSelect.ajouterElement(localRubrique);

    WDDescRequeteWDR.From localFrom = new WDDescRequeteWDR.From();

    WDDescRequeteWDR.Fichier localFichier = new WDDescRequeteWDR.Fichier();
    localFichier.setNom("TrePay_PrixPossible");
    localFichier.setAlias("TrePay_PrixPossible");
    localFrom.ajouterElement(localFichier);

    WDDescRequeteWDR.Requete localRequete = new WDDescRequeteWDR.Requete(1);
    localRequete.ajouterClause(localSelect);
    localRequete.ajouterClause(localFrom);

    WDDescRequeteWDR.Where localWhere = new WDDescRequeteWDR.Where();

    // The root AND holds two equality children in the same order as the text. Unlike the LIKE
    // nodes in the other queries, these children carry no options.
    WDDescRequeteWDR.Expression localExpression = new WDDescRequeteWDR.Expression(24, "AND", "TrePay_PrixPossible.IdNatureRecetteSRV = {Param_IdNatureRecette}\r\n\tAND\r\n\tTrePay_PrixPossible.Montant = {Param_Montant}");

    WDDescRequeteWDR.Expression localExpression2 = new WDDescRequeteWDR.Expression(9, "=", "TrePay_PrixPossible.IdNatureRecetteSRV = {Param_IdNatureRecette}");
    WDDescRequeteWDR.Rubrique localRubrique2 = new WDDescRequeteWDR.Rubrique();
    localRubrique2.setNom("TrePay_PrixPossible.IdNatureRecetteSRV");
    localRubrique2.setAlias("IdNatureRecetteSRV");
    localRubrique2.setNomFichier("TrePay_PrixPossible");
    localRubrique2.setAliasFichier("TrePay_PrixPossible");
    localExpression2.ajouterElement(localRubrique2);

    WDDescRequeteWDR.Parametre localParametre = new WDDescRequeteWDR.Parametre();
    localParametre.setNom("Param_IdNatureRecette");
    localExpression2.ajouterElement(localParametre);
    localExpression.ajouterElement(localExpression2);

    // This comparison reuses the selected column Montant, with the table-qualified name in setNom
    // and the bare name as its alias.
    WDDescRequeteWDR.Expression localExpression3 = new WDDescRequeteWDR.Expression(9, "=", "TrePay_PrixPossible.Montant = {Param_Montant}");
    WDDescRequeteWDR.Rubrique localRubrique3 = new WDDescRequeteWDR.Rubrique();
    localRubrique3.setNom("TrePay_PrixPossible.Montant");
    localRubrique3.setAlias("Montant");
    localRubrique3.setNomFichier("TrePay_PrixPossible");
    localRubrique3.setAliasFichier("TrePay_PrixPossible");
    localExpression3.ajouterElement(localRubrique3);

    WDDescRequeteWDR.Parametre localParametre2 = new WDDescRequeteWDR.Parametre();
    localParametre2.setNom("Param_Montant");
    localExpression3.ajouterElement(localParametre2);
    localExpression.ajouterElement(localExpression3);

    localWhere.ajouterElement(localExpression);

    localRequete.ajouterClause(localWhere);

    WDDescRequeteWDR.Limit localLimit = new WDDescRequeteWDR.Limit();
    localLimit.setType(0);
    localLimit.setNbEnregs(0);
    localLimit.setOffset(0);
    localRequete.ajouterClause(localLimit);

    return localRequete;
  }

  /**
   * Only index 0 maps to the table; any other index returns null.
   */
  public String getAliasFichier(int index)
  {
    String str = null;
    switch (index) {
    case 0:
      str = "TrePay_PrixPossible";
    }
    return str;
  }

  /**
   * Param_IdNatureRecette is tagged #0 and Param_Montant #1, in the order they appear in the
   * condition.
   */
  public String getCodeSQLOriginal()
  {
    return "SELECT\r\n\tTrePay_PrixPossible.Montant AS Montant\r\nFROM\r\n\tTrePay_PrixPossible\r\nWHERE\r\n\tTrePay_PrixPossible.IdNatureRecetteSRV = {Param_IdNatureRecette#0}\r\n\tAND\r\n\tTrePay_PrixPossible.Montant = {Param_Montant#1}\r\n\t\r\n";
  }

  /**
   * Raw resource id that pairs with the name returned by getNomFichierWDR.
   */
  public int getIdWDR()
  {
    return R.raw.req_prixpossible;
  }

  public String getNomFichier(int index)
  {
    String str = null;
    switch (index) {
    case 0:
      str = "TrePay_PrixPossible";
    }
    return str;
  }

  public String getNomFichierWDR()
  {
    return "req_prixpossible";
  }

  public String getNomLogique()
  {
    return "REQ_PrixPossible";
  }
}
