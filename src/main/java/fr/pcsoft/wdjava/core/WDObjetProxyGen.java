package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Type de proxy générique.<br>
 * L'objet visé par le proxy est fourni par le constructeur ou par {@link #setRefProxy(WDObjet)}.
 * Une erreur est signalée si le proxy est utilisé alors qu'aucun objet n'a été fourni.
 */
public class WDObjetProxyGen extends RefProxy
{
  /**
   * Correspond à l'objet visé par le proxy
   */
  private WDObjet refProxy;

  public WDObjetProxyGen(WDObjet wdObjet)
  {
    refProxy = wdObjet;
  }

  public WDObjetProxyGen()
  {
    super();
  }

  public final void setRefProxy(WDObjet wdObjet)
  {
    refProxy = wdObjet;
  }

  @Override
  public WDObjet getRefProxy()
  {
    if (refProxy == null)
    {
      WDErreurManager.raiseError(MessageFormatter.format(errorText));
    }
    
    return refProxy;
  }
  
  // ---------------- Variables statiques ----------------
  private final static String errorText;
  
  @Override
  public void release()
  {
  }
  
  // ---------------- variables statiques privées ----------------
  static
  {
    errorText = 
      decode(
        toChars(
          ""
        )
      );
  }

  // Décode une chaîne masquée par XOR avec une clé cyclique de 5 valeurs
  private final static String decode(char [] ch)
  {
    for (int i=0,to=ch.length;i<to;i++)
    {
      char c = ch[i];
      switch (i % 5)
      {
        case 0 : c ^= (char) 39; break;
        case 1 : c ^= (char) 122; break;
        case 2 : c ^= (char) 110; break;
        case 3 : c ^= (char) 104; break;
        default: c ^= (char) 8; break;
      }      
      ch[i] = c;
    }
    return new String(ch).intern();
  }

  private final static char[] toChars(String s)
  {
    char[] ch = s.toCharArray();
    if (ch.length==1) ch[0] ^= (char) 8;
    return ch;
  }
}
