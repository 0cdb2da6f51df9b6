package fr.pcsoft.wdjava.core.application.liveupdate;

class UpdateResult
{
  /**
   * Indique si la recherche est terminée
   */
  boolean completed = false;
  /**
   * Indique si un redémarrage est nécessaire
   */
  boolean restart = false;
  /**
   * L'information de mise à jour
   */
  UpdateInfo info = null;
  /**
   * La cause d'arrêt en cas d'erreur
   */
  LiveUpdateException error = null;
}
