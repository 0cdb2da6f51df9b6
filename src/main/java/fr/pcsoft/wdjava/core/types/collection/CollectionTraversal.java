/*
 * Traversal over an AbstractWDCollection that, during setup, checks that the start object fits the
 * owning collection's element class. When it does not, it raises an error naming both the object's
 * type and the expected element type.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class CollectionTraversal extends fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal
{  
  private static final String MESSAGE=dec("");
  
  /**
   * Collection whose getElementClass and getTypeElement drive the check; createTraversal passes
   * the same object as the traversed source.
   */
  final AbstractWDCollection owner;
  @Override
  protected void setupSource()
  {
    super.setupSource();
    // Je vérifie que l'élément a une valeur compatible avec le type d'éléments contenus dans l'expression
    if (startObj.checkType(owner.getElementClass())==null)
    {
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGE,startObj.getNomType(),DataConverter.getErrorMessage(owner.getTypeElement())));
    }
  }
  
  
  CollectionTraversal(AbstractWDCollection owner, IWDCollection parcoursGetableIW, WDObjet startObj, WDObjet currentElem, WDObjet endObj, boolean forward, boolean onlyChild)
  {
    super(parcoursGetableIW, startObj, currentElem, endObj, forward,onlyChild);
    this.owner=owner;
  }
  
  /**
   * Same character transform as AbstractWDCollection.dec, with its own five key characters.
   */
  private static String dec(final String string){final char[] tab=toCharArray(string);final int max=tab.length;int indice;for(int i=0;max>i;i++){indice=i%5;tab[i]^=indice==0?'\f':indice==1?'7':indice==2?'K':indice==3?'B':'~';}return new String(tab).intern();}private static char[] toCharArray(String string){final char[] tab=string.toCharArray();if(tab.length == 1)tab[0]^='~';return tab;}
}
