package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** 
 * Asynchronous task used to launch a login window.
 *
 * <p>
 * The task registers a listener on the login window and
 * posts the rest of the processing to the main UI thread.
 * </p>
 */
class LoginWindowTask extends BackgroundTask<Boolean> {
	/**
	 *  Application manager hosting the task.
	 */
	final AppManager manager;
	/**
	 * Login window managed by this asynchronous task.
	 */
	final WDFenetre loginWindow;

	@Override
	protected void doWork() {
		// We register to the login window events
		loginWindow.ajouterEcouteurFenetre(new LoginWindowListener(this));
		// We post the rest of the processing to the UI thread
		UiThreadDispatcher.getMainHandler().post(new LoginPostTask(this));
	}

	/** 
	 * Creates a new task to launch the login window.
	 * 
	 * @param pService Application manager hosting the task.
	 * @param pLoginWindow Window that will be launched.
	 */
	LoginWindowTask(AppManager pService, WDFenetre pLoginWindow) {
		manager = pService;
		loginWindow = pLoginWindow;
	}
}
