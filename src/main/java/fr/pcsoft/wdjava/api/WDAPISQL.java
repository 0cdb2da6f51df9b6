package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.database.hf.sql.SQLConnexion;
import fr.pcsoft.wdjava.database.hf.sql.SQLManager;
import fr.pcsoft.wdjava.database.hf.sql.SQLRequete;

/**
 * API SQL
 * 
 */
public class WDAPISQL {

	/**
	 * Liste des chaînes de l'API SQL.
	 */
	private final static String[] STR_SQL_API = {
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars(""))
			};

	private static final int contextMode = 1;
	/**
	 * Chaîne contenant la base de données actuellement décrite dans la connexion.
	 */
	public static WDChaine Base = new WDChaine("");
	/**
	 * Type de connexion.
	 */
	public static WDEntier4 Connexion = new WDEntier4(0);
	/**
	 * Nom de la dernière erreur SQL rencontrée.
	 */
	public static WDChaine Erreur = new WDChaine(decodeString(stringToChars("")));
	/**
	 * Contient le message de la dernière erreur SQL rencontrée.
	 */
	public static WDChaine MesErreur = new WDChaine("");
	/**
	 * Indique si l'utilisateur n'est plus en train de naviguer dans le jeu d'enregistrements.
	 */

	public static WDBooleen EnDehors = new WDBooleen(false);

	/**
	 * Indique si la requête est en cours.
	 */

	public static WDEntier4 EnCours = new WDEntier4(0);

	/**
	 * Nombre de colonnes retournées par la dernière requête.
	 */

	public static WDEntier4 NbCol = new WDEntier4(0);
	/**
	 * Nombre de lignes retournées par la dernière requête ou le nombre de
	 * lignes modifiées par la dernière commande de mise à jour.
	 */

	public static WDEntier4 NbLig = new WDEntier4(0);

	/**
	 * Indique si les lignes retournées par une commande SQL sont en cours de récupération.
	 */
	public static WDBooleen RecupEnCours = new WDBooleen(false);

	public static WDEntier4 Requete = new WDEntier4(0);
	/**
	 * Tableau contenant les titres des colonnes (<b>TitreCol</b>) retournés par
	 * la dernière requête exécutée.
	 */
	public static WDTableauSimple TitreCol = new WDTableauSimple(1,new int[] {1},0,WDChaine.getDefaultTypeVar());

	/**
	 * Exécution d'une commande SQL.
	 * @param _requete Requête à exécuter.
	 * @param _parametres Paramètres à passer à la requête.
	 * @return true si la requête a bien été exécutée.
	 * 
	 * @see sqlReqExiste()
	 * @see sqlExecWDR()
	 * @see sqlAvance()
	 */
	public static WDBooleen sqlExec(String _requete, String _parametres) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[0],contextMode);
		try {
			return new WDBooleen(SQLManager.executer(SQLManager.getConnexionCourante(true), _parametres, _requete));
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Récupère le contenu d'une colonne dans la bonne variable.
	 * @param _requete Requête en mode SELECT.
	 * @param _colIndex Indice de la colonne dans la sélection (de 1 à n).
	 * @return Contenu de la colonne ou chaîne vide.
	 * 
	 * @see sqlAvance()
	 * @see sqlLitMemo()
	 */
	public static WDObjet sqlCol(String _requete, int _colIndex) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[9],contextMode);
		try {
			WDObjet result = SQLManager.getRequete(_requete, true).lireColonne(DataConverter.toZeroBased(_colIndex));
			return result!=null ? result : new WDChaine();
		}
		finally {
			contexte.fermer();
		}
		
	}

	/**
	 * Nom de colonne, éventuellement accompagné de son
	 * alias.
	 * @param _colIndex Indice de la colonne concernée.
	 * @param _requete Requête en mode SELECT.
	 * @param _wantAlias true si la fonction doit retourner une colonne avec ou sans son éventuel alias.
	 * @return Contient le nom de la colonne, ou une chaîne vide.
	 */
	public static WDChaine sqlColonne(int _colIndex, String _requete, boolean _wantAlias) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[2],contextMode);
		try {
			SQLConnexion connexion = SQLManager.getConnexion(_colIndex);
			return new WDChaine(connexion!=null ? connexion.getNomColonne(_requete,_wantAlias) : "");
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Nom de colonne, éventuellement accompagné de son alias.
	 * @param _colIndex Indice de la colonne concernée, ou nom de la requête.
	 * @param _wantAlias Nom de la requête si le premier paramètre est numérique, sinon indique si l'alias est voulu.
	 * @return Contient le nom de la colonne, ou une chaîne vide.
	 */
	public static WDChaine sqlColonne(WDObjet _colIndex, WDObjet _wantAlias) {
		
		if (_colIndex.checkType(NumericValue.class)!=null)
			return sqlColonne(_colIndex.getInt(), _wantAlias.getString(), false);
		
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[2],contextMode);
		try {
			SQLRequete requete = SQLManager.getRequete(_colIndex.getString(), true);
			return new WDChaine(requete!=null ? requete.getColonnes(_wantAlias.getBoolean()) : "");
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Nom de colonne, éventuellement accompagné de son
	 * alias.
	 * @param _requete Requête en mode SELECT.
	 * @return Contient le nom de la colonne.
	 */
	public static WDChaine sqlColonne(String _requete) {
		return sqlColonne(new WDChaine(_requete),new WDBooleen(false));
	}

	/**
	 * Association d'une requête à une rubrique.
	 * @param _requete Requête.
	 * 
	 * @see sqlAvance()
	 * @see sqlLitMemo()
	 * @see sqlLitMemoTexte()
	 */
	public static void sqlAssocie(String _requete) {
		sqlAssocie(_requete, (WDObjet[])null);
	}

	/**
	 * Association d'une requête à une rubrique.
	 * @param _requete Requête.
	 * @param _params Paramètres dans le cas d'une requête identifiée.
	 * 
	 * @see sqlAvance()
	 * @see sqlLitMemo()
	 * @see sqlLitMemoTexte()
	 */
	public static void sqlAssocie(String _requete, WDObjet[] _params) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[3],contextMode);
		try {
			SQLManager.getRequete(_requete, true).associer(_params);
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Positionne sur une ligne.
	 * @param _requete Requête en mode SELECT.
	 * @param _lineNum Numéro de la ligne à laquelle se positionner.
	 * 
	 * @see sqlAvance()
	 */
	public static void sqlPositionne(String _requete, int _lineNum) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[5],contextMode);
		try {
			SQLManager.getRequete(_requete, true).positionner(DataConverter.toZeroBased(_lineNum));
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Ferme une requête.
	 * @param _requete Requête.
	 * 
	 * @see sqlExec()
	 */
	public static void sqlFerme(String _requete) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[6],contextMode);
		try {
			SQLManager.fermerRequete(_requete);
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Récupération de la liste des tables dans une chaîne.
	 * @param _onlyUser Indique si on ne prend que les tables utilisateurs.
	 * @return Chaîne contenant la liste des tables.
	 * 
	 * @see sqlChangeConnexion()
	 */
	public static WDChaine sqlListeTable(boolean _onlyUser) {
		return sqlListeTable(_onlyUser, false);
	}

	/**
	 * Récupération de la liste des tables dans une chaîne.
	 * @param _onlyUser Indique si on ne prend que les tables utilisateurs.
	 * @param _withView Indique si on inclue les vues.
	 * @return Chaîne contenant la liste des tables.
	 * 
	 * @see sqlChangeConnexion()
	 */
	public static WDChaine sqlListeTable(boolean _onlyUser, boolean _withView) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[7],contextMode);
		try {
			return new WDChaine(SQLManager.getConnexionCourante(true).listerTables(_onlyUser,_withView));
		}
		finally {
			contexte.fermer();
		}
		
	}

	/**
	 * Récupération de la liste des tables dans une chaîne.
	 * @return Chaîne contenant la liste des tables.
	 * 
	 * @see sqlChangeConnexion()
	 */
	public static WDChaine sqlListeTable() {
		return sqlListeTable(true);
	}

	/**
	 * Lecture d'un mémo ou d'un buffer binaire.
	 * @param _requete Requête en mode SELECT.
	 * @param _colIndex Indice de la colonne dans la sélection (de 1 à n).
	 * @return Contenu de la colonne ou chaîne vide.
	 * 
	 * @see sqlCol()
	 * @see sqlAvance()
	 * @see sqlLitMemoTexte()
	 */
	public static WDObjet sqlLitMemo(String _requete, int _colIndex) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[4],contextMode);
		try {
			WDObjet result = SQLManager.getRequete(_requete, true).lireColonne(DataConverter.toZeroBased(_colIndex));
			return result!=null ? result : new WDChaine();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Lecture d'un mémo.
	 * @param _requete Requête en mode SELECT.
	 * @param _colIndex Indice de la colonne dans la sélection (de 1 à n).
	 * @return Contenu de la colonne ou chaîne vide.
	 * 
	 * @see sqlCol()
	 * @see sqlAvance()
	 * @see sqlLitMemo()
	 */
	public static WDObjet sqlLitMemoTexte(String _requete, int _colIndex) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[8],contextMode);
		try {
			WDObjet result = SQLManager.getRequete(_requete, true).lireColonne(DataConverter.toZeroBased(_colIndex));
			return result!=null ? result : new WDChaine();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Déconnexion d'une base.
	 * 
	 * @see sqlChangeConnexion()
	 */
	public static void sqlDeconnecte() {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[10],contextMode);
		try {
			SQLManager.deconnecter();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Passage sur la ligne suivante.
	 * @param _requete Requête en mode SELECT.
	 * 
	 * @see sqlPrecedent()
	 * @see sqlAvance()
	 */
	public static void sqlSuivant(String _requete) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[11],contextMode);
		try {
			SQLManager.getRequete(_requete, true).suivant();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Passage sur la ligne précédente.
	 * @param _requete Requête en mode SELECT.
	 * 
	 * @see sqlSuivant()
	 * @see sqlAvance()
	 */
	public static void sqlPrecedent(String _requete) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[12],contextMode);
		try {
			SQLManager.getRequete(_requete, true).precedent();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Structure décrivant les colonnes obtenues par la dernière requête.
	 * @return Chaîne décrivant le formatage des colonnes de la dernière requête.
	 * 
	 * @see sqlAvance()
	 * @see sqlExec()
	 */
	public static WDChaine sqlFormatColonne() {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[13],contextMode);
		try {
			return new WDChaine(SQLManager.getConnexionCourante(true).getFormatColonnes());
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Passage sur une ligne donnée du jeu d'enregistrements.
	 * @param _requete Requête en mode SELECT.
	 * @return 0 ou 1 selon le résultat du déplacement.
	 * 
	 * @see sqlCol()
	 * @see sqlListeTable()
	 * @see sqlPositionne()
	 */
	public static WDEntier4 sqlAvance(String _requete) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[18],contextMode);
		try {
			return new WDEntier4(SQLManager.getRequete(_requete, true).avancer() ? 0 : 1);
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Positionne sur la première ligne ; le numéro passé n'est pas utilisé.
	 * @param _lineIndex Numéro de ligne (ignoré).
	 * @param _requete Requête en mode SELECT.
	 * 
	 * @see sqlAvance()
	 */
	public static void sqlPremier(int _lineIndex, String _requete) {
		sqlPremier(_requete);
	}

	/**
	 * Positionne sur la première ligne.
	 * @param _requete Requête en mode SELECT.
	 * 
	 * @see sqlAvance()
	 */
	public static void sqlPremier(String _requete) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[17],contextMode);
		try {
			SQLManager.getRequete(_requete, true).premier();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Positionne sur la dernière ligne.
	 * @param _requete Requête en mode SELECT.
	 * 
	 * @see sqlAvance()
	 */
	public static void sqlDernier(String _requete) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[14],contextMode);
		try {
			SQLManager.getRequete(_requete, true).dernier();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Lecture d'un membre d'un enregistrement.
	 * @param _requete Requête en mode SELECT.
	 * @param _colIndex Indice de la colonne dans la sélection (de 1 à n).
	 * @return Contenu de la colonne ou chaîne vide.
	 * 
	 * @see sqlCol()
	 * @see sqlAvance()
	 * @see sqlLitMemo()
	 */
	public static WDObjet sqlLitCol(String _requete, int _colIndex) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[15],contextMode);
		try {
			WDObjet result = SQLManager.getRequete(_requete, true).lireColonne(DataConverter.toZeroBased(_colIndex));
			return result!=null ? result : new WDChaine();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Modifie la valeur d'une colonne de la ligne courante.
	 * @param _requete Requête en mode SELECT.
	 * @param _colIndex Indice de la colonne dans la sélection (de 1 à n).
	 * @param _value Nouvelle valeur.
	 */
	public static void sqlModifie(String _requete, int _colIndex, String _value) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[6],contextMode);
		try {
			SQLManager.getRequete(_requete, true).modifier(DataConverter.toZeroBased(_colIndex), _value);
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Exécution d'une requête WDR.
	 * @param _requete Requête à exécuter.
	 * @return true si la requête a bien été exécutée.
	 */
	public static WDBooleen sqlExecWDR(String _requete) {
		return sqlExecWDR(_requete, null);
	}

	/**
	 * Exécution d'une requête WDR.
	 * @param _requete Requête à exécuter.
	 * @param _params Paramètres de la requête.
	 * @return true si la requête a bien été exécutée.
	 */
	public static WDBooleen sqlExecWDR(String _requete, WDObjet[] _params) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[0],contextMode);
		try {
			return new WDBooleen(SQLManager.executerWDR(SQLManager.getConnexionCourante(true), _requete, _params));
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Existence d'une requête.
	 * @param _requete Requête à tester.
	 * @return true si la requête existe déjà.
	 */
	public static WDBooleen sqlReqExiste(String _requete) {
		return new WDBooleen(SQLManager.getRequete(_requete, false)!=null);
	}

	/**
	 * Lecture d'informations générales sur les enregistrements de la requête considérée.
	 * @param _requete Requête en mode SELECT.
	 * 
	 * @see sqlFormatColonne()
	 */
	public static void sqlInfoGene(String _requete) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[16],contextMode);
		try {
			SQLManager.getRequete(_requete, true).lireInfoGenerale();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Lecture d'informations générales sur la connexion courante.
	 * 
	 * @see sqlFormatColonne()
	 */
	public static void sqlInfoGene() {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[16],contextMode);
		try {
			SQLManager.getConnexionCourante(true).lireInfoGenerale();
		}
		finally {
			contexte.fermer();
		}
	}
	
	public static WDBooleen sqlChangeConnexion(int p_ix) {			
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SQL_API[1],contextMode);
		try {
			return new WDBooleen(SQLManager.changerConnexion(p_ix));
		}
		finally {
			contexte.fermer();
		}
	}	
	
	/**
	 * Déchiffre une chaîne masquée par un XOR à clé cyclique.
	 */
	private static String decodeString(char[] p_bytStr)
	{
		int i=0,j;

		j=p_bytStr.length;

		while(j>i)
		{
			switch(i%5)
			{
				case 0: p_bytStr[i]^=33;break;
				case 1: p_bytStr[i]^=115;break;
				case 2: p_bytStr[i]^=6;break;
				case 3: p_bytStr[i]^=51;break;
				default: p_bytStr[i]^=102;break;
			}
			i++;
		}
		return new String(p_bytStr).intern();
	}

	private static char[] stringToChars(String s)
	{
	  char[] chars=s.toCharArray();
	  if( chars.length==1 )
	  {
		chars[0]= (char)(chars[0]^102);
	  }
	  return chars;
	 }
}
