package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.PrintManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Gestionnaire commun d'état.
 *
 */
public final class EtatManager {

	private static final String assertMessage=decodeString(stringToChars(""));

	private static ThreadLocal<EtatManager> instance = null;

    private List<WDEtat> etats;

    /**
     * Constructeur de la classe.
     *
     */
    EtatManager(){
        this.etats = new LinkedList<WDEtat>();
    }

    /**
     * Lance l'impression des états déjà enregistrés grace à l'appel à la méthode {@link #register(WDEtat, WDObjet...)}.
     * <br/><br/>
     * Note : L'appel à cette méthode a aussi comme effet de vider la liste des états à imprimer.
     *
     */
    public final void print(){
        DebugAssertLog.assertNull(etats,assertMessage);
        if(etats != null && !etats.isEmpty()){
        	Iterator<WDEtat> it = this.etats.iterator();
            while(it.hasNext()){
                it.next().onStartPrinting();
            }
            try {
            	PrintManager printer = PrintManager.getInstance();
            	printer.start();
            	WDJNIHelper.callVoid(21,27);
            	printer.finish();
            	printer.process(WDJNIHelper.callLong(9,52),true);
            } catch(WDJNIException error) {
                WDErreurManager.handleError(error);
            }
			it = this.etats.iterator();
            while(it.hasNext()){
                it.next().onStopPrinting();
            }
            this.clear();


            EtatManager em = (instance != null)?instance.get():null;
            if(em == this){
               instance.remove();
            }
        }
    }

    /**
     * Ajoute l'état passé en paramètre (et ses paramètres passés en paramètre) dans la liste des états à imprimer.
     * <br/>Pour lancer l'impression de tous les états enregistrés (avec cette méthode) il faut utiliser la méthode {@link #print()}.
     * @param etat L'objet définissant l'état à imprimer
     * @param parameters Les paramètres de la requête à ajouter à l'état
     */
    public final void register(final WDEtat etat, final WDObjet ... parameters){
        DebugAssertLog.assertNull(etats,assertMessage);
        if(etats != null){
        	etats.add(etat);
        }
        etat.setParameters(parameters);
        try {
        	WDObjet borneMin = etat.getParametreBorneMin();
        	WDObjet borneMax = etat.getParametreBorneMax();
			int nbParams = 0;
			WDObjet param1 = null,param2 = null;
			if(borneMin != null){
				nbParams++;
				param1 = borneMin;
			}
			if(borneMax != null){
				nbParams++;
				if(borneMin != null){
					param2 = borneMax;
				}else{
					param1 = borneMax;
				}
			}
			WDJNIHelper.callVoid(21,46,etat,etat.getName(),nbParams,param1,param2);
		} catch (WDJNIException e) {
			WDErreurManager.handleError(e);
		}
    }

    /**
     * Retourne l'instance courante du gestionnaire commun des états.
     * <br/>Si ce n'est pas encore le cas, cette méthode crée l'instance du gestionnaire des états.
     * @return EtatManager L'instance du gestionnaire commun des états
     */
    public static EtatManager getInstance(){
        if(instance == null){
        	instance = new EtatContextHolder();
        }
        return instance.get();
    }

    /**
     * Vide et libère la liste des états enregistrés dans le gestionnaire d'état.
     *
     */
    public final void clear(){
        if(etats != null){
            etats.clear();
        	etats = null;
        }
    }

	private static String decodeString(char[] arg) {
		final int size = arg.length;
		for (int index = 0; size > index; index++) {
			int n = (index % 5);
			arg[index] ^= ((n != 0) ? ((n != 1) ? ((n != 2) ? ((n != 3) ? 57 : 113) : 121) : 41) : 84);
		}
		return new String(arg).intern();
	}

	private static char[] stringToChars(String src) {
		char[] test = src.toCharArray();
		if (test.length == 1) {
			test[0] = (char) (57 ^ test[0]);
		}
		return test;
	}
}
