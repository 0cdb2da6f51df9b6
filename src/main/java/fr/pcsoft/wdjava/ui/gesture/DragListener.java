package fr.pcsoft.wdjava.ui.gesture;

/**
 * DragListener est une interface avec les m\u00E9thodes d'\u00E9v\u00E8nements
 * concernant le d\u00E9placement de lignes dans une liste.
 */
public interface DragListener
{
  /**
   * Appel\u00E9 au lancement du d\u00E9placement de ligne.
   * <p>
   * @param index L'index de la ligne qui a \u00E9t\u00E9 touch\u00E9e et qui peut \u00EAtre d\u00E9plac\u00E9e.
   * @return Une valeur bool\u00E9enne indiquant si le d\u00E9placement peut \u00EAtre effectu\u00E9.
   */
  public boolean onDrag(int index);
  
  /**
   * Appel\u00E9 \u00E0 la fin du d\u00E9placement de la ligne.
   * <p>
   * @param from La position d'origine de l'\u00E9l\u00E9ment.
   * @param to La position de destination de l'\u00E9l\u00E9ment.
   * @return Une valeur bool\u00E9enne indiquant si l'op\u00E9ration de d\u00E9placement est valide.
   */
  public boolean onDrop(int from,int to);
}
