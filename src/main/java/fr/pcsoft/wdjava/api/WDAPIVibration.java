package fr.pcsoft.wdjava.api;

import android.os.Vibrator;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;

/**
 * API de gestion du vibreur intégré au périphérique Android.
 */
public class WDAPIVibration {




	private static final String[] csModuleNames= { decode(toChars("")),
                                                   decode(toChars("")),
                                                   decode(toChars("")),
                                                   decode(toChars("")),
                                                   decode(toChars("")),
                                                   decode(toChars("")),
                                                   decode(toChars("")),
                                                   decode(toChars("") ) };

	/**
	 * Arrêt de la production de vibration par le matériel.
	 */
	public static void vibrationArrete() {
		// Contexte standard des méthodes
		WDContexte contexte = ContexteGestionnaire.ouvrirContexte(csModuleNames[6],false);
		try {
			// Recherche du service de vibreur du système Android
			Vibrator vibreur = (Vibrator) AppManager.getInstance().getServiceSysteme(csModuleNames[0]);
			// Si le vibreur existe, on arrête la vibration en cours
			if( vibreur != null ) {
				vibreur.cancel();
			}
		} finally {
			contexte.liberer();
		}
	}

	/**
	 * Déclenchement d'une vibration continue du matériel pendant une durée de 1 seconde.
	 */
	public static void vibrationDeclenche() {
		vibrationDeclenche( new WDEntier4( 1000 ) );
	}
	/**
	 * Déclenchement d'une séquence de vibration du matériel.
	 *
	 * @param PATTERN Tableau décrivant la séquence vibratoire.
	 * @param BOL_REPEAT Booléen Indique si la séquence vibratoire est répétée (bouclage)
	 */
	public static void vibrationDeclenche(WDObjet PATTERN,boolean BOL_REPEAT ) {
		// Contexte standard des méthodes
		WDContexte contexte = ContexteGestionnaire.ouvrirContexte(csModuleNames[4],false);
		try {
			// On vérifie que la forme de vibration soit bien un tableau
			AbstractTableau tab = (PATTERN != null)? PATTERN.checkType( AbstractTableau.class ) : null;
			if( tab==null ) {
				WDErreurManager.declencherErreurs( new String[] { MessageFormatter.formater( csModuleNames[2], "" ), MessageFormatter.formater( csModuleNames[3], (PATTERN!=null)?PATTERN.getNomType(): "",
                                   MessageFormatter.getTexte( csModuleNames[1], new String[0] ) ) } );
			}
			if( tab.isAllocated()==false ) {
				return;
			}
			if( tab.getDimensionCount()>1 ) {
				WDErreurManager.declencherErreur( MessageFormatter.formater( csModuleNames[5], new String[0] ) );
			}
			// On récupère les valeurs du tableau
            int m = (int) tab.getNbElementTotal();
            long[] tabTemps = new long[ m ];
			for( int i=1; i<=m; i++ ) {
				tabTemps[ i-1 ] = ((WDObjet)tab).get(  i  ).getLong();
			}
			// On récupère la commande de production vibratoire via le système
			Vibrator vibreur = (Vibrator) AppManager.getInstance().getServiceSysteme(csModuleNames[0]);
			if( vibreur != null ) {
				vibreur.vibrate( tabTemps, BOL_REPEAT?0:-1 );
			}
		} finally {
			contexte.liberer();
		}
	}

	/**
	 * Déclenchement d'une vibration continue du matériel.
	 * <br><br>
	 * La vibration aura la durée passé dans le paramètre de cette fonction.
	 *
	 * @param PATTERN Entier | Tableau Durée de la vibration en millisecondes ou Tableau décrivant la séquence vibratoire.
     *                <ul>
     *                <li>Si ce paramètre est omis, la vibration dure 1 seconde.</li></ul>
	 */
	public static void vibrationDeclenche( WDObjet PATTERN ) {
		// Contexte standard des méthodes
		WDContexte contexte = ContexteGestionnaire.ouvrirContexte(csModuleNames[7],false);
		try {
			// On récupère la commande de production vibratoire via le système
			Vibrator vibreur = (Vibrator) AppManager.getInstance().getServiceSysteme(csModuleNames[0]);
			if( vibreur != null ) {
				// On vérifie que la forme de vibration soit bien un tableau
				AbstractTableau tab = PATTERN.checkType( AbstractTableau.class );
				if( tab == null ) {
					// Sinon la valeur est une durée en millisecondes
					vibreur.vibrate(DataConverter.getIntValue( PATTERN,  DureeUnit.MILLISECOND ));
				} else {
					// Sinon on effectue un traitement à la fonction de base (bouclage non)
					vibrationDeclenche( PATTERN,false);
				}
			}
		} finally {
			contexte.liberer();
		}
	}
    private static String decode(char [] tabChar)
    {
        int n = tabChar.length;
        String result="";
        for(int nVar=0; n>nVar; nVar++)
        {
            switch(nVar%5)
            {
                case 0:result+=(char)(tabChar[nVar]^(char)22);break;
                case 1:result+=(char)(tabChar[nVar]^(char)36);break;
                case 2:result+=(char)(tabChar[nVar]^(char)10);break;
                case 3:result+=(char)(tabChar[nVar]^(char)104);break;
                case 4:result+=(char)(tabChar[nVar]^(char)53);break;
            }
        }
        return result.intern();
    }
    private static char [] toChars(String str)
    {
        char [] tab=str.toCharArray();
        if(tab.length==1)
        {
            tab[0]=(char)(tab[0]^(char)53);
        }
        return tab;
    }
}
