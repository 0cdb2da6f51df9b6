/*
 * Interface for a running application: its name, element set, project, database context mode and
 * session; getInstance returns the launched project through AppManager, or null before AppManager
 * exists.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.engine.DatabaseSession;

public abstract interface Application
{
  public abstract String getName();
  
  public abstract IWDEnsembleElement getEnsemble();
  
  public abstract WDProjet getProjet();
  
  public abstract int getModeContexteHF();
  
  public abstract DatabaseSession getHFContext();

  /** Projet de l'application lancée ; null avant son lancement. */
  public static WDProjet getInstance()
  {
    return AppManager.isInstanciated() ? AppManager.getInstance().getProjectInfo() : null;
  }
}
