/*
 * Describes a search over TrePay_PosteComptable as an object tree, plus its SQL text and resource
 * names. initArbre selects three columns from the one table. It keeps rows whose codePoste or
 * designationPoste contains Param_Recherche, then appends a LIMIT node. Unlike the nature query,
 * the WHERE root is the OR expression itself, with no AND above it and no restriction by post id.
 */
package com.SELTANO.tresor_money.wdgen;

import com.SELTANO.tresor_money.R;

import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_ListePc
  extends WDDescRequeteWDR
{
  public WDDescRequeteWDR.Requete initArbre()
    throws WDInvalidSQLException
  {
    WDDescRequeteWDR.Select localSelect = new WDDescRequeteWDR.Select();
    localSelect.setType(1);

    WDDescRequeteWDR.Rubrique localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("designationPoste");
    localRubrique.setAlias("designationPoste");
    localRubrique.setNomFichier("TrePay_PosteComptable");
    localRubrique.setAliasFichier("TrePay_PosteComptable");
    localSelect.ajouterElement(localRubrique);

    // IdPosteSRV is exposed under the alias IDTrePay_PosteComptable, so code reading the result
    // must use that alias and not the stored column name. getCodeSQLOriginal repeats the same AS
    // clause.
    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("IdPosteSRV");
    localRubrique.setAlias("IDTrePay_PosteComptable");
    localRubrique.setNomFichier("TrePay_PosteComptable");
    localRubrique.setAliasFichier("TrePay_PosteComptable");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("codePoste");
    localRubrique.setAlias("codePoste");
    localRubrique.setNomFichier("TrePay_PosteComptable");
    localRubrique.setAliasFichier("TrePay_PosteComptable");
    localSelect.ajouterElement(localRubrique);

    WDDescRequeteWDR.From localFrom = new WDDescRequeteWDR.From();

    WDDescRequeteWDR.Fichier localFichier = new WDDescRequeteWDR.Fichier();
    localFichier.setNom("TrePay_PosteComptable");
    localFichier.setAlias("TrePay_PosteComptable");
    localFrom.ajouterElement(localFichier);

    WDDescRequeteWDR.Requete localRequete = new WDDescRequeteWDR.Requete(1);
    localRequete.ajouterClause(localSelect);
    localRequete.ajouterClause(localFrom);

    WDDescRequeteWDR.Where localWhere = new WDDescRequeteWDR.Where();

    // With only one top-level condition, the OR expression is added straight to the Where clause.
    // Its children are the two LIKE tests, so a row matches if either the code or the designation
    // contains the search string. Example: a search of "12" keeps a post coded "P123" whatever its
    // designation.
    WDDescRequeteWDR.Expression localExpression = new WDDescRequeteWDR.Expression(25, "OR", "TrePay_PosteComptable.codePoste LIKE %{Param_Recherche}%\r\n\tOR\r\n\tTrePay_PosteComptable.designationPoste LIKE %{Param_Recherche}%");

    WDDescRequeteWDR.Expression localExpression2 = new WDDescRequeteWDR.Expression(32, "LIKE", "TrePay_PosteComptable.codePoste LIKE %{Param_Recherche}%");
    // Only LIKE_CONTIENT is "1", matching the % on both sides of the parameter in the text. The
    // designation test below repeats the same six options.
    localExpression2.ajouterOption(EWDOptionRequete.LIKE_CASE_SENSITIVE, "0");
    localExpression2.ajouterOption(EWDOptionRequete.LIKE_COMMENCE_PAR, "0");
    localExpression2.ajouterOption(EWDOptionRequete.LIKE_CONTIENT, "1");
    localExpression2.ajouterOption(EWDOptionRequete.LIKE_FINI_PAR, "0");
    localExpression2.ajouterOption(EWDOptionRequete.NOT_LIKE, "0");
    localExpression2.ajouterOption(EWDOptionRequete.LIKE_CARACT_ECHAP, "92");

    WDDescRequeteWDR.Rubrique localRubrique2 = new WDDescRequeteWDR.Rubrique();
    localRubrique2.setNom("TrePay_PosteComptable.codePoste");
    localRubrique2.setAlias("codePoste");
    localRubrique2.setNomFichier("TrePay_PosteComptable");
    localRubrique2.setAliasFichier("TrePay_PosteComptable");
    localExpression2.ajouterElement(localRubrique2);

    // Each LIKE node gets its own Parametre object, but both carry the name Param_Recherche, so
    // one value feeds both tests.
    WDDescRequeteWDR.Parametre localParametre = new WDDescRequeteWDR.Parametre();
    localParametre.setNom("Param_Recherche");
    localExpression2.ajouterElement(localParametre);
    localExpression.ajouterElement(localExpression2);

    WDDescRequeteWDR.Expression localExpression3 = new WDDescRequeteWDR.Expression(32, "LIKE", "TrePay_PosteComptable.designationPoste LIKE %{Param_Recherche}%");
    localExpression3.ajouterOption(EWDOptionRequete.LIKE_CASE_SENSITIVE, "0");
    localExpression3.ajouterOption(EWDOptionRequete.LIKE_COMMENCE_PAR, "0");
    localExpression3.ajouterOption(EWDOptionRequete.LIKE_CONTIENT, "1");
    localExpression3.ajouterOption(EWDOptionRequete.LIKE_FINI_PAR, "0");
    localExpression3.ajouterOption(EWDOptionRequete.NOT_LIKE, "0");
    localExpression3.ajouterOption(EWDOptionRequete.LIKE_CARACT_ECHAP, "92");

    WDDescRequeteWDR.Rubrique localRubrique3 = new WDDescRequeteWDR.Rubrique();
    localRubrique3.setNom("TrePay_PosteComptable.designationPoste");
    localRubrique3.setAlias("designationPoste");
    localRubrique3.setNomFichier("TrePay_PosteComptable");
    localRubrique3.setAliasFichier("TrePay_PosteComptable");
    localExpression3.ajouterElement(localRubrique3);

    WDDescRequeteWDR.Parametre localParametre2 = new WDDescRequeteWDR.Parametre();
    localParametre2.setNom("Param_Recherche");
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
   * Index 0 is the only case. Any other index leaves str null, so the method returns null.
   */
  public String getAliasFichier(int index)
  {
    String str = null;
    switch (index) {
    case 0:
      str = "TrePay_PosteComptable";
    }
    return str;
  }

  /**
   * Param_Recherche is tagged #0 in both places because it is the query's only parameter. The
   * trailing blank lines in the text carry no clause.
   */
  public String getCodeSQLOriginal()
  {
    return "SELECT\r\n\tTrePay_PosteComptable.designationPoste AS designationPoste,\r\n\tTrePay_PosteComptable.IdPosteSRV AS IDTrePay_PosteComptable,\r\n\tTrePay_PosteComptable.codePoste AS codePoste\r\nFROM\r\n\tTrePay_PosteComptable\r\nWHERE\r\n\tTrePay_PosteComptable.codePoste LIKE %{Param_Recherche#0}%\r\n\tOR\r\n\tTrePay_PosteComptable.designationPoste LIKE %{Param_Recherche#0}%\r\n\r\n\r\n";
  }

  /**
   * Returns the raw resource id that pairs with the name from getNomFichierWDR. Both refer to the
   * same resource and must change together.
   */
  public int getIdWDR()
  {
    return R.raw.req_listepc;
  }

  /**
   * Returns the same table name as getAliasFichier because the FROM node's name and alias are
   * equal.
   */
  public String getNomFichier(int index)
  {
    String str = null;
    switch (index) {
    case 0:
      str = "TrePay_PosteComptable";
    }
    return str;
  }

  public String getNomFichierWDR()
  {
    return "req_listepc";
  }

  public String getNomLogique()
  {
    return "REQ_ListePc";
  }
}
