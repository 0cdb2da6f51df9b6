/*
 * Fixed-size array of one or more dimensions whose shape is set once in the constructor. The
 * constructor builds a tree: above the last dimension it holds sub-arrays, each built recursively
 * for the next dimension, and at the last dimension it holds a list of elements allocated with
 * WDObjetFactory. The overrides below refuse their operations by raising an error that joins
 * MESSAGES[0] and MESSAGES[1], returning -1 or 0 where a value is required. isModifiable is false,
 * and isNull reports MESSAGES[3].
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.util.ArrayList;

public class WDTableauFixe extends AbstractTableau
{
  
  /**
   * 0 and 1 form the unsupported-operation error, 2 rejects setDimensions, 3 is raised by isNull,
   * and 4 reports running out of memory during allocation.
   */
  private static final String[] MESSAGES={
      /*0*/dec(""),
      /*1*/dec(""),
      /*2*/dec(""),
      /*3*/dec(""),
      /*4*/dec("")
  };

  
  
  /**
   * valInit is the index in dimensions of the level being built, and nbDimToAdd is the number of
   * levels still to build at and below it. Example: dimensions {2,3}, nbDimToAdd 2 and valInit 0
   * give 2 sub-arrays, each built with nbDimToAdd 1 and valInit 1 and holding 3 elements.
   */
  private WDTableauFixe(int nbDimToAdd, int[] dimensions, int valInit, int p_TYPEConst, IWDAllocateur allocateur)
  {
    // Initialisation de base
    typeElement=p_TYPEConst;
    allocator=allocateur;

    // Dimensions
    dimensionCount=dimensions.length;
    // Children are built with level as their valInit, that is, the next dimension.
    level=valInit+1;
    // Every level of the tree keeps a reference to the same dimensions array.
    this.dimensions=dimensions;
    if (dimensionCount>1)
    {
      // Taken from the second dimension when there is one.
      columnCount=dimensions[1];
    }
    // Number of entries at this level, whether sub-arrays or elements.
    levelSize=dimensions[valInit];
    
    // Elements
    try
    {
      if (nbDimToAdd>1)
      {
        // An intermediate level keeps elements null and holds only sub-arrays.
        subArrays=new WDTableauFixe[dimensions[valInit]];
        int dimToAdd=nbDimToAdd-1;
      
        try
        {
          for(int i=0;i<subArrays.length;i++)
          {
            subArrays[i]=new WDTableauFixe(dimToAdd,dimensions,level,p_TYPEConst,allocateur);
          }
        }
        catch(OutOfMemoryError ex)
        {
          // Rethrown to this call's outer handler, which reports MESSAGES[4]. A failure inside a
          // child's constructor is reported by that child's own handler.
          throw(ex);
        }
        elements=null;
      }
      else
      {
        subArrays=null;
        int size=dimensions[valInit];
        elements=new ArrayList(size);
        try
        {
          for(int i=0;i<size;i++)
          {
            // allocator is null when the array was built through the constructor taking only the
            // type constant.
            elements.add(WDObjetFactory.allocate(p_TYPEConst,allocator));
          }
        }
        catch(OutOfMemoryError ex)
        {
          throw(ex);
        }
      }
    }
    catch(OutOfMemoryError ex)
    {
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[4]));
    }

    // Sets the bit that WDTableauDynamique.liberer clears.
    flags|=1;
  }
  /**
   * Builds with no allocator, so elements come from WDObjetFactory.allocate with the type constant
   * and a null allocator.
   */
  public WDTableauFixe(int nbDimToAdd, int[] dimensions, int valInit, int p_TYPEConst)
  {
    this(nbDimToAdd, dimensions, valInit, p_TYPEConst, null);
  }
  /**
   * The element type is read from the allocator.
   */
  public WDTableauFixe(int nbDimToAdd, int[] dimensions, int valInit, IWDAllocateur allocateur)
  {
    this(nbDimToAdd, dimensions, valInit, allocateur.getTypeWL(),allocateur);
  }
  

  @Override
  public boolean isTableauFixe() {return true;}

  
  /**
   * Only another fixed array counts as compatible, whatever its element type or dimensions.
   */
  @Override
  protected boolean isCompatible(AbstractTableau pTableau)
  {
    return pTableau instanceof WDTableauFixe;
  }


  @Override
  public int find(WDObjet valeur, int indiceDebut, int ordre)
  {
    // The error text joins the two messages with a newline, and -1 is returned after the error.
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return -1;
  }


  @Override
  public void deleteCount(int nombre, boolean positionMax)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public int findWithCallback(WDObjet[] valeursRecherchees, WDObjet[] valeursAChercherDansTableau, int indiceMinTableau, WDCallback callback)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return -1;
  }


  @Override
  public void appendTo(StringBuffer stringbuffer, String pStringSeparateurColonne, String pStringSeparateurLigne)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public void sort(boolean sens)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }

  @Override
  public void reverse()
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public void assign(WDObjet tabTemp)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public void fill(WDObjet valeur)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public void shuffle()
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public void moveElement(int destination, int nombre)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public int setColumnCount(int nbColonnesTableau)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return 0;
  }


  @Override
  public void sortWithCallback(WDCallback callback)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public int findMultiple(WDObjet[] pValeurs, WDObjet[] pValeursAChercherDansTableau, int pIndiceMinTableau, int pIndiceMaxTableau, int[] thesens)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return -1;
  }


  @Override
  public int findByProperties(WDObjet[] pValeursRecherchees, String[] pNomsVariables, WDObjet[] pValeursAChercherDansTab, int pIndiceMinTableau, int pIndiceMaxTableau)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return -1;
  }


  @Override
  public void swapElements(int nombre, int indiceMinTableau)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public int findInRange(WDObjet[] valeurs, WDObjet[] valeursAChercherDansTableau, int indiceMinTableau, int indiceMaxTableau, int typeComparaison, WDCallback callback)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return -1;
  }


  @Override
  public void computeInto(WDObjet resultat, WDObjet... parametres)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public int addValues(WDObjet... valeurs)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return 0;
  }


  /**
   * Appending would change the size, so it is refused like the other changes and returns -1.
   */
  @Override
  public int add(WDObjet pValeur, int indiceMinTableau)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return -1;
  }


  @Override
  public void fillFromString(String pStringSeparateurColonne)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public void setValueString(String valeur)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public int findByNames(WDObjet[] valeursRecherchees, WDObjet[] valeursAChercherDansTableau, String[] nomsProprietes)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
    return -1;
  }


  @Override
  public void copyFrom(IWDTableau pTableauIW)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  @Override
  public void sortBy(String methodeTri, String proprieteTri, String objetServeur)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }


  /**
   * Clearing is refused as well, so a fixed array keeps all its elements.
   */
  @Override
  public void clear()
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }

  /**
   * Reports the type name with MESSAGES[3] and returns false.
   */
  @Override
  public boolean isNull()
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[3],getNomType()));
    return false;
  }


  @Override
  public void removeAt(int[] indices)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],"")+"\n"+MessageFormatter.format(MESSAGES[1]));
  }

  /**
   * Changing dimensions raises its own MESSAGES[2] error instead of the joined one.
   */
  @Override
  public void setDimensions(int[] indices, int longueur)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[2]));
  }

  /**
   * Same character transform as AbstractWDCollection.dec, with its own five key characters.
   */
  private static String dec(final String string){final char[] tab=toCharArray(string);final int max=tab.length;for(int i=0;max>i;i++){tab[i]^=i%5==0?'o':i%5==1?'\u0010':i%5==2?'n':i%5==3?'\b':'\u0017';}return new String(tab).intern();}private static char[] toCharArray(String string){final char[] tab=string.toCharArray();if(tab.length == 1)tab[0]^='\u0017';return tab;}


  /**
   * Always false, whereas WDTableauDynamique ties it to isAllocated.
   */
  @Override
  public boolean isModifiable()
  {
    return false;
  }
}
