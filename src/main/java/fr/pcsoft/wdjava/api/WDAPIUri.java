package fr.pcsoft.wdjava.api;

import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.uri.UriError;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.uri.WDUri;
import fr.pcsoft.wdjava.uri.UriHelper;

public class WDAPIUri {
    private static final int MODE_FLG_URI_PUBLIC_MEDIA = 8;
    private static final int MODE_FLG_URI_SELECTEUR = 4;
    private static final int MODE_FLG_URI_SELECTEUR_INTENT = 32;

    private static final String[] csModuleNames = { decode(toChars("")),
                              decode(toChars("")),
                              decode(toChars("")),
                              decode(toChars("") ) };


    /**
     * Récupère une information sur la ressource désignée par un URI.
     *
     * @param URI  Uri ou chaine désignant la ressource
     * @param FLGS Information à récupérer
     * @return Chaine    Information demandée
     */
    public static WDObjet uriRecupereInfo( WDObjet URI, int FLGS ) {
        // Contexte standard des méthodes
        WDContexte contexte = ContexteGestionnaire.ouvrirContexteVersion( csModuleNames[ 0 ], MODE_FLG_URI_SELECTEUR, AndroidVersion.KIT_KAT.getNumero() );
        try {
            return new WDChaine( UriHelper.getUriInfo( toUri( URI ), FLGS ) );
        } catch( UriError e ) {
            WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetail() );
        } finally {
            contexte.liberer();
        }
        return new WDChaine();
    }
    /**
     * Obtention d'un descripteur vers une source de données (via un URI)
     *
     * @param SRC Procédure à appeler
     * @return Uri   Descripteur représentant une source de données
     */
    public static WDObjet uriSelecteur(final CallbackSource SRC) {
        WDContexte contexte = ContexteGestionnaire.ouvrirContexteVersion( csModuleNames[ 1 ], MODE_FLG_URI_SELECTEUR
                + MODE_FLG_URI_PUBLIC_MEDIA + MODE_FLG_URI_SELECTEUR_INTENT, AndroidVersion.KIT_KAT.getNumero() );
        try {
            WDCallback callback = null;
            if(SRC!=null) {
                callback= WDCallback.findCallbackFlag(SRC, ~0, false);
            }
            if (callback != null) {
                return new WDUri(UriHelper.pickUri( callback, SRC.toString() ) );
            } else {
                return new WDUri(UriHelper.pickUri( null, SRC != null ? SRC.toString() : null ) );
            }
        } catch( UriError e ) {
            WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetail() );
            return new WDUri();
        } finally {
            contexte.liberer();
        }
    }

    /**
     * Obtention d'un descripteur vers une source de données (via un URI)
     *
     * @param SRC           Procédure à appeler
     * @param EXTENSION_MIME Chaine transmise au sélecteur
     * @return Uri   Descripteur représentant une source de données
     */
    public static WDObjet uriSelecteur(final CallbackSource SRC, final String EXTENSION_MIME) {
        // Contexte standard de lancement des callback d'événement
        WDContexte contexte = ContexteGestionnaire.ouvrirContexteVersion( csModuleNames[ 1 ], MODE_FLG_URI_SELECTEUR
                + MODE_FLG_URI_PUBLIC_MEDIA + MODE_FLG_URI_SELECTEUR_INTENT, AndroidVersion.KIT_KAT.getNumero() );
        try {
            return new WDUri(UriHelper.pickUri( WDCallback.findCallbackFlag(SRC, ~0, true), EXTENSION_MIME ) );
        } catch( UriError e ) {
            WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetail() );
            return new WDUri();
        } finally {
            contexte.liberer();
        }
    }

    /**
     * Traduction d'un URI vers un fichier
     * <br><br>
     * Copie la ressource pointée par l'URI source vers un fichier de destination
     *
     * @param URI_SRC  Uri   Descripteur de la ressource à copier vers un fichier
     * @param NAME_DST Chaine  Nom du fichier de destination
     * @param SRC      Procédure à appeler
     */
    public static void uriVersFichier( WDObjet URI_SRC, String NAME_DST, CallbackSource SRC, String DOSSIER ) {
        WDContexte contexte = ContexteGestionnaire.ouvrirContexteVersion( csModuleNames[ 2 ], MODE_FLG_URI_SELECTEUR, AndroidVersion.KIT_KAT.getNumero() );
        try {
            UriHelper.saveUri( toUri( URI_SRC ), NAME_DST, SRC, DOSSIER );
        } finally {
            contexte.liberer();
        }
    }
    public static void uriVersFichier( WDObjet URI_SRC, String NAME_DST, CallbackSource SRC ) {
        uriVersFichier( URI_SRC,NAME_DST,SRC, null );
    }

    public static void uriVersBuffer( WDObjet URI_SRC, CallbackSource SRC, String s) {
        WDContexte contexte = ContexteGestionnaire.ouvrirContexteVersion( csModuleNames[ 3 ], MODE_FLG_URI_SELECTEUR, AndroidVersion.KIT_KAT.getNumero());
        try {
            // Sans fichier de destination, la ressource est lue en buffer
            UriHelper.saveUri( toUri( URI_SRC ), null, SRC, s );
        } finally {
            contexte.liberer();
        }
    }

    public static void uriVersBuffer( WDObjet URI_SRC, CallbackSource SRC) {
        uriVersBuffer(URI_SRC,SRC,null);
    }

    public static WDObjet uriSelecteur() {
        return uriSelecteur(null);
    }

    private static Uri toUri( WDObjet uriSrc ) {
        WDUri uri=uriSrc.checkType(WDUri.class );
        if (uri != null) {
            return uri.getUri();
        } else {
            return Uri.parse(uriSrc.getString());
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
                case 0:result+=(char)(tabChar[nVar]^(char)60);break;
                case 1:result+=(char)(tabChar[nVar]^(char)119);break;
                case 2:result+=(char)(tabChar[nVar]^(char)35);break;
                case 3:result+=(char)(tabChar[nVar]^(char)101);break;
                case 4:result+=(char)(tabChar[nVar]^(char)61);break;
            }
        }
        return result.intern();
    }
    private static char [] toChars(String str)
    {
        char [] tab=str.toCharArray();
        if(tab.length==1)
        {
            tab[0]=(char)(tab[0]^(char)61);
        }
        return tab;
    }
}
