package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Interface permettant de remonter les différents évènements d'une fenêtre interne.
 * <p>
 */
public interface FenetreInterneListener
{
   /**
    * Méthode appelée lors du chargement d'une fenêtre interne.
    * <br>
    * @param pEvent l'évènement lié au chargement de la fenêtre interne.
    */
   void onLoad(ChampEvent pEvent);
   
   /**
    * Méthode appelée à la fin de l'initialisation d'une fenêtre interne.
    * <br>
    * @param pEvent l'évènement lié à la fin d'initialisation.
    */
   public void onFinInit(ChampEvent pEvent);
   
   /**
    * Méthode appelée lors de la libération d'une fenêtre interne.
    * <br>
    * @param pEvent l'évènement lié au déchargement de la fenêtre interne.
    */
   void onRelease(ChampEvent pEvent);
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
