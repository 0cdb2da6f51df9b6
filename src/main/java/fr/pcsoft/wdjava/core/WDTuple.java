package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Classe permettant de gérer un Tuple WL au sein du runtime Java.
 */
public class WDTuple extends RefProxy
{
  /**
   * Contient les éléments du tuple
   */
  private WDObjet [] elements;

  /**
   * Constructeur 
   * @param elements Contient les éléments du tuple.
   * Si le paramètre est unique et l'objet est de type WDTuple : 
   * le tableau elements prend pour valeur le tableau des éléments de ce tuple.
   * Si le paramètre est unique et correspond à une collection : 
   * les éléments de la collection sont copiés dans un nouveau tableau.
   * Sinon le tableau elements prend pour valeur le tableau passé en paramètre.
   */
  public WDTuple(WDObjet ... elements)
  {
    if (elements.length==1)
    {
      if (elements[0] instanceof WDTuple)
      {
        this.elements = ((WDTuple) elements[0]).elements;
        return;
      }
      
      IWDCollection collection = elements[0].checkType(IWDCollection.class);
      
      if (collection!=null)
      {
        this.elements = new WDObjet[(int) collection.getNbElementTotal()];
        for (int i=0,to=this.elements.length;i<to;i++)
        {
          this.elements[i] = collection.getElementByIndice(i);
        }
        return;
      }
      
      this.elements = elements;
      return;
    }
    
    this.elements = elements;
  }
  
  
  /**
   * Crée un tuple dont le tableau des éléments est alloué mais non initialisé.
   * @param count Nombre d'éléments que contient l'objet tuple.
   */
  public WDTuple(int count)
  {
    this.elements = new WDObjet[count];
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.RefProxy#getRefProxy
   */
  @Override
  public WDObjet getRefProxy()
  {
    return elements[0];
  }

  @Override
  public void setValeur(boolean val)
  {
    setValeur(new WDBooleen(val));
  }

  /**
   * Retourne l'élément situé à l'indice i.
   * Si le tuple ne contient qu'un seul élément, cet élément est retourné pour tout indice supérieur.
   * @param i Indice de l'élément voulu
   */
  public final WDObjet getElementAt(int i)
  {
    int nbElement = getElementCount();
    
    if (i>=nbElement && nbElement==1)
    {
      i=0;
    }
    
    if (i<0 || i>=nbElement)
    {
      WDErreurManager.raiseError(MessageFormatter.format(errorText,String.valueOf(DataConverter.toOneBased(i)),String.valueOf(nbElement)));
    }
    
    return elements[i];
  }
  
  @Override
  public WDObjet inferRef()
  {
    int nbElement = getElementCount();
    WDTuple tupleDest= new WDTuple(nbElement);
    
    for (int i=0;i<nbElement;i++)
    {
      tupleDest.elements[i] = getElementAt(i).inferRef(); 
    }
    
    return tupleDest;
  }

  @Override
  public void setValeur(WDObjet obj)
  {
    WDTuple tuple = obj.checkType(WDTuple.class);
    // Si la source est un tuple, il y aura 1-1 entre chaque occurrence
    if (tuple!=null)
    {
      for (int i=0,to=getElementCount();i<to;i++)
      {
        if (elements[i]!=null)
        {
          elements[i].setValeur(tuple.getElementAt(i));
        }
        else
        {
          elements[i] = tuple.getElementAt(i);
        }
      }
    }
    else
    {
      IWDCollection coll = obj.checkType(IWDCollection.class);
      if (coll!=null)
      {
        for (int i=0,to=getElementCount();i<to;i++)
        {
          if (elements[i]!=null)
          {
            elements[i].setValeur(coll.getElementByIndice(i));
          }
          else
          {
            elements[i] = coll.getElementByIndice(i);
          }
        }
      }
      else
      {
        for (int i=0,to=getElementCount();i<to;i++)
        {
          if (elements[i]!=null)
          {
            elements[i].setValeur(obj);
          }
          else
          {
            elements[i] = obj;
          }
        }
      }
    }    
  }

  @Override
  public WDObjet getClone()
  {
    int i=0;

    WDObjet [] objets = elements;
    WDObjet [] newObjets = new WDObjet[objets.length];

    for(WDObjet wdObjet: objets)
    {
         newObjets[i++]=wdObjet.getClone();
     }
    
    return new WDTuple(newObjets);
  }
  
  @Override
  public WDObjet inferCopie()
  {
    int nbElement = getElementCount();
    WDTuple tupleDest= new WDTuple(nbElement);
    
    for (int i=0;i<nbElement;i++)
    {
      tupleDest.elements[i] = getElementAt(i).inferCopie(); 
    }
    
    return tupleDest;
  }

  /**
   * Retourne le nombre d'éléments que contient le tuple
   */
  public int getElementCount()
  {
    return elements!=null ? elements.length : 0;
  }

  @Override
  public void setValeur(long val)
  {
    setValeur(new WDEntier8(val));
  }

  @Override
  public void setValeur(String val)
  {
    setValeur(new WDChaine(val));
  }

  @Override
  public void release()
  {
    elements = null;
  }

  @Override
  public void setValeur(int val)
  {
    setValeur(new WDEntier4(val));
  }

  @Override
  public void setValeur(double val)
  {
    setValeur(new WDReel(val));
  }

  @Override
  public WDObjet get(int i)
  {
    return getElementAt(DataConverter.toZeroBased(i));
  }

  /**
   * Texte d'erreur utilisé lorsque l'indice demandé est hors limites
   */
  private final static String errorText;

  // ---------------- variables statiques privées ----------------
  static
  {
    errorText = decode(toChars(""));
  }

  // Décode une chaîne masquée par XOR avec une clé cyclique de 5 valeurs
  private final static String decode(char[] ch)
  {
    for (int i=0,to=ch.length;i<to;i++)
    {
      char c=ch[i];
      switch (i % 5)
      {
        case 0:
          c^=(char)102;
          break;
        case 1:
          c^=(char)113;
          break;
        case 2:
          c^=(char)57;
          break;
        case 3:
          c^=(char)55;
          break;
         default:
          c^=(char)54;
          break;
      }
      ch[i]=c;
    }
    return new String(ch).intern();
  }

  private final static char[] toChars(String s)
  {
    char[] ch = s.toCharArray();
    if (ch.length==1)
      ch[0]^=(char)54;
    return ch;
  }
}
