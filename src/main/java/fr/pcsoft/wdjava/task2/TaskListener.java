package fr.pcsoft.wdjava.task2;

/**
 * <p>Interface permettant a un objet de recuperer les appels de methodes Start, Stop et Release d'une tache.</p>
 */
public interface TaskListener {
	public void onStart(int taskId);
	public void onStop(int taskId);
	public void onRelease(int taskId);
}
