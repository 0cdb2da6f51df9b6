/*
 * Base for collections kept in a Java List that subclasses supply through getList, initList and
 * createElement. Indices seen by the script are 1-based and are turned into zero-based list
 * positions. add, addElement, insertElementAt and insertElements all go through insert, which
 * checks the element type, clamps the position so no gap can appear, and stores either the value
 * itself or a clone. Mutating methods end by calling the onModified hook, and errors go through
 * WDErreurManager with templates from MESSAGES. The list may be null until initList runs, so size
 * and lookup treat a null list as empty.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.IndexOutOfRangeException;
import fr.pcsoft.wdjava.core.utils.ListOperations;
import fr.pcsoft.wdjava.core.utils.SelectionCallback;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractWDCollection< T extends WDObjet> extends AbstractWDCollection2 implements Iterable<T>
{  
  /**
   * Message templates for MessageFormatter: 0 for unsupported calls and type mismatches, 1 for
   * swap or move positions out of range, 2 for negative indices, 3 for an index above the element
   * count.
   */
  private static final String[] MESSAGES = 
  {
      dec(""),
      dec(""),
      dec(""),
      dec("")
  };
  
  /**
   * When true, get on the position just past the end appends a new element instead of raising an
   * error; the no-argument constructor sets it to true.
   */
  public boolean autoExtend=false;
  
  
  /**
   * Leaves the list uninitialised; insert calls initList the first time it needs the list.
   */
  public AbstractWDCollection(boolean autoExtend)
  {
    this.autoExtend=autoExtend;
  }
  public AbstractWDCollection()
  {
    this(true);
    // Runs after autoExtend is set so the subclass can create its list; the boolean constructor
    // skips this step.
    initList();
  }
  

  protected abstract T createElement();
  /**
   * Méthode utilisée pour vider la collection de son contenu. 
   * 
   * @wd Vide la collection de tous les éléments qu'elle contient. 
   */
  @Override
  public void clear()
  {
    List<T> liste=getList();
    if (liste != null)
    {
      liste.clear();
    }
    onModified();
  }
  @Override
  public boolean isAllocated()
  {
    return true;
  }


  @Override
  public void razVariable()
  {
  }


  @Override
  public void onCallback(int pIdMessage, CallbackSource pCallerSource)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],getNomType()));
  }


  @Override
  public int invoke(int pIdMessage, WDObjet[] pParam)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],getNomType()));
    return 0;
  }


  @Override
  public WDObjet get(int pIndice)
  {
    if (pIndice < 0)
    {
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[2]));
    }
    long nbElementTotal=getNbElementTotal();
    if (pIndice > nbElementTotal)
    {
      // Example: with 3 elements and autoExtend on, get(4) appends a new element and returns it,
      // while get(5) raises the out-of-range error.
      if (pIndice == nbElementTotal + 1 && autoExtend)
      {
        // Ajout automatique d'un élément en fin de collection
        add(createElement(),0);
      }
      else
      {
        WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[3],String.valueOf(pIndice),String.valueOf(nbElementTotal)));
      }
    }
    
    return getElementByIndice(DataConverter.toZeroBased(pIndice));
  }

  
  @Override
  public void insert(WDObjet pVal, WDObjet pIndice, int pTypePassageParametre)
  {
    // Vérification du type de l'élément
    WDObjet wdObjet=(WDObjet) pVal.checkType(getElementClass());
    
    //Insertion de l'objet dans la liste résultat
    if (wdObjet != null)
    {
      // Needed for collections built with the boolean constructor, whose list is still null on
      // first insert.
      if (getList()==null)
      {
        initList();
      }
      // WD n'autorise pas la création de trous lors de l'insertion d'un élément
      // Aussi pour permettre l'insertion de l'élément on insère l'élément maximum possible et non spécifié.
      int indiceRelatif=(int)Math.max(0,Math.min(pIndice.getInt()-1, getNbElementTotal()));
      // The position was clamped to 0..size above: with 3 elements, index 10 gives zero-based 3
      // (the end) and index 0 gives 0 (the front). If bit 1 of pTypePassageParametre is set, the
      // object itself is stored; otherwise a clone is stored, so later changes to the caller's
      // value do not reach the collection.
      if ((pTypePassageParametre & 1) > 0)
      {
        getList().add(indiceRelatif,(T)wdObjet);
      }
      else
      {
        getList().add(indiceRelatif,(T)wdObjet.getClone());
      }
      onModified();
    }
    else
    {
      // Reached when checkType rejects the value for getElementClass.
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],pVal.getNomType()));
    }
  }

  @Override
  public int add(WDObjet pVariable, int pTypePassageParametre)
  {
    // Inserting at size+1 appends at the end; the return value is always 0.
    insert(pVariable,new WDEntier4(getNbElementTotal()+1),pTypePassageParametre);
    return 0;
  }

  @Override
  public int delete(WDObjet pIndice)
  {
    // 1-based, so pIndice 1 removes the first element.
    int indiceTab=pIndice.getInt()-1;
    
    long nbElementTotal=getNbElementTotal();
    if (indiceTab < 0)
    {
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[2]));
    }

    // Test indice max
    if (indiceTab >= nbElementTotal)
    {
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[3],String.valueOf(indiceTab + 1),String.valueOf(nbElementTotal)));
    }
    getList().remove(indiceTab);
    onModified();
    return 1;
  }

  public abstract List<T> getList();
  public abstract void initList();
  /**
   * Empty hook called after each change; subclasses may override it.
   */
  public void onModified()
  {
    
  }

  @Override
  public WDObjet newElement()
  {
    return createElement();
  }

  @Override
  public void reverse()
  {
    Collections.reverse(getList());
    onModified();
  }

  @Override
  public IWDParcours createTraversal(WDObjet pExpressionCriteresRecherche, WDObjet pElementCourantEpaisseur, WDObjet pCriteresArret, WDObjet pCritereSelection, boolean pRechercheInterne, boolean pModeConcurrent)
  {
    // The collection is passed both as owner, for the element-type check, and as the source to
    // walk. pCritereSelection is not passed on, and the remaining arguments map in order onto
    // startObj, currentElem, endObj, forward and onlyChild.
    return new CollectionTraversal(this,this, pExpressionCriteresRecherche, pElementCourantEpaisseur, pCriteresArret, pRechercheInterne, pModeConcurrent);
  }

  @Override
  public Iterator<T> iterator()
  {
    // Returns null, not an empty iterator, while the list is uninitialised.
    return getList()!=null?getList().iterator():null;
  }
  
  @Override
  public void swapElements(int depart, int nombre)
  {
    try
    {
      // Both arguments are converted from 1-based positions. A position out of range surfaces as
      // IndexOutOfRangeException, whose index is reported with the element count, and onModified
      // is skipped.
      ListOperations.swap(getList(),DataConverter.toZeroBased(depart),DataConverter.toZeroBased(nombre));
      onModified();
    }
    catch(IndexOutOfRangeException e)
    {
      // Index positionné en dehors du tableau
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[1],"",String.valueOf(getNbElementTotal()),String.valueOf(e.getIndex())));
    }
  }
  
  
  @Override
  public WDObjet getClone()
  {
    // The copy from super.getClone gets its own fresh list below. Each element is cloned here, and
    // add with mode 0 clones it once more inside insert.
    AbstractWDCollection<T> wdCollection=(AbstractWDCollection<T>)super.getClone();
    List<T> list=getList();
    if (list!=null)
    {
      wdCollection.initList();
      for (T e : list)
      {
        wdCollection.add(e.getClone(),0);
      }
    }
    return wdCollection;
  }

  @Override
  public T getElementByIndice(long pIndice)
  {
    // Zero-based; any position outside 0..size-1, including when the list is null, gives null
    // instead of an exception.
    return pIndice>=0 && pIndice<getNbElementTotal()? getList().get((int)pIndice):null;
  }

  @Override
  public WDObjet getMember(String pNomPropriete, boolean pGenerateException)
  {
    // The member name is read as a 1-based index, so "2" returns the second element through get,
    // with its auto-extend and range checks.
    return get(DataConverter.parseInt(pNomPropriete));
  }


  @Override
  public void moveElement(int depart, int nombre)
  {
    try
    {
      // Same conversion and error path as swapElements.
      ListOperations.move(getList(),DataConverter.toZeroBased(depart),DataConverter.toZeroBased(nombre));
      onModified();
    }
    catch(IndexOutOfRangeException e)
    {
      // Index positionné en dehors du tableau
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[1],"",String.valueOf(getNbElementTotal()),String.valueOf(e.getIndex())));
    }
  }

  @Override
  public void shuffle()
  {
    // Uses the shared SelectionCallback.random generator.
    Collections.shuffle(getList(),SelectionCallback.random);
    onModified();
  }

  @Override
  public int invokeFromSource(CallbackSource pCallerSource, int pIdMessage, int pServerSocketId, WDObjet[] pParamVariant)
  {
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0],getNomType()));
    return 0;
  }


  @Override
  public long getNbElementTotal()
  {
    // A null list counts as 0 elements.
    return getList()!=null?getList().size():0;
  }

  /** Variable de parcours : un nouvel élément du type de la collection. */
  @Override
  public WDObjet createVariable()
  {
    return newElement();
  }

  /** Ajoute une copie de la valeur à la fin ; renvoie le nombre d'éléments. */
  @Override
  public int addElement(WDObjet pObjet)
  {
    add(pObjet,0);
    // Returns the new count, for example 4 after adding to 3 elements.
    return (int)getNbElementTotal();
  }

  /** Élément par son indice écrit en texte ("2"). */
  @Override
  public WDObjet findElement(String pNom, boolean pStrict)
  {
    // Text that is out of range, such as "0" or a value past the end, yields null, after
    // operationIndisponible when pStrict is set.
    final int i=DataConverter.parseInt(pNom);
    if (i>=1 && i<=getNbElementTotal())
    {
      return getElementByIndice(i-1);
    }
    if (pStrict)
    {
      operationIndisponible();
    }
    return null;
  }

  @Override
  public void fillFrom(int pIndex, CallbackSource pSource)
  {
    // Always reports the operation as unavailable.
    operationIndisponible();
  }

  /** Insère des copies des valeurs à partir du rang pIndex (base 0) ; renvoie le rang qui suit la dernière. */
  @Override
  public int insertElements(int pIndex, WDObjet[] pObjets)
  {
    // pIndex is zero-based and clamped to 0..size, and each value goes to 1-based ++i so the
    // values stay consecutive. Example: with 5 elements, pIndex 2 and two values, they land at
    // 1-based 3 and 4 and the call returns 4. With no values, the clamped pIndex is returned.
    int i=(int)Math.max(0,Math.min(pIndex,getNbElementTotal()));
    for (WDObjet o : pObjets)
    {
      insert(o,new WDEntier4(++i),0);
    }
    return i;
  }

  @Override
  public int insertElementAt(WDObjet pObjet, int pIndex)
  {
    // Example: with 2 elements, pIndex 7 clamps to 2, so the value is inserted at 1-based 3 (the
    // end) and 3 is returned.
    final int i=(int)Math.max(0,Math.min(pIndex,getNbElementTotal()));
    insert(pObjet,new WDEntier4(i+1),0);
    return i+1;
  }

  @Override
  public int insertElementsFrom(CallbackSource pSource, int pDebut, int pNombre, WDObjet[] pObjets)
  {
    // Only pDebut and pObjets are used.
    return insertElements(pDebut,pObjets);
  }

  @Override
  public boolean isEmpty()
  {
    return getNbElementTotal()==0;
  }

  @Override
  public void removeAll()
  {
    clear();
  }

  /** Retire les éléments des rangs pDebut (inclus) à pFin (exclu), un à un. */
  @Override
  public void removeRange(int pDebut, int pFin)
  {
    // Walks from the highest position down, so each removal leaves the lower positions still to
    // remove unchanged. Example: with 5 elements, removeRange(1,3) removes position 2, then 1.
    // onModified runs even when nothing was removed.
    for (int i=(int)Math.min(pFin,getNbElementTotal())-1; i>=Math.max(0,pDebut); i--)
    {
      getList().remove(i);
    }
    onModified();
  }

  /** Affecte la valeur à l'élément de rang pIndex (1..n ; sinon ajout en fin). */
  @Override
  public void setElement(WDObjet pInstance, WDObjet pValeur, int pIndex)
  {
    // Out of range, including 0, this appends pInstance, or pValeur when pInstance is null. In
    // range the precedence is reversed: pValeur is assigned when it is not null.
    if (pIndex<=0 || pIndex>getNbElementTotal())
    {
      addElement(pInstance!=null?pInstance:pValeur);
      return;
    }
    getList().get(pIndex-1).setValeur(pValeur!=null?pValeur:pInstance);
    onModified();
  }

  /** Garde les éléments des rangs pDebut (inclus) à pFin (exclu). */
  @Override
  public void setRange(int pDebut, int pFin)
  {
    // The tail is cut first so pDebut still refers to the original positions. Example: with 6
    // elements, setRange(2,4) removes 4..5, then 0..1, leaving the original positions 2 and 3.
    removeRange(Math.max(0,pFin),(int)getNbElementTotal());
    removeRange(0,pDebut);
  }
  
  
  /**
   * XORs each character with one of five fixed characters chosen by its position modulo 5, applies
   * an extra XOR to one-character strings, and interns the result.
   */
  private static String dec(final String string)
  {
    final char[] tab=toCharArray(string);
    final int max=tab.length;
    int indice;
    for(int i=0;max>i;i++)
    {
      indice=i%5;
      tab[i]^=indice==0?'@':indice==1?'n':indice==2?'.':indice==3?'v':'s';
    }
    return new String(tab).intern();
  }
  private static char[] toCharArray(String string)
  {
    final char[] tab=string.toCharArray();if(tab.length == 1)tab[0]^='s';return tab;
  }
}
