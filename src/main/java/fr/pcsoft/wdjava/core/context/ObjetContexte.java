package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Le contexte associé à un objet.
 */
class ObjetContexte extends ContexteBase 
{
  /**
   * Initialisation du contexte à partir d'un élément d'interface.
   */	
  public ObjetContexte(final int quality, final ElementUi objet)
  {
    super(quality, objet);
    this.objet = objet;
  }

  /**
   * Définition de l'objet pour le contexte.
   */  
  private WDObjet objet = null;
  
  /**
   * Le libellé de l'objet pour le contexte.
   */
  private String libelle = "";

	/**
	 * Libère les ressources.
	 */
  @Override
	public void clear()
	{
	  super.clear();
	  
	  objet = null;
	}
  
  @Override
	public Application getApplication()
	{
    return objet instanceof Application ? (Application) objet : super.getApplication();
	}
}
