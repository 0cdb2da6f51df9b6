package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

public class WDTableauDynamique extends WDTableauSimple
{

  
  private static final String[] MESSAGES={
      /*0*/dec(""),
      /*1*/dec("")
  };

  
  private boolean released=false;
  
  /**
   * Redimensionne le tableau avec un nombre donné de dimensions
   */
  @Override
  protected void redimension(int nbDimToAdd, int[] dimensions, int valInit, int pTypeWL, IWDAllocateur pAllocateur)
  {
    super.redimension(nbDimToAdd,dimensions,valInit,pTypeWL,pAllocateur);
    released=false;
  }
  
  @Override
  public synchronized void copyFrom(IWDTableau pTableauIW)
  {
    AbstractTableau tableau=(AbstractTableau)pTableauIW;
    if (typeElement==0)
    {
      typeElement=tableau.getTypeElement();
      allocator=tableau.getAllocator();
    }
    if (typeElement==tableau.getTypeElement())
    {
      redimension(tableau.getDimensionCount(),tableau.getDimensions(),0,typeElement,allocator);
    }
    super.copyFrom((IWDTableau)tableau);
  }
  
  @Override
  public boolean isModifiable()
  {
    return isAllocated();
  }
  
  @Override
  public WDObjet get(int pIndice)
  {
    if (released) 
    {
      // Le tableau a été libéré
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[1]));
      return null;
    }
    if (isAllocated())
    {
      WDObjet objet=super.get(pIndice);
      if (objet==null)
      {
        released=true;
        WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[1]));
      }
      return objet;
    }
    else
    {
      // Le tableau n'est pas alloué
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0]));
      return null;
    }
  }

  @Override
  public WDObjet getValeur()
  {
    if (isAllocated())
    {
      return super.getValeur();
    }
    else
    {
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0]));
      return null;
    }
  }
  
  /**
   * Libère la mémoire allouée par le tableau. Le tableau devra être redimensionner pour pouvoir être réutilisé.
   * @wd Libère la mémoire utilisée par le tableau. 
   */
  @Override
  public void liberer()
  {
    if (isAllocated())
    {
      freeMemory();
    }
    flags&=~1;
    released=true;
  }

  private static String dec(final String string){final char[] tab=toCharArray(string);final int max=tab.length;for(int i=0;max>i;i++){tab[i]^=i%5==0?'\u0006':i%5==1?'m':i%5==2?'\u0010':i%5==3?'<':'a';}return new String(tab).intern();}private static char[] toCharArray(String string){final char[] tab=string.toCharArray();if(tab.length == 1)tab[0]^='a';return tab;}
}
