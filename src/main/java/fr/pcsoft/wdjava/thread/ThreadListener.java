package fr.pcsoft.wdjava.thread;

/**
 * Interface permettant d'enregistrer les threads preemptifs aupres de l'objet qui l'implemente.
 */
public interface ThreadListener
{
   /**
    * Ajoute un thread dans la liste de threads.
    * 
    * @param theThread
    *           Thread a ajouter dans la liste
    */
   public void enregistrerThread(ExecutionThread theThread);
   
   /**
    * Supprime un thread de la liste de threads.
    * 
    * @param theThread
    *           Thread a supprimer de la liste.
    */
   public void supprimerThread(ExecutionThread theThread);
}
