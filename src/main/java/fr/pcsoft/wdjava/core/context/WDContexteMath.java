package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.matrix.Matrix2;

import java.util.HashMap;

public class WDContexteMath
  implements ContexteCycle
{
  /**
   * Map permettant de stocker chaque matrice avec son nom associé
   */
  private HashMap entries = null;
  /** 
   * Compteur associé au curseur pour les matrices
   */
  private int     count   = 0;

  /** 
   * Drapeaux relatifs aux matrices 
   */
  private int     flags   = 0;

  /**
   * Construit l'élément de contexte 
   */
  WDContexteMath()
  {
  }

  /**
   * Ajoute une matrice  
   */
  public void register(Matrix2 item_p)
  {
    if(entries==null)
    {
      entries = new HashMap();
    }
    entries.put(item_p.getName().toLowerCase(), item_p);
  }
  
  /**
   * Permet supprimer une matrice 
   */
  public void unregister(String name_p)
  {
    if(entries!=null)
    {
      final Matrix2 matrice = (Matrix2)entries.remove(name_p.toLowerCase()); 
      if(matrice!=null)
      {
        matrice.clear();
      }
    }
  }

  /**
   * Retourne une matrice 
   */
  public Matrix2 find(String name_p, boolean treatError_p)
  {
    Matrix2 matrice = entries!=null && !entries.isEmpty() ? (Matrix2)entries.get(name_p.toLowerCase()) : null;
    if(matrice==null && treatError_p)
    {
      WDErreurManager.signalMessage(MessageFormatter.getFormattedString(messageKey, new String[0]));
    }
    return matrice;
  }
  
  /**
   * Code de la dernière erreur des calculs statistiques (0 : aucune)
   */
  private int error = 0;

  public final void clearError()
  {
    error = 0;
  }

  public final void setError(int error_p)
  {
    error = error_p;
  }

  public final int getError()
  {
    return error;
  }

  /**
   * Réinitialise les drapeaux
   */
  public final void resetFlags()
  {
    flags = 0;
  }


  /**
   * Affecte les drapeaux
   */
  public final void setFlags(int flags_p)
  {
    flags = flags_p;
  }
  
  /**
   * Retourne les drapeaux
   */
  public final int getFlags()
  {
    return flags;
  }

  /**
   * Réinitialise le compteur associé à la matrice 
   */
  public final void resetCount()
  {
    count = 0;
  }


  /**
   * Affecte le compteur associé à la matrice 
   */
  public final void setCount(int count_p)
  {
    count = count_p;
  }
  
  /**
   * Retourne le compteur associé à la matrice 
   */
  public final int getCount()
  {
    return count;
  }
  
  @Override
  public void release ()
  {
    if(entries!=null)
    {
      entries.clear();
      entries = null;
    }
  }
  
  /**
   * Message associe à la non trouvé des matrice
   */
  private final static String messageKey = decryptChars(decryptString(""));
 
  @Override
  public ContexteCycle configure (boolean aChaud_p)
  {
    return null;
  }
  public final static ContexteFabrique<WDContexteMath> CREATOR = new MathContexteFabrique();

  private static String decryptChars(char[] chars_p)
  {
    int nb = chars_p.length;
    for (int i = 0; nb > i; i++)
    {
      char c = chars_p[i];
      int mod = i % 5;
      chars_p[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 87 : 11 : 59 : 55 : 82));
    }
    return new String(chars_p).intern();
  }

  private static char[] decryptString(final String string_p)
  {
    char[] returnChars = string_p.toCharArray();
    if (returnChars.length == 1)
    {
      returnChars[0] ^= 0x57;
    }
    return returnChars;
  }
}
