package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.engine.DatabaseSession;

public abstract interface Application
{
  public abstract String getName();
  
  public abstract IWDEnsembleElement getEnsemble();
  
  public abstract WDProjet getProjet();
  
  public abstract int getModeContexteHF();
  
  public abstract DatabaseSession getHFContext();
}
