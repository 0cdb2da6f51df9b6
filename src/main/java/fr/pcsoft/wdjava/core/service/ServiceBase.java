package fr.pcsoft.wdjava.core.service;

import fr.pcsoft.wdjava.notification.PersistentNotification;
import fr.pcsoft.wdjava.thread.ExecutionThread;

/**
 * Interface des services.<br>
 */
public interface ServiceBase
{
	/**
	 * Méthode appelée pour demander au service d'exécuter le traitement du thread donné.<br>
	 * 
	 * @param run
	 *          le traitement à exécuter.<br>
	 */
	public void dispatchThread(ExecutionThread run);

	/**
	 * Méthode permettant de savoir si le service est lancé en mode foreground.<br>
	 * <br>
	 * Pour démarrer le service en mode foreground, il faut déclarer une notification persistante et l'associé
	 * au service via un appel à la méthode {@link #startForeground(PersistentNotification)}.<br>
	 * 
	 * @return <code>true</code> si le service est attaché à une notification persistante.<br>
	 */
	public boolean isRunning();

	/**
	 * Permet de lancer le service en mode foreground avec une notification persistante.<br>
	 * 
	 * @param notification
	 *          la notification persistante à utiliser.<br>
	 */
	public void startForeground(PersistentNotification notification);

	/**
	 * Permet d'arrêter le service foreground pour passer au mode standard.<br>
	 */
	public void stopForeground();
}
