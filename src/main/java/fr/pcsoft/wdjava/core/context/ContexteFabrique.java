package fr.pcsoft.wdjava.core.context;

/**
 * La fabrique d'un {@link ContexteCycle}.
 */
public interface ContexteFabrique<T extends ContexteCycle> 
{
  /**
   * Créer un nouveau contexte.
   * @return Le nouveau contexte.
   */
	public T create();
}
