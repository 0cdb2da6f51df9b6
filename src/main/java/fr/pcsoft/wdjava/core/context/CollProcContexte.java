package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.application.WDCollProc;

public class CollProcContexte 
extends ContexteBase 
{
  /**
   * La collproc à utiliser pour le contexte.
   */
  private WDCollProc collProc;
  
  public CollProcContexte(final int quality, final WDCollProc collProc)
  {
    super(quality, null);
    this.collProc = collProc;
  }
  
	/**
	 * Récupère le nom de la collproc.
	 * 
	 * @return Le nom de la collproc, ou une chaîne vide si elle est absente.
	 */
	public final String getCollProcName()
	{
		return collProc != null ? collProc.getName() : "";
	}
	
  /**
   * {@inheritDoc}
   */
  @Override  
  public Application getApplication()
  {
    return collProc;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
   public void clear()
   {
     super.clear();
     
     collProc = null;
   }
}
