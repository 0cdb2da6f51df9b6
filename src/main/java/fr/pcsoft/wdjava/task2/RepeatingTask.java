package fr.pcsoft.wdjava.task2;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * <p>Classe permettant d'instancier des taches libre pouvant faire des cycles.</p>
 */
public class RepeatingTask extends BaseTask implements Runnable {
	private int initialDelay = 0;
	private int delay = 0;
	private boolean running = false;
	@Override
	public void start() {
		running = true;
		if (listener!=null){
			listener.onStart(taskId);
		}
		if (delay>0) 
			UiThreadDispatcher.getMainHandler().postDelayed(this, initialDelay);
		else
			run();
	}

	@Override
	public void run() {
		if (running) 
			runTask(callback);

		if (running)
			UiThreadDispatcher.getMainHandler().postDelayed(this, initialDelay);
		else 
			super.owner = null;
	}

	@Override
	public void stop() {
		running=false;
		if (listener!=null){
			listener.onStop(taskId);
		}
	}

	/**
	 * <p>Modifie le delai teste au demarrage de la tache.</p>
	 */
	@Override
	public void setDelay(int delay) {
		this.delay = delay;
	}

	public RepeatingTask(int id, int delay, WDCallback callback, WDFenetre window, int maxLaunch) {
		super(id, delay, callback, window, maxLaunch);
		this.initialDelay = delay;
		this.delay = delay;
	}

	/**
	 * <p>Libere la tache : previent le listener, reinitialise le callback et met a null la fenetre, les parametres et le listener.</p>
	 * 
	 */
	@Override
	public void release() {
		super.release();
	}
}
