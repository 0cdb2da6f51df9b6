package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.exception.ReleasedObjectException;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.thread.ExecutionThread;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Cette classe implémente des routines liés à l'attente ou pause sur les interfaces UI
 */
public class UiDelay {

	/**
	 * Possibilité d'activer ou désactiver le déclenchement des pauses.
	 * Par défaut cette variable est à "true", donc les pauses fonctionnent normalement
	 */
	public static boolean enabled = true;
	
	/**
	 * Routine de "pause" pour le thread en cours
	 * Le temps d'attente est donné en unité de 1/100s (-1 : pause minimale d'une milliseconde)
	 * 
	 * @param hundredthdsOfSeconds
	 * @throws InterruptedException 
	 */
	final static public void pause(final int hundredthdsOfSeconds) throws InterruptedException {
		if (enabled && hundredthdsOfSeconds!=0) {
			// -1 : pause minimale d'une milliseconde
			final int ms = hundredthdsOfSeconds==-1?1:Math.abs(hundredthdsOfSeconds * 10);

			Thread currentThread = Thread.currentThread();
			if (currentThread instanceof ExecutionThread) {
				// Cas particulier du thread d'exécution : simple "sleep"
				try{
					Thread.sleep(ms);
				}catch (InterruptedException e) {
				}
			}else {
				// Attente, puis vérification que l'élément UI courant n'a pas été libéré
				ElementUi win = WDAppelContexte.getContexte().getCurrentElement();
				final long internalSleepValue=ms;
				ReceiverFlags.pumpMessages(internalSleepValue, ReceiverFlags.nextSequence(), 0, null);
				if (win!=null) {
					if (win.isReleased()) {
						throw new ReleasedObjectException(win);
					}
					WDFenetre frm = win.getObjOrParentOfType(WDFenetre.class);
					if (frm!=null) {
						if (win.isReleased() || !frm.estOuverte()) {
							// La fenêtre a été fermée pendant l'attente
							throw new ReleasedObjectException(frm);
						}					
					}
				}
			}
		}
	}

	/**
	 * Routine pour réaliser une pause minimale (équivaut à pause(-1))
	 * 
	 * @throws InterruptedException 
	 */
	final static public void pauseDefault() throws InterruptedException {
		pause(-1);
	}
}
