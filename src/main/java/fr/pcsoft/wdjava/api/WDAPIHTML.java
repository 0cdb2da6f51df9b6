package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.html.WDAbstractChampHTML;
import fr.pcsoft.wdjava.ui.champs.html.WDChampEditeurHTML;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

public class WDAPIHTML {

    /**
     * Libellés utilisés par les fonctions de la librairie.
     */
    private static final String[] labels = 	{
                                    		decodeChars(toCharArray("")),
                                    		decodeChars(toCharArray("")),
                                    		decodeChars(toCharArray("")),
                                    		decodeChars(toCharArray("")), 
                                    		decodeChars(toCharArray("")), 
                                    		decodeChars(toCharArray("")), 
                                    		decodeChars(toCharArray("")), 
                                    		decodeChars(toCharArray("")), 
                                    		decodeChars(toCharArray("")), 
                                    		decodeChars(toCharArray("")), 
                                    		decodeChars(toCharArray(""))
                                    		};

    /**
     * Identifiant du contexte.
     */
    protected static final int CONTEXT_ID = 12;

    private final static char[] toCharArray(String s) {
    	final char[] c = s.toCharArray();
    	if (c.length==1) {
    		c[0] = (char)(c[0] ^ 73);
    	}
    	return c;
    }
    private final static String decodeChars(char[] c) {
    	final int taille = c.length;
    	for (int i=0;i<taille;i++) {
    		c[i]=(char)(c[i] ^ ((i%5 != 0) ? ((i%5 != 1) ? ((i%5 != 2) ? ((i%5 != 3) ? 73 : 17) : 101) : 20) : 55));
    	}
    	return new String(c).intern();
    }    

    /**
     * Récupère le champ éditeur HTML désigné par un objet.
     *
     * @param objet
     *            un objet faisant référence à un champ.
     * @param pIds
     *            l'indice repris dans le message d'erreur.
     * @return le champ éditeur HTML, ou null en cas d'erreur.
     */
    protected static WDChampEditeurHTML getChampEditeurHTML(WDObjet objet, int pIds) {
        WDChampEditeurHTML retour = null;
        try {
            retour = ObjetResolver.getUiObjectOfType(objet, WDChampEditeurHTML.class);
        } catch (ObjetInvalideException pE) {
            WDErreurManager.signalerErreur(new String[] {
                    MessageFormatter.formater(labels[0], pIds + ""),
                    pE.getMessage()});
        } catch (TypeIncompatibleException pE) {
            WDErreurManager.signalerErreur(new String[] {
                    MessageFormatter.formater(labels[0], pIds + ""),
                    pE.formaterMessage(1036)});
        }
        return retour;
    }

    /**
     * Récupère le champ HTML désigné par un objet.
     * @param objetRef l'objet faisant référence à un champ.
     * @param pIds
     *            l'indice repris dans le message d'erreur.
     * @return le champ HTML, ou null en cas d'erreur.
     */
    protected static WDAbstractChampHTML<?> getChampHTML(WDObjet objetRef,
                                                    int pIds) {
        try {
            return ObjetResolver.getUiObjectOfType(objetRef, WDAbstractChampHTML.class);
        } catch (ObjetInvalideException pE) {
            WDErreurManager.signalerErreur(new String[] {
                    MessageFormatter.formater(labels[0], pIds + ""),
                    pE.getMessage()});
        } catch (TypeIncompatibleException pE) {
            WDErreurManager.signalerErreur(new String[] {
                    MessageFormatter.formater(labels[0], pIds + ""),
                    pE.formaterMessage(1023)});
        }
        return null;
    }

    /**
     * Effectue un remplacement dans le contenu de l'éditeur HTML, sans option.
     *
     * @param champ le champ éditeur HTML.
     * @param pAncien le premier texte transmis au remplacement.
     * @param pNouveau le second texte transmis au remplacement.
     */
    public static void editeurHTMLRemplace(WDObjet champ,
                               					String pAncien, String pNouveau) {
        editeurHTMLRemplace(champ, pAncien, pNouveau, 0);
    }

