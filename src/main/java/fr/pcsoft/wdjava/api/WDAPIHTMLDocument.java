package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.html.HTMLContainer;
import fr.pcsoft.wdjava.html.NoeudAllocator;
import fr.pcsoft.wdjava.html.WDHTMLDocument;
import fr.pcsoft.wdjava.html.WDHTMLNoeud;

import java.nio.charset.StandardCharsets;

public class WDAPIHTMLDocument {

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
    
    private final static char[] toCharArray(String s) {
    	final char[] c = s.toCharArray();
    	if (c.length==1) {
    		c[0] = (char)(c[0] ^ 95);
 
    	}
    	return c;
    }
    private final static String decodeChars(char[] c) {
    	final int taille = c.length;
    	for (int i=0;i<taille;i++) {
    		c[i]=(char)(c[i] ^ ((i%5 != 0) ? ((i%5 != 1) ? ((i%5 != 2) ? ((i%5 != 3) ? 95 : 80) : 86) : 5) : 114));
    	}
    	return new String(c).intern();
    }    
    
	/**
	 * Retourne tous les nœuds HTML d'un document ou d'un nœud.
	 * 
	 * @param htmlDocObj le document ou le nœud dans lequel rechercher.
	 * @return un tableau de nœuds
	 */
    public static WDObjet htmlChercheElementParBalise(WDObjet htmlDocObj) {
    	return htmlChercheElementParBalise(htmlDocObj, null);
    }
	/**
	 * Retourne tous les nœuds HTML correspondant à la balise recherchée.
	 * 
	 * @param htmlDocObj le document ou le nœud dans lequel rechercher.
	 * @param Tag 
	 * 			la balise à rechercher.<br>
	 * 			Si la balise n'est pas spécifiée, tous les nœuds sont recherchés.
	 * @return un tableau de nœuds
	 */
    public static WDObjet htmlChercheElementParBalise(WDObjet htmlDocObj, String Tag) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[6], 16);
        try {
        	final HTMLContainer htmlElement=findHtmlContainer(htmlDocObj);
	       	long[] nodes=(Tag!=null) ? htmlElement.getChildIdsFiltered(Tag) : htmlElement.getChildIds();
	       	final WDTableauSimple elements=new WDTableauSimple(1,new int[] {0},0,new NoeudAllocator(),true);	       		
	       	for (int i=0;i<nodes.length;i++) {
	       	    elements.add(new WDHTMLNoeud(nodes[i]),1);
	       	}
	       	return elements;
        } catch (ExecutionListener pE) {
            WDErreurManager.signalerException(pE);
        } finally {
            _contexte.fermer();
        }
        return new WDTableauSimple(1,new int[] {0},0,new NoeudAllocator());
    }
	/**
	 * Retourne tous les nœuds HTML correspondant à la classe recherchée.
	 * 
	 * @param htmlDocObj le document ou le nœud dans lequel rechercher.
	 * @param Classe le nom de la classe à rechercher.
	 * @return un tableau de nœuds
	 */
    public static WDObjet htmlChercheElementParClasse(WDObjet htmlDocObj, String Classe) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[9], 16);
        try {
        	final HTMLContainer htmlElement=findHtmlContainer(htmlDocObj);
        	final long[] nodes = htmlElement.getAttributeIds(Classe);
	       	final WDTableauSimple elements=new WDTableauSimple(1,new int[] {0},0,new NoeudAllocator(),true);	       		
	       	for (int i=0;i<nodes.length;i++) {
	       	    elements.add(new WDHTMLNoeud(nodes[i]),1);
	       	}
	       	return elements;
        } catch (ExecutionListener pE) {
            WDErreurManager.signalerException(pE);
        } finally {
            _contexte.fermer();
        }
        return new WDTableauSimple(1,new int[] {0},0,new NoeudAllocator());
    }
	/**
	 * Retourne le premier nœud HTML correspondant à l'identifiant recherché.
	 * 
	 * @param htmlDocObj le document ou le nœud dans lequel rechercher.
	 * @param Id l'identifiant du nœud à rechercher
	 * @return le premier nœud correspondant à l'identifiant recherché, ou NULL si aucun nœud ne correspond
	 */
    public static WDObjet htmlChercheElementParId(WDObjet htmlDocObj, String Id) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[7], 16);
        try {
            final HTMLContainer htmlElement=findHtmlContainer(htmlDocObj);
            final long node = htmlElement.findHandle(Id);
            if (node!=0) {
            	return new WDHTMLNoeud(node);
            }
            return WDObjet.NULL;
        } catch (ExecutionListener pE) {
            WDErreurManager.signalerException(pE);
        } finally {
            _contexte.fermer();
        }
        return new WDHTMLNoeud();
    }
	/**
	 * Retourne l'ensemble des nœuds HTML correspondant au nom recherché.
	 * 
	 * @param htmlDocObj le document ou le nœud dans lequel rechercher.
	 * @param name nom de l'élément à rechercher.
	 * @return un tableau de nœuds
	 */
    public static WDObjet htmlChercheElementParNom(WDObjet htmlDocObj, String name) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[0], 16);
        try {
       		final HTMLContainer htmlElement=findHtmlContainer(htmlDocObj);
       		long[] nodes = htmlElement.getChildIdsByName(name);
       		final WDTableauSimple elements=new WDTableauSimple(1,new int[] {0},0,new NoeudAllocator(),true);	       		
			for (int i=0;i<nodes.length;i++) {
			    elements.add(new WDHTMLNoeud(nodes[i]),1);
			}
		    return elements;
        } catch (ExecutionListener pE) {
            WDErreurManager.signalerException(pE);
        } finally {
            _contexte.fermer();
        }
        return new WDTableauSimple(1,new int[] {0},0,new NoeudAllocator());
    }
	/**
	 * Génère la chaîne de caractères en code HTML d'un document.
	 * @param htmlDocObj le document HTML.
	 * @return le contenu HTML du document, ou le message d'erreur en cas de problème.
	 */
    public static WDObjet htmlConstruitChaine(WDObjet htmlDocObj) {
    	return htmlConstruitChaine(htmlDocObj, -1);
    }
    
	/**
	 * Génère la chaîne de caractères en code HTML d'un document.
	 * @param htmlDocObj le document HTML.
	 * @param findNode l'option de génération.
	 * @return le contenu HTML du document, ou le message d'erreur en cas de problème.
	 */
    public static WDObjet htmlConstruitChaine(WDObjet htmlDocObj, int findNode) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[5], 16);
        try {
        	final WDHTMLDocument doc=getHtmlDocument(htmlDocObj);
	       	return new WDChaineA(doc.readContent(findNode),StandardCharsets.UTF_8.name());	        	
        } catch (ExecutionListener pE) {
            WDErreurManager.signalerException(pE);
            return new WDChaineA(pE.getMessage(),StandardCharsets.UTF_8.name());	        
        } finally {
            _contexte.fermer();
        }
    }
    
	/**
	 * Ouvre un document HTML.
	 * 
	 * @param sourceFich le contenu ou le fichier du document HTML.
	 * @return un objet <WDHTMLDocument> contenant le document HTML.
	 */
    public static WDObjet htmlOuvre(String sourceFich) {
    	return htmlOuvre(sourceFich, -1);
    }
    
	/**
	 * Ouvre un document HTML.
	 * 
	 * @param sourceFich le contenu ou le fichier du document HTML.
	 * @param autoCreate l'option d'ouverture.
	 * @return un objet <WDHTMLDocument> contenant le document HTML.
	 */
    public static WDObjet htmlOuvre(String sourceFich, int autoCreate) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[10], 16);
        try {
        	return new WDHTMLDocument(WDHTMLDocument.loadDocument(sourceFich, autoCreate));
        } catch (ExecutionListener pE) {
            WDErreurManager.signalerException(pE);
        } finally {
            _contexte.fermer();
        }
    	return new WDHTMLDocument();
    }
    
	/**
	 * Sauvegarde le document HTML.
	 * 
	 * @param docObj le document HTML.
	 */
    public static void htmlSauve(WDObjet docObj) {
    	htmlSauve(docObj, null, -1); 
    }
    
	/**
	 * Sauvegarde le document HTML.
	 * 
	 * @param docObj le document HTML.
	 * @param PathOrContent la destination de la sauvegarde.
	 */
    public static void htmlSauve(WDObjet docObj, String PathOrContent) {    	
    	htmlSauve(docObj, PathOrContent, -1);  
    }
    
	/**
	 * Sauvegarde le document HTML.
	 * 
	 * @param docObj le document HTML.
	 * @param charset l'encodage à utiliser pour la sauvegarde.
	 */
    public static void htmlSauve(WDObjet docObj, int charset) {		
    	htmlSauve(docObj, null, charset);
    }
    public static void htmlSauve(WDObjet docObj, String PathOrContent, int charset) {
        WDContexte _contexte = ContexteGestionnaire.creerContexte(labels[1], 16);
        try {
        	final WDHTMLDocument doc=getHtmlDocument(docObj);
	      	doc.saveToFile(PathOrContent,charset);	        	
        } catch (ExecutionListener pE) {
            WDErreurManager.signalerException(pE);
        } finally {
            _contexte.fermer();
        }
    }

	private static final HTMLContainer findHtmlContainer(WDObjet htmlDocObj) {
		HTMLContainer retour=htmlDocObj!=null ? htmlDocObj.checkType(HTMLContainer.class) : null;
		if (retour==null) {
        WDErreurManager.signalerErreur(new String[]{
                MessageFormatter.formater(labels[2], "" + 1),
                MessageFormatter.formater(labels[4],
                		htmlDocObj!=null ? htmlDocObj.getNomType() : "",
                		MessageFormatter.getMessage(labels[3]) + ""
                		+ MessageFormatter.getMessage(labels[8])
                		)
                });
		}
		return retour;
	}
	
	private static final WDHTMLDocument getHtmlDocument(WDObjet htmlDocObj) {
		WDHTMLDocument retour=htmlDocObj!=null ? htmlDocObj.checkType(WDHTMLDocument.class) : null;
		if (retour==null) {
        WDErreurManager.signalerErreur(new String[]{
                MessageFormatter.formater(labels[2], "" + 1),
                MessageFormatter.formater(labels[4],
                		htmlDocObj!=null ? htmlDocObj.getNomType() : "",
                		MessageFormatter.getMessage(labels[3])
                		)
                });
		}
		return retour;
	}

}
