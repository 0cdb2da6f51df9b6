package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIContact;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIHash;
import fr.pcsoft.wdjava.api.WDAPINet;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPISocket;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorTimer;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorUIThread;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ws.WDWSManager;

/**
 * Global procedure collection "COL_configuration"; every procedure brackets its body with
 * initExecProcGlobale and finExecProcGlobale on the single shared instance.
 */
public class GWDCPCOL_configuration extends WDCollProcAndroid
{
	/**
	 * Instance unique de la collection de procédures
	 */
	private final static GWDCPCOL_configuration ms_instance = new GWDCPCOL_configuration();
	
	/**
	 * Récupération de l'instance de l'élément
	 *
	 * @return l'instance de l'élément
	 */
	@Override
	public WDProjet getProjet()
	{
		// The collection belongs to the TRESOR_MONEY project, so the project and the parent set
		// are the same object.
		return GWDPTRESOR_MONEY.getInstance();
	}
	
	/**
	 * Récupération de l'ensemble parent
	 *
	 * @return l'ensemble parent.
	 */
	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}
	
	/**
	 * Récupération de l'instance unique de la collection
	 *
	 * @return l'instance unique de la collection
	 */
	public static final GWDCPCOL_configuration getInstance()
	{
		return ms_instance;
	}
	
	/**
	 * Initialisation de la collection
	 */
	public static void init()
	{
		// Declaration must be opened on the instance before finDeclarationCollection closes it;
		// nothing is declared in between.
		ms_instance.initDeclarationCollection();
		
		
		finDeclarationCollection();
	}
	/**
	 * Terminaison de la collection
	 */
	public static void term()
	{
		ms_instance.initTerminaisonCollection();
				
		finTerminaisonCollection();
	}
	
	
	
	
	
	/**
	 * Codage de la procédure {@link #fWD_testConnexion()}
	 */
	public static WDObjet fWD_testConnexion()
	{
		// Code de la procédure testConnexion 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		// The name passed here must pair with finExecProcGlobale in the finally block, so every
		// return path below still closes the procedure context.
		elem.initExecProcGlobale("TestConnexion");
		
		// Returns true when the socket named "Ping" already exists, without connecting again; only
		// a new socket is opened, tested on port 443 and closed.
		try
		{
			// si Connexion Internet INACTIVE
			if( WDAPINet.internetConnecte().opEgal( false, 0 ) )
			{
				// renvoyer faux
				return new WDBooleen( false );   
			}
			// Fin si
			
			// Test de la connexion à l'hôte avec un socket
			// si Socket NON existant
			if( ! WDAPISocket.socketExiste( "Ping" ).getBoolean() )
			{
				// si Connexion non établi
				if( ! WDAPISocket.socketConnecte( "Ping", 443, "www.banque-mobile.example" ).getBoolean() )
				{
					// Fermer Socket
					WDAPISocket.socketFerme( "Ping" );
					// renvoyer faux
					return new WDBooleen( false );   
				}
				// Fin si
				
				// Fermer Socket
				WDAPISocket.socketFerme( "Ping" );   
			}
			// Fin si
			
			return new WDBooleen( true );   
		}
		catch( WDException e )
		{
			// Any runtime error during the check counts as no connection rather than propagating
			// to the caller.
			return new WDBooleen( false );
		}
		finally
		{
			elem.finExecProcGlobale();
		}
	}
	/**
	 * Codage de la procédure {@link #fWD_mAJSolde_autoWX()}
	 */
	public static void fWD_mAJSolde_autoWX()
	{
		// Code de la procédure MAJSolde 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		// Runs on a worker thread (see fWD_mAJSolde), so UI updates go through
		// executeThreadPrincipal instead of touching the window directly.
		elem.initExecProcGlobale("MAJSolde");
		
		try
		{
			// si FAUX=testConnexion()
			if( GWDCPCOL_configuration.fWD_testConnexion().opEgal( false, 0 ) )
			{
				// Afficher ('Vous n\'avez pas d\u2019accès internet')
				WDAPIToast.toastAffiche("Vous n'avez pas d\u2019accès internet", 1);
				return;
			}
			// Fin si
			
			// Soldelocal = SoldeClient() sur le webservice
			GWDPTRESOR_MONEY.getInstance();
			// Result of the web service call replaces the global soldelocal; all following tests
			// read from it, not from a local copy.
			GWDPTRESOR_MONEY.vWD_soldelocal.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("SoldeClient", null));
			
			// si Soldelocal.nResultat=0 OU Tableauoccurrence(Soldelocal.TabSolde)=0
			GWDPTRESOR_MONEY.getInstance();
			GWDPTRESOR_MONEY.getInstance();
			// Non-short-circuit OR: both sides are always evaluated, so TabSolde is read even when
			// nResultat is 0.
			if( GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").opEgal( 0, 0 )
					| WDAPITableau.tableauOccurrence(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde")).opEgal( 0, 0 ) )
			{
				return;
			}
			// Fin si
			
			// si Soldelocal.nResultat=1
			GWDPTRESOR_MONEY.getInstance();
			// nResultat 1 clears gbInscriptionOK; 3 shows a session-expired message and stops; any
			// other value sets it to true and continues.
			if( GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").opEgal( 1, 0 ) )
			{
				// gbInscriptionOK =Faux
				GWDPTRESOR_MONEY.getInstance();
				GWDPTRESOR_MONEY.vWD_gbInscriptionOK.setValeur(false);
			}
			else { // sinon si Soldelocal.nResultat=3
				GWDPTRESOR_MONEY.getInstance();
				if( GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").opEgal( 3, 0 ) )
				{
					// Afficher ('Votre session a expiré, veuillez redémarrer l\'application')
					WDAPIToast.toastAffiche(new WDChaineU("Votre session à expiré, veuillez redémarrer l'application"));
					return;
				}
				// Fin si
				
				// gbInscriptionOK = Vrai
				GWDPTRESOR_MONEY.getInstance();
				GWDPTRESOR_MONEY.vWD_gbInscriptionOK.setValeur(true);
			}
			// Fin si
			
			
			
			// si Tableauoccurrence(Soldelocal.TabSolde)=1
			GWDPTRESOR_MONEY.getInstance();
			// Exactly one account gets a four-line message with name, account and balance; more
			// than one gets only the greeting and sets gbMultiCompte.
			if( WDAPITableau.tableauOccurrence(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde")).opEgal( 1, 0 ) )
			{
				// GbMultiCompte=False
				
				GWDPTRESOR_MONEY.getInstance();
				GWDPTRESOR_MONEY.vWD_gbMultiCompte.setValeur(false);
				
				// LigneTable='Bienvenue  '+gClientConnecte.NomPrenom			+CR	+Soldelocal.TabSolde[1].sNomCompte								+CR	+Soldelocal.TabSolde[1].sNumCompte								+CR		+'Solde : '+numeriqueVersChaine(Soldelocal.TabSolde[1].Solde,'5.0fs') +' Frs'
				WDObjet ligneTable_3 = new WDChaineU();
				WDChaineU texte_1 = new WDChaineU("Bienvenue  ");
				GWDPTRESOR_MONEY.getInstance();
				WDObjet texte_2 = ((WDObjet) texte_1).opPlus(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("NomPrenom"));
				texte_2 = texte_2.opPlus("\r\n");
				GWDPTRESOR_MONEY.getInstance();
				WDObjet texte_3 = texte_2.opPlus(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(1).get("sNomCompte"));
				WDObjet texte_4 = texte_3.opPlus("\r\n");
				GWDPTRESOR_MONEY.getInstance();
				WDObjet texte = texte_4.opPlus(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(1).get("sNumCompte"));
				WDObjet texte_5 = texte.opPlus("\r\n");
				WDObjet texte_6 = texte_5.opPlus("Solde : ");
				GWDPTRESOR_MONEY.getInstance();
				// Balance is formatted with the mask "5.0fs" and suffixed with " Frs"; index 1 is
				// the first element, as arrays here start at 1.
				ligneTable_3.setValeur(texte_6.opPlus(WDAPINum.numeriqueVersChaine(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(1).get("Solde"), "5.0fs")).opPlus(" Frs"));
				
				// Exécuter thread principal (MAJSoldeThreadPrincipal(LigneTable))
				WDAPIVM.executeThreadPrincipal(new WDChaineU("COL_configuration.MAJSoldeThreadPrincipal"), new WDObjet[] {ligneTable_3});
			}
			else { // sinon si Tableauoccurrence(Soldelocal.TabSolde)>1
				GWDPTRESOR_MONEY.getInstance();
				// Reached only when TabSolde is neither 0 nor 1 entries, and the 0 case already
				// returned earlier, so this branch always holds here.
				if( WDAPITableau.tableauOccurrence(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde")).opSup( 1 ) )
				{
					// LigneTable='Bienvenue  ' +gClientConnecte.NomPrenom
					WDObjet ligneTable_4 = new WDChaineU();
					WDChaineU texte_7 = new WDChaineU("Bienvenue  ");
					GWDPTRESOR_MONEY.getInstance();
					ligneTable_4.setValeur(((WDObjet) texte_7).opPlus(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("NomPrenom")));
					
					// Exécuter thread principal (MAJSoldeThreadPrincipal(LigneTable))
					WDAPIVM.executeThreadPrincipal(new WDChaineU("COL_configuration.MAJSoldeThreadPrincipal"), new WDObjet[] {ligneTable_4});
					// GbMultiCompte=True
					GWDPTRESOR_MONEY.getInstance();
					GWDPTRESOR_MONEY.vWD_gbMultiCompte.setValeur(true);
				}
				else { // sinon si Soldelocal.nResultat=1333
					GWDPTRESOR_MONEY.getInstance();
					// Unreachable in practice: with TabSolde count not 0 and not 1, the preceding
					// test already matched.
					if( GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").opEgal( 1333, 0 ) )
					{
						// Afficher ('Votre session a expiré, veuillez redémarrer l\'application')
						WDAPIToast.toastAffiche(new WDChaineU("Votre session à expiré, veuillez redémarrer l'application"));
					}
				}
			}
		}
		finally
		{
			elem.finExecProcGlobale();
		}
	}
	/**
	 * Codage de la procédure {@link #fWD_mAJSolde()}
	 */
	public static void fWD_mAJSolde()
	{
		// Schedules MAJSolde on a worker thread through the executor rather than running it
		// inline; the numeric arguments configure that scheduling.
		WDProcExecutorThread.getInstance().initExecAutoProcedure_GEN("MAJSolde", 1, 30100L, 0, 0 );
	}
	/**
	 * Codage de la procédure {@link #fWD_mAJSoldeThreadPrincipal_autoWX(WDObjet)}
	 */
	public static void fWD_mAJSoldeThreadPrincipal_autoWX( WDObjet p_wd_Parm1 )
	{
		// Code de la procédure MAJSoldeThreadPrincipal 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		// Main-thread half of MAJSolde; receives the text built on the worker thread.
		elem.initExecProcGlobale("MAJSoldeThreadPrincipal");
		
		try
		{
			// NMontantAffichage = premier paramètre
			WDObjet nMontantAffichage = WDParametre.traiterParametre( p_wd_Parm1, 1, false, 16 );
			
			// si Etat(FEN_TRESOR_MONEY_Bienvenue)=0
			if( GWDPTRESOR_MONEY.getInstance().mWD_FEN_TRESOR_MONEY_Bienvenue.getProp(EWDPropriete.PROP_ETAT).opEgal( 0, 0 ) )
			{
				// FEN_TRESOR_MONEY_Bienvenue.SC_SansNom10.LIB_BienvenueMessage=NMontantAffichage
				GWDPTRESOR_MONEY.getInstance().getFEN_TRESOR_MONEY_Bienvenue().mWD_SC_SansNom10.mWD_LIB_BienvenueMessage.setValeur(nMontantAffichage);
			}
			// Fin si
			
		}
		finally
		{
			elem.finExecProcGlobale();
		}
	}
	/**
	 * Codage de la procédure {@link #fWD_mAJSoldeThreadPrincipal(WDObjet)}
	 */
	public static void fWD_mAJSoldeThreadPrincipal( WDObjet p_wd_Parm1 )
	{
		// Routes the call through the UI-thread executor so control access happens on the main
		// thread.
		WDProcExecutorUIThread.getInstance().initExecAutoProcedure_GEN("MAJSoldeThreadPrincipal", 1, 0L, 0, 0, p_wd_Parm1 );
	}
	/**
	 * Codage de la procédure {@link #fWD_clckt(WDObjet)}
	 */
	public static WDObjet fWD_clckt( WDObjet p_wd_ClefMin )
	{
		// Code de la procédure clckt 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		// Result depends on character positions 28, 8, 17, 23 and 24, or 3, 10, 13 and 24; a key
		// shorter than these positions yields empty extracts.
		elem.initExecProcGlobale("clckt");
		
		try
		{
			// PosClefsupprimer=Milieu(ClefMin,28,1)
			WDObjet posClefsupprimer = new WDEntier4();
			// NbPlaceRestante =46- PosClefsupprimer
			WDObjet nbPlaceRestante = new WDEntier4();
			// ClefSUNIq=''
			WDObjet clefSUNIq = new WDChaineU();
			// k_1=''
			WDObjet k_1 = new WDChaineU();
			// k_2=''
			WDObjet k_2 = new WDChaineU();
			// k_3=''
			WDObjet k_3 = new WDChaineU();
			// k_4=''
			WDObjet k_4 = new WDChaineU();
			
			WDObjet clefMin = WDParametre.traiterParametre( p_wd_ClefMin, 1, false, 16 );
			// Character 28 of the key is converted to an integer; its parity selects the left or
			// right branch and 46 minus it gives the kept length.
			posClefsupprimer.setValeur(WDAPIChaine.milieu(clefMin, 28, 1));
			// Example: a digit 6 at position 28 gives 46 - 6 = 40 characters kept.
			nbPlaceRestante.setValeur(((WDObjet) new WDEntier4(46)).opMoins(posClefsupprimer));
			// si estPair(PosClefsupprimer)=Vrai
			if( WDAPIDiversSTD.estPair(posClefsupprimer).getBoolean() )
			{
				// ClefMin=gauche(ClefMin,NbPlaceRestante)
				clefMin.setValeur(WDAPIChaine.gauche(clefMin, nbPlaceRestante.getInt()));
				// k_1=Milieu(ClefMin,8,1)
				k_1.setValeur(WDAPIChaine.milieu(clefMin, 8, 1));
				// k_2=Milieu(ClefMin,17,1)
				k_2.setValeur(WDAPIChaine.milieu(clefMin, 17, 1));
				// k_3=Milieu(ClefMin,23,1)
				k_3.setValeur(WDAPIChaine.milieu(clefMin, 23, 1));
				// k_4=Milieu(ClefMin,28,1)
				k_4.setValeur(WDAPIChaine.milieu(clefMin, 28, 1));
			}
			else { //sinon
				// ClefMin=Droite(ClefMin,NbPlaceRestante)
				clefMin.setValeur(WDAPIChaine.droite(clefMin, nbPlaceRestante.getInt()));
				// k_1=Milieu(ClefMin,3,1)
				k_1.setValeur(WDAPIChaine.milieu(clefMin, 3, 1));
				// k_2=Milieu(ClefMin,10,1)
				k_2.setValeur(WDAPIChaine.milieu(clefMin, 10, 1));
				// k_3=Milieu(ClefMin,13,1)
				k_3.setValeur(WDAPIChaine.milieu(clefMin, 13, 1));
				// k_4=Milieu(ClefMin,24,1)
				k_4.setValeur(WDAPIChaine.milieu(clefMin, 24, 1));
				
			}
			// Fin si
			// ClefMin=gauche(ClefMin,30)
			clefMin.setValeur(WDAPIChaine.gauche(clefMin, 30));
			// ClefSUNIq=Remplace(ClefMin,k_1,'')
			clefSUNIq.setValeur(WDAPIChaine.remplace(clefMin, k_1, new WDChaineU("")));
			// ClefSUNIq=Remplace(ClefSUNIq,k_2,k_1)
			clefSUNIq.setValeur(WDAPIChaine.remplace(clefSUNIq, k_2, k_1));
			// ClefSUNIq=Remplace(ClefSUNIq,k_3,'')
			clefSUNIq.setValeur(WDAPIChaine.remplace(clefSUNIq, k_3, new WDChaineU("")));
			// ClefSUNIq=Remplace(ClefSUNIq,k_4,k_3)
			clefSUNIq.setValeur(WDAPIChaine.remplace(clefSUNIq, k_4, k_3));
			// ClefSUNIq=ClefSUNIq+''+k_4
			clefSUNIq.setValeur(clefSUNIq.opPlus("").opPlus(k_4));
			
			// Renvoyer ClefSUNIq
			return clefSUNIq;
		}
		finally
		{
			elem.finExecProcGlobale();
		}
	}
	/**
	 * Codage de la procédure {@link #fWD_calCDT(WDObjet)}
	 */
	public static WDObjet fWD_calCDT( WDObjet p_wd_valeur )
	{
		// Code de la procédure CalCDT 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		elem.initExecProcGlobale("CalCDT");
		
		try
		{
			// Byte1 est une chaîne
			WDObjet resultat = new WDChaineU();
			
			// Byte1=p_valeur
			WDObjet byte1 = WDParametre.traiterParametre( p_wd_valeur, 1, false, 16 );
			// Renvoyer bufferVersHexa(Hachage(0,p_valeur))
			resultat.setValeur(WDAPIDiversSTD.bufferVersHexa(WDAPIHash.hashChaine(0, WDAPIChaine.UnicodeVersAnsi(byte1)), 0));
			return resultat;
		}
		finally
		{
			elem.finExecProcGlobale();
		}
	}
	/**
	 * Codage de la procédure {@link #fWD_rechercheIndice(WDObjet, WDObjet)}
	 */
	public static WDObjet fWD_rechercheIndice( WDObjet p_wd_Champ, WDObjet p_wd_Structure )
	{
		// Code de la procédure RechercheIndice 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		elem.initExecProcGlobale("RechercheIndice");
		
		try
		{
			// i,Rang,nbChamp est un entier
			// cui est une chaîne
			// type est un entier
			// Libelle est une chaîne
			
			WDObjet i = new WDEntier4();
			WDObjet rang = new WDEntier4();
			// cui=""
			WDObjet cui = new WDChaineU();
			// type=0
			WDObjet type = new WDEntier4();
			// Libelle=""
			WDObjet libelle = new WDChaineU();
			// nbChamp=Occurrence(Structure)
			WDObjet s = WDParametre.traiterParametre( p_wd_Structure, 2, false, 138 );
			// Loop runs from 1 to the occurrence count of the structure; an empty structure
			// returns rank 0.
			WDEntier4 nbChamp = new WDEntier4(s.getProp(EWDPropriete.PROP_OCCURRENCE));
			// Boucle i DE 1 A nbChamp PAS 1
			i.setValeur(1);
			while( i.opInfEgal( nbChamp ) )
			{
				// cui=enumereChamp(Structure,i)
				cui.setValeur(WDAPIDivers.enumereChamp(s, i.getInt()));
				// si type(=cui) <> 126 ET type(=cui) <> 10002 ET type(=cui) <> 40
				if( WDIndirection.get(cui.getString(), 4).getProp(EWDPropriete.PROP_TYPE).opDiff( 126 ) && WDIndirection.get(cui.getString(), 4).getProp(EWDPropriete.PROP_TYPE).opDiff( 10002 ) && WDIndirection.get(cui.getString(), 4).getProp(EWDPropriete.PROP_TYPE).opDiff( 40 ) )
				{
					// Libelle=libelle(=cui)
					libelle.setValeur(WDIndirection.get(cui.getString(), 4).getProp(EWDPropriete.PROP_LIBELLE));
					// type=type(=cui)
					type.setValeur(WDIndirection.get(cui.getString(), 4).getProp(EWDPropriete.PROP_TYPE));
					// si Libelle=libelle(Champ)
					if( libelle.opEgal( p_wd_Champ.getProp(EWDPropriete.PROP_LIBELLE), 0 ) )
					{
						// Rang=i
						rang.setValeur(i);
					}
					// Fin si
					
				}
				// Fin si
				
				// Fin boucle
				i.opInc();
			}
			// Renvoyer Rang
			return rang;
		}
		finally
		{
			elem.finExecProcGlobale();
		}
	}
	/**
	 * Codage de la procédure {@link #fWD_contactlistecharge_autoWX()}
	 */
	public static void fWD_contactlistecharge_autoWX()
	{
		// Code de la procédure Contactlistecharge 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		elem.initExecProcGlobale("Contactlistecharge");
		
		try
		{
			// NumTel,nomcontact est une chaîne
			// UnContact est une structure de CSTUnContact
			
			// NumTel=''
			WDObjet numTel = new WDChaineU();
			// nomcontact=''
			WDObjet nomcontact = new WDChaineU();
			
			// gtabContacts = liste des contacts du téléphone
			GWDPTRESOR_MONEY.getInstance();
			// Reloads the phone contact list into the global table each time; contacts are
			// appended to gstMesContacts without clearing it first, so repeated runs can add
			// duplicates.
			GWDPTRESOR_MONEY.vWD_gtabContacts.setValeur(WDAPIContact.contactListe(WDObjet.NULL, 2));
			// UnContact est une structure de CSTUnContact
			WDObjet unContact = new GWDCSTUnContact();
			// POUR TOUT gtabContacts
			IWDParcours parcours = null;
			// finParcours in the finally block releases the traversal even when an error leaves
			// the loop.
			try
			{
				GWDPTRESOR_MONEY.getInstance();
				// VarPourTout = CréerVariableParcours(gtabContacts)
				WDObjet varPourTout = WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.vWD_gtabContacts);
				// PourTout gtabContacts,VarPourTout,...
				GWDPTRESOR_MONEY.getInstance();
				parcours = WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.vWD_gtabContacts, varPourTout, null, null, null, 0, 2);
				while (parcours.testParcours())
				{
					// si Occurrence(VarPourTout.telephone)>0 
					if( parcours.getVariableParcours().getProp(EWDPropriete.PROP_TELEPHONE).getProp(EWDPropriete.PROP_OCCURRENCE).opSup( 0 ) )
					{
						// NumTel=VarPourTout.telephone[1].numero
						
						numTel.setValeur(parcours.getVariableParcours().getProp(EWDPropriete.PROP_TELEPHONE).get(1).getProp(EWDPropriete.PROP_NUMERO));
						// nomcontact=VarPourTout.nomAffiche
						nomcontact.setValeur(parcours.getVariableParcours().getProp(EWDPropriete.PROP_NOMAFFICHE));
						// si nomcontact<>''
						if( nomcontact.opDiff( "" ) )
						{
							// UnContact.sNom=nomcontact
							unContact.checkType(GWDCSTUnContact.class).mWD_sNom.setValeur(nomcontact);
						}
						else { // sinon
							// UnContact.sNom=VarPourTout.nom + ' ' + VarPourTout.prenom
							unContact.checkType(GWDCSTUnContact.class).mWD_sNom.setValeur(parcours.getVariableParcours().getProp(EWDPropriete.PROP_NOM).opPlus(" ").opPlus(parcours.getVariableParcours().getProp(EWDPropriete.PROP_PRENOM)));
							// Fin si
						}
						
						// UnContact.sNumTel=NumTel
						unContact.checkType(GWDCSTUnContact.class).mWD_sNumTel.setValeur(numTel);
						// Ajouter UnContact
						GWDPTRESOR_MONEY.getInstance();
						// The same UnContact object is reused for every contact, so each added row
						// depends on the array copying the value on insertion.
						WDAPITableau.tableauAjouteLigne(GWDPTRESOR_MONEY.vWD_gstMesContacts.checkType(GWDCSTListeContact.class).mWD_tabLaListe, unContact);
					}
					// Fin si
					
					// Fin POUR TOUT
				}
			}
			finally
			{
				if (parcours != null)
					parcours.finParcours();
			}
		}
		catch( WDException e )
		{
			// Les erreurs de lecture des contacts sont ignorées
		}
		finally
		{
			elem.finExecProcGlobale();
		}
	}
	/**
	 * Codage de la procédure {@link #fWD_contactlistecharge()}
	 */
	public static void fWD_contactlistecharge()
	{
		// Schedules Contactlistecharge on a worker thread through the executor.
		WDProcExecutorThread.getInstance().initExecAutoProcedure_GEN("Contactlistecharge", 1, 100L, 0, 0 );
	}
	/**
	 * Codage de la procédure {@link #fWD_afficherBtnRenvoyerCode_autoWX()}
	 */
	public static void fWD_afficherBtnRenvoyerCode_autoWX()
	{
		// Code de la procédure AfficherBtnRenvoyerCode 
		GWDCPCOL_configuration elem = (GWDCPCOL_configuration) getInstance();
		elem.initExecProcGlobale("AfficherBtnRenvoyerCode");
		// The body is empty: the procedure only opens and closes its context.
		elem.finExecProcGlobale();
	}
	/**
	 * Codage de la procédure {@link #fWD_afficherBtnRenvoyerCode()}
	 */
	public static void fWD_afficherBtnRenvoyerCode()
	{
		// Timer execution with 12000 ms values; the other arguments set how the timer runs.
		WDProcExecutorTimer.getInstance().initExecAutoProcedure_GEN("AfficherBtnRenvoyerCode", 0, 12000L, 12000, 1 );
	}
	
	/**
	 * Renvoie le nom de la collection de procédures
	 */
	@Override
	protected String getNomCollection()
	{
		// Must match the prefix "COL_configuration." used when calling procedures by name, such as
		// MAJSoldeThreadPrincipal.
		return "COL_configuration";
	}
}
