/*
 * Keys of the text options held per tree element. LIKE_CARACT_ECHAP holds an escape character's
 * code as decimal text.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Options attached to the elements of a query description (WDDescRequeteWDR): LIKE tests, negations,
 * sub-queries, sorting, casts.
 */
public enum EWDOptionRequete
{
	LIKE_CASE_SENSITIVE,
	LIKE_COMMENCE_PAR,
	LIKE_CONTIENT,
	LIKE_FINI_PAR,
	LIKE_CARACT_ECHAP,
	NOT_LIKE,
	NOT_NULL,
	NOT_IN,
	NOT_BETWEEN,
	INDEX_RUB,
	TRI,
	TYPE_CAST,
	SELECT,
	TYPE_SOUS_REQUETE,
	OPERATEUR_SOUS_REQUETE,
	MATCH_AGAINST_ALL
}
