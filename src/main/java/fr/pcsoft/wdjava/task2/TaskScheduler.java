package fr.pcsoft.wdjava.task2;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;

/**
 * <p>Classe statique utilisable afin de planifier de nouvelles taches.</p>
 *
 */
public class TaskScheduler {
	static ArrayList tasks;
	static long currentId=-1;
	static long lastId;

	/**
	 * <p>Ajoute une tache a la liste, l'action etant declenchee a chaque delai.</p>
	 * @param start Indicateur pour lancer la tache, ou non.
	 * @return La tache.
	 */
	
	public static final synchronized RepeatingTask schedule(WDCallback callback, int delay, long id, boolean start, int maxLaunch, WDObjet... arguments){
		if (tasks==null)
			tasks = new ArrayList();
		int i=0;
		for (RepeatingTask t : (ArrayList<RepeatingTask>)tasks){
			if (t.getTaskId()==id){
				t.stop();
				break;
			}
			i++;
		}
		RepeatingTask task = new RepeatingTask((int)id,delay,callback,WDAppelContexte.getContexte().getCurrentWindow(),maxLaunch);
		task.setArguments(arguments);
		tasks.add(i, task);
		lastId=Math.max(lastId, id);
		if (start)
			task.start();
		return task;
	}
	
	/**
	 * <p>Stop puis supprime une tache activee.</p>
	 * @return La tache supprimee, null sinon.
	 */
	public static final synchronized RepeatingTask cancel(int id){
		if (tasks!=null){
			int i=0;
			for (RepeatingTask t : (ArrayList<RepeatingTask>)tasks){
				if (t.getTaskId()==id){
					t.stop();
					tasks.remove(i);
					t.release();
					return t;
				}
				i++;
			}
		}
		return null;
	}

	/**
	 * <p>Ajoute une tache a la liste, l'action etant declenchee a chaque delai.<p>
	 * Delegue a {@link TaskScheduler#schedule(WDCallback, int, long, boolean, int, WDObjet...)}. Voir cette methode pour plus d'informations.
	 * @return La tache.
	 */
	public static final RepeatingTask schedule(CallbackSource cb, int delay, long id, boolean autoStart, int maxLaunch){
		return schedule(WDCallback.findCallbackFlag(cb, 0, true), delay, id, autoStart, maxLaunch);
	}
	
	/**
	 * 
	 * @return Un identifiant disponible et incremente le {@link TaskScheduler#lastId}
	 */
	public static final synchronized long nextId(){
		return ++lastId;
	}

	/**
	 * 
	 * @return L'identifiant de la tache actuellement executee.
	 */
	public static final int getCurrentId(){
		return (int)currentId;
	}
}
