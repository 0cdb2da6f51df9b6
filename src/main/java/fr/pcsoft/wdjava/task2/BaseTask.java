package fr.pcsoft.wdjava.task2;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.exception.FocusError;
import fr.pcsoft.wdjava.core.exception.ReleasedObjectException;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * <p>Classe de base de toutes les classes de tache possible.</p>
 *<br>
 *
 */
public abstract class BaseTask {
	
	protected int taskId = 0;
	protected WDCallback callback = null;
	private WDObjet[] arguments = null;
	protected WDFenetre owner;
	public static final int UNLIMITED = Integer.MAX_VALUE;
	protected int maxRuns = UNLIMITED;
	protected int runCount = 0;
	protected TaskListener listener = null;

	public BaseTask(int id, int delay, WDCallback callback, WDFenetre window, int maxLaunch){
		taskId = id;
		owner = window;
		maxRuns = maxLaunch;
		this.callback = callback;
	}
	public abstract void start();
	public abstract void setDelay(int delay);
	public abstract void stop();

	/**
	 * <p>Libere la tache : previent le listener, reinitialise le callback et met a null la fenetre, les parametres et le listener.</p>
	 */
	public void release(){
		if (listener!=null){
			listener.onRelease(taskId);
		}
		if (this.callback != null){
			callback.reset();
		}
		owner = null;
		arguments = null;
		listener = null;
	}
	
	/**
	 * <p>Set les arguments a passer au callback de la tache</p>
	 */
	public final void setArguments(WDObjet... arguments)
	{
		this.arguments = arguments;
		if (this.arguments != null)
			WDParametre.traiterParametreTraitementNonBloquant(this.arguments);
	}
	
	/**
	 * <p>Lance le callback de la tache.</p>
	 */
	protected void runTask(WDCallback callback){
		if (owner!=null && !owner.estOuverte()) {
			TaskScheduler.cancel(taskId);
			return;
		}
		if (maxRuns==UNLIMITED || runCount<this.maxRuns){
			TaskScheduler.currentId = taskId;
			try {
				// Sans parametre : appel avec le code 1
				if (arguments == null || arguments.length == 0)
					callback.execute(1, new WDObjet[0]);
				else
					callback.execute(arguments);
				runCount++;
			} catch(ReleasedObjectException err) {
				// l'execution n'est pas comptee
			} catch(FocusError err) {
				err.release();
				return;
			} finally {
				TaskScheduler.currentId=-1;
			}
		}
		else
			TaskScheduler.cancel(taskId);
	}

	/**
	 * 
	 * @return Le {@link WDCallback} de la tache.
	 */
	public WDCallback getCallback() {
		return callback;
	}
	/**
	 * 
	 * @return L'identifiant de la tache.
	 */
	public int getTaskId() {
		return taskId;
	}

	/** 
	 * set le listener de la tache.
	 */
	public final void setListener(TaskListener listener){
		this.listener = listener;
	}
}
