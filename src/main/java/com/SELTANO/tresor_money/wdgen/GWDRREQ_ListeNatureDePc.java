/*
 * Describes one parameterised query over TrePay_NatureRecettes as an object tree, together with
 * the SQL text it is written from and the names that tie it to a raw resource. initArbre builds
 * the tree from the leaves up. Column and table nodes go into SELECT and FROM, condition nodes are
 * nested into one WHERE expression, and a LIMIT node closes the query. Two parameters drive it,
 * Param_IdPosteComptable and Param_Recherche, and getCodeSQLOriginal carries the same condition as
 * text. The per-index getters answer only for index 0, since the query reads a single table.
 */
package com.SELTANO.tresor_money.wdgen;

import com.SELTANO.tresor_money.R;

import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_ListeNatureDePc
  extends WDDescRequeteWDR
{
  /**
   * Builds a new tree on each call. The clauses are added to the Requete in the order SELECT,
   * FROM, WHERE, LIMIT, and the WHERE clause is attached only after its nested expressions are
   * complete.
   */
  public WDDescRequeteWDR.Requete initArbre()
    throws WDInvalidSQLException
  {
    // Eight columns are selected, all from TrePay_NatureRecettes, and each alias equals its stored
    // name, so the result columns carry the names listed here.
    WDDescRequeteWDR.Select localSelect = new WDDescRequeteWDR.Select();
    localSelect.setType(1);

    // localRubrique is reused, but each block first replaces it with a new node, so every column
    // added to the Select is a distinct object.
    WDDescRequeteWDR.Rubrique localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("IdNatureSRV");
    localRubrique.setAlias("IdNatureSRV");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("max_amount");
    localRubrique.setAlias("max_amount");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("min_amount");
    localRubrique.setAlias("min_amount");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("price");
    localRubrique.setAlias("price");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("produit_code");
    localRubrique.setAlias("produit_code");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("produit_libelle");
    localRubrique.setAlias("produit_libelle");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("produit_pu");
    localRubrique.setAlias("produit_pu");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    localRubrique = new WDDescRequeteWDR.Rubrique();
    localRubrique.setNom("TypePrix");
    localRubrique.setAlias("TypePrix");
    localRubrique.setNomFichier("TrePay_NatureRecettes");
    localRubrique.setAliasFichier("TrePay_NatureRecettes");
    localSelect.ajouterElement(localRubrique);

    // FROM holds only this one table, which is why getNomFichier and getAliasFichier answer only
    // for index 0.
    WDDescRequeteWDR.From localFrom = new WDDescRequeteWDR.From();

    WDDescRequeteWDR.Fichier localFichier = new WDDescRequeteWDR.Fichier();
    localFichier.setNom("TrePay_NatureRecettes");
    localFichier.setAlias("TrePay_NatureRecettes");
    localFrom.ajouterElement(localFichier);

    WDDescRequeteWDR.Requete localRequete = new WDDescRequeteWDR.Requete(1);
    localRequete.ajouterClause(localSelect);
    localRequete.ajouterClause(localFrom);

    WDDescRequeteWDR.Where localWhere = new WDDescRequeteWDR.Where();

    // The root AND expression keeps the full condition text, including the parentheses. Its two
    // children below are the post-equality test and the OR group, so a row must match the post and
    // also at least one of the two LIKE tests.
    WDDescRequeteWDR.Expression localExpression = new WDDescRequeteWDR.Expression(24, "AND", "TrePay_NatureRecettes.IDPosteComptable = {Param_IdPosteComptable}\r\n\tAND\r\n\t(\r\n\tTrePay_NatureRecettes.produit_code LIKE %{Param_Recherche}%\r\n\tOR \r\n\tTrePay_NatureRecettes.produit_libelle LIKE %{Param_Recherche}%\r\n\t)");

    // IDPosteComptable is only filtered on and is not selected. Its column node uses the
    // table-qualified name, unlike the Select nodes, which use bare names.
    WDDescRequeteWDR.Expression localExpression2 = new WDDescRequeteWDR.Expression(9, "=", "TrePay_NatureRecettes.IDPosteComptable = {Param_IdPosteComptable}");
    WDDescRequeteWDR.Rubrique localRubrique2 = new WDDescRequeteWDR.Rubrique();
    localRubrique2.setNom("TrePay_NatureRecettes.IDPosteComptable");
    localRubrique2.setAlias("IDPosteComptable");
    localRubrique2.setNomFichier("TrePay_NatureRecettes");
    localRubrique2.setAliasFichier("TrePay_NatureRecettes");
    localExpression2.ajouterElement(localRubrique2);

    // Inside each comparison the column node is added before the parameter node, the same
    // left-to-right order as in the text.
    WDDescRequeteWDR.Parametre localParametre = new WDDescRequeteWDR.Parametre();
    localParametre.setNom("Param_IdPosteComptable");
    localExpression2.ajouterElement(localParametre);
    localExpression.ajouterElement(localExpression2);

    // The OR group mirrors the parenthesised part of the text. Both LIKE tests use the same
    // Param_Recherche, so one search string is matched against both code and label. Example: a
    // search of "AB" keeps a row whose code is "XAB1" even if its label contains no "AB".
    WDDescRequeteWDR.Expression localExpression3 = new WDDescRequeteWDR.Expression(25, "OR", "TrePay_NatureRecettes.produit_code LIKE %{Param_Recherche}%\r\n\tOR \r\n\tTrePay_NatureRecettes.produit_libelle LIKE %{Param_Recherche}%");

    WDDescRequeteWDR.Expression localExpression4 = new WDDescRequeteWDR.Expression(32, "LIKE", "TrePay_NatureRecettes.produit_code LIKE %{Param_Recherche}%");
    // Of the five flag options only LIKE_CONTIENT is "1", which matches the % placed on both sides
    // of the parameter in the text. The escape-character option has the same value on every LIKE
    // node in these queries.
    localExpression4.ajouterOption(EWDOptionRequete.LIKE_CASE_SENSITIVE, "0");
    localExpression4.ajouterOption(EWDOptionRequete.LIKE_COMMENCE_PAR, "0");
    localExpression4.ajouterOption(EWDOptionRequete.LIKE_CONTIENT, "1");
    localExpression4.ajouterOption(EWDOptionRequete.LIKE_FINI_PAR, "0");
    localExpression4.ajouterOption(EWDOptionRequete.NOT_LIKE, "0");
    localExpression4.ajouterOption(EWDOptionRequete.LIKE_CARACT_ECHAP, "92");

    WDDescRequeteWDR.Rubrique localRubrique3 = new WDDescRequeteWDR.Rubrique();
    localRubrique3.setNom("TrePay_NatureRecettes.produit_code");
    localRubrique3.setAlias("produit_code");
    localRubrique3.setNomFichier("TrePay_NatureRecettes");
    localRubrique3.setAliasFichier("TrePay_NatureRecettes");
    localExpression4.ajouterElement(localRubrique3);

    WDDescRequeteWDR.Parametre localParametre2 = new WDDescRequeteWDR.Parametre();
    localParametre2.setNom("Param_Recherche");
    localExpression4.ajouterElement(localParametre2);
    localExpression3.ajouterElement(localExpression4);

    // The label test repeats the code test's options exactly. Changing one without the other would
    // make the two halves of the OR match differently.
    WDDescRequeteWDR.Expression localExpression5 = new WDDescRequeteWDR.Expression(32, "LIKE", "TrePay_NatureRecettes.produit_libelle LIKE %{Param_Recherche}%");
    localExpression5.ajouterOption(EWDOptionRequete.LIKE_CASE_SENSITIVE, "0");
    localExpression5.ajouterOption(EWDOptionRequete.LIKE_COMMENCE_PAR, "0");
    localExpression5.ajouterOption(EWDOptionRequete.LIKE_CONTIENT, "1");
    localExpression5.ajouterOption(EWDOptionRequete.LIKE_FINI_PAR, "0");
    localExpression5.ajouterOption(EWDOptionRequete.NOT_LIKE, "0");
    localExpression5.ajouterOption(EWDOptionRequete.LIKE_CARACT_ECHAP, "92");

    WDDescRequeteWDR.Rubrique localRubrique4 = new WDDescRequeteWDR.Rubrique();
    localRubrique4.setNom("TrePay_NatureRecettes.produit_libelle");
    localRubrique4.setAlias("produit_libelle");
    localRubrique4.setNomFichier("TrePay_NatureRecettes");
    localRubrique4.setAliasFichier("TrePay_NatureRecettes");
    localExpression5.ajouterElement(localRubrique4);

    WDDescRequeteWDR.Parametre localParametre3 = new WDDescRequeteWDR.Parametre();
    localParametre3.setNom("Param_Recherche");
    localExpression5.ajouterElement(localParametre3);
    localExpression3.ajouterElement(localExpression5);
    localExpression.ajouterElement(localExpression3);

    // The Where clause gets a single element, the root AND expression, which already owns the
    // whole nested condition.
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
   * Any index other than 0 falls through the switch with str still null, so getAliasFichier(1)
   * returns null.
   */
  public String getAliasFichier(int index)
  {
    String str = null;
    switch (index) {
    case 0:
      str = "TrePay_NatureRecettes";
    }
    return str;
  }

  /**
   * The text tags each parameter with a position, #0 and #1. Both occurrences of Param_Recherche
   * carry #1, so they are one parameter used twice, while the tree's Parametre nodes use the bare
   * names.
   */
  public String getCodeSQLOriginal()
  {
    return "SELECT\r\n\tTrePay_NatureRecettes.IdNatureSRV AS IdNatureSRV,\r\n\tTrePay_NatureRecettes.max_amount AS max_amount,\r\n\tTrePay_NatureRecettes.min_amount AS min_amount,\r\n\tTrePay_NatureRecettes.price AS price,\r\n\tTrePay_NatureRecettes.produit_code AS produit_code,\r\n\tTrePay_NatureRecettes.produit_libelle AS produit_libelle,\r\n\tTrePay_NatureRecettes.produit_pu AS produit_pu,\r\n\tTrePay_NatureRecettes.TypePrix AS TypePrix\r\nFROM\r\n\tTrePay_NatureRecettes\r\nWHERE\r\n\tTrePay_NatureRecettes.IDPosteComptable = {Param_IdPosteComptable#0}\r\n\tAND\r\n\t(\r\n\tTrePay_NatureRecettes.produit_code LIKE %{Param_Recherche#1}%\r\n\tOR \r\n\tTrePay_NatureRecettes.produit_libelle LIKE %{Param_Recherche#1}%\r\n\t)";
  }

  /**
   * Returns the raw resource id. getNomFichierWDR returns the matching resource name as a string,
   * so the two must be renamed together.
   */
  public int getIdWDR()
  {
    return R.raw.req_listenaturedepc;
  }

  /**
   * Same shape as getAliasFichier: only index 0 names the table. The FROM node's name and alias
   * are equal, so both getters return the same string.
   */
  public String getNomFichier(int index)
  {
    String str = null;
    switch (index) {
    case 0:
      str = "TrePay_NatureRecettes";
    }
    return str;
  }

  public String getNomFichierWDR()
  {
    return "req_listenaturedepc";
  }

  /**
   * Logical name of the query, which differs only in case from the resource name returned by
   * getNomFichierWDR.
   */
  public String getNomLogique()
  {
    return "REQ_ListeNatureDePc";
  }
}