    /**
     * Effectue un remplacement dans le contenu de l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pAncien le premier texte transmis au remplacement.
     * @param pNouveau le second texte transmis au remplacement.
     * @param pOptions les options du remplacement.
     */
    public static void editeurHTMLRemplace(WDObjet champ,
    								String pAncien, String pNouveau, int pOptions) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[8],
                12);
        try {
            WDChampEditeurHTML _iChampHTML = getChampEditeurHTML(champ, 1);
            _iChampHTML.replace(pAncien, pNouveau, pOptions);
        } finally {
            _contexte.fermer();
        }
    }

    /**
     * Insère du contenu HTML dans l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pContenu
     *            le contenu HTML à insérer.
     */
    public static void editeurHTMLInsere(WDObjet champ,
                                						String pContenu) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[9],
                12);
        try {
            WDChampEditeurHTML _iChampHTML = getChampEditeurHTML(champ, 1);
            _iChampHTML.getWebView().insertText(pContenu);
         } finally {
            _contexte.fermer();
        }
    }

    /**
     * Récupère le contenu de l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pFormat le format demandé.
     * @param pCallback la procédure qui reçoit le contenu.
     */
    public static void editeurHTMLRecupere(WDObjet champ, int pFormat, CallbackSource pCallback) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[2],
                12);
        try {
            getChampEditeurHTML(champ, 1).getContent(pFormat, pCallback);
        } finally {
            _contexte.fermer();
        }
    }

    /**
     * Récupère la sélection de l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pCallback la procédure qui reçoit la sélection.
     */
    public static void editeurHTMLRecupereSelection(WDObjet champ, CallbackSource pCallback) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[6],
                12);
        try {
            getChampEditeurHTML(champ, 1).getSelection(pCallback);
        } finally {
            _contexte.fermer();
        }
    }

    /**
     * Applique un format à la sélection de l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pFormat le format à appliquer.
     * @param pValeur la valeur associée au format.
     */
    public static void editeurHTMLFormateSelection(WDObjet champ, int pFormat, WDObjet pValeur) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[4],
                12);
        try {
            getChampEditeurHTML(champ, 1).formatSelection(pFormat, pValeur);
        } finally {
            _contexte.fermer();
        }
    }

    /**
     * Applique un format sans valeur à la sélection de l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pFormat le format à appliquer.
     */
    public static void editeurHTMLFormateSelection(WDObjet champ, int pFormat) {
        editeurHTMLFormateSelection(champ, pFormat, null);
    }

    /**
     * Sélectionne une partie du contenu de l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pDebut le début de la sélection.
     * @param pFin la fin de la sélection.
     */
    public static void editeurHTMLSelectionne(WDObjet champ, int pDebut, int pFin) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[3],
                12);
        try {
            getChampEditeurHTML(champ, 1).getWebView().selectionner(DataConverter.toZeroBased(pDebut), DataConverter.toZeroBased(pFin));
        } finally {
            _contexte.fermer();
        }
    }

    /**
     * Navigue dans l'historique d'un champ HTML.
     *
     * @param champ le champ HTML.
     * @param pDirection le déplacement demandé.
     */
    public static final void htmlNavigue(WDObjet champ, int pDirection) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[10],
                12);
        try {
            getChampHTML(champ, 1).naviguer(pDirection);
        } finally {
            _contexte.fermer();
        }
    }

    /**
     * Recherche un texte dans l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pTexte le texte à rechercher.
     * @param pCallback la procédure qui reçoit le résultat.
     * @param pOptions les options de recherche.
     * @param pPosition la position de départ (-1 par défaut).
     */
    public static void editeurHTMLRecherche(WDObjet champ, String pTexte, CallbackSource pCallback, int pOptions, int pPosition) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[5],
                12);
        try {
            getChampEditeurHTML(champ, 1).search(pTexte, pOptions, pPosition, pCallback);
        } finally {
            _contexte.fermer();
        }
    }

    public static void editeurHTMLRecherche(WDObjet champ, String pTexte, CallbackSource pCallback, int pOptions) {
        editeurHTMLRecherche(champ, pTexte, pCallback, pOptions, -1);
    }

    public static void editeurHTMLRecherche(WDObjet champ, String pTexte, CallbackSource pCallback) {
        editeurHTMLRecherche(champ, pTexte, pCallback, 0, -1);
    }

    /**
     * Exécute du code JavaScript dans un champ HTML.
     *
     * @param champ le champ HTML.
     * @param pCode le code JavaScript.
     * @param pCallback la procédure qui reçoit le résultat.
     * @return toujours <i>true</i>.
     */
    public static final WDBooleen executeJS(WDObjet champ, String pCode, CallbackSource pCallback) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[1],
                12);
        try {
            getChampHTML(champ, 1).getWebView().executeScript(pCode, pCallback);
            return new WDBooleen(true);
        } finally {
            _contexte.fermer();
        }
    }

    public static final WDBooleen executeJS(WDObjet champ, String pCode) {
        return executeJS(champ, pCode, null);
    }

    /**
     * Récupère le document complet de l'éditeur HTML.
     *
     * @param champ le champ éditeur HTML.
     * @param pCallback la procédure qui reçoit le document.
     */
    public static void editeurHTMLRecupereDocument(WDObjet champ, CallbackSource pCallback) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[7],
                12);
        try {
            getChampEditeurHTML(champ, 1).getDocument(pCallback);
        } finally {
            _contexte.fermer();
        }
    }

}
