package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Informations décrivant le panel affiché dans le pager.<br>
 * <p>
 */
class PageInfo
{
   /**
    * Le panel source du pager.
    */
   Object data;
   
   /**
    * L'ordre relatif du panel, utilisé pour le tri.
    */
   int order;
   
   /**
    * L'offset du panel.
    */
   float offset;
   
   /**
    * La position du panel.
    */
   float position;
   
   /**
    * Si le panel est sélectionné ou non.
    */
   boolean selected;
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
