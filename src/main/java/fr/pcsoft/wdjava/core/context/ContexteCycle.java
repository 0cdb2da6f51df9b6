package fr.pcsoft.wdjava.core.context;

/**
 * La définition minimale d'un contexte géré par {@link ContexteGestionnaire}.
 */
public interface ContexteCycle 
{
  /**
   * Configure le contexte pour son utilisation.
   */
  public ContexteCycle configure(boolean isLocal);
  
  /**
   * Libère le contexte.
   */
  public void release();  
}
