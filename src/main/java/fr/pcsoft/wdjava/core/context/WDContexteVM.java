/*
 * Keeps per-cycle stopwatches identified by an integer kind, in a list created on the first start.
 * Each operation finds its stopwatch by linear search through indexOf. start reuses an existing
 * stopwatch or appends a new one. resume, pause, getTime and lap signal error 1125, with the kind
 * formatted into a message, when no stopwatch of that kind exists. release drops all the
 * stopwatches.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.Stopwatch;

import java.util.ArrayList;
import java.util.Iterator;

public class WDContexteVM
  implements ContexteCycle
{
  private final static String messageKey = decryptChars(decryptString(""));
 
  /**
   * Raw list of Stopwatch with at most one per kind, since start appends only when indexOf finds
   * none.
   */
  private ArrayList timers = null;

  /**
   * Relance un chrono
   */
  public void resume(int kind_p)
  {
    // Calls reset on the found stopwatch, whereas start calls start on it.
    int index = indexOf(kind_p);
    if(index < 0)
    {
      // The error argument is the message built from messageKey with the requested kind inserted.
      WDErreurManager.signal(1125, new String[] {MessageFormatter.getFormattedString(messageKey, String.valueOf(kind_p))});
    }
    ((Stopwatch)timers.get(index)).reset();
  }

  /**
   * Demarre un chrono
   */
  public void start(int kind_p)
  {
    // Calling start twice for one kind restarts the same stopwatch instead of adding a second one.
    int index = indexOf(kind_p);
    Stopwatch timer = null;
    if(index >= 0)
    {
      timer = (Stopwatch)timers.get(index);
    }
    else
    {
      timer = new Stopwatch(kind_p);
      // The list is created lazily, so indexOf and release both accept a null list.
      if(timers==null)
      {
        timers = new ArrayList();
      }
      timers.add(timer);
    }
    if(timer!=null)
    {
      timer.start();
    }
  }

  /**
   * Met en pause un chrono
   */
  public void pause(int kind_p)
  {
    int index = indexOf(kind_p);
    if(index < 0)
    {
      WDErreurManager.signal(1125, new String[] {MessageFormatter.getFormattedString(messageKey, String.valueOf(kind_p))});
    }
    ((Stopwatch)timers.get(index)).pause();
  }
  
  /**
   * Retourne le temps associé à un chrono
   */
  public long getTime(int kind_p)
  {
    int index = indexOf(kind_p);
    if(index < 0)
    {
      WDErreurManager.signal(1125, new String[] {MessageFormatter.getFormattedString(messageKey, String.valueOf(kind_p))});
    }
    return((Stopwatch)timers.get(index)).getElapsed();
  }

  /**
   * Arrête un chrono et retourne son temps
   */
  public long lap(int kind_p)
  {
    int index = indexOf(kind_p);
    if(index < 0)
    {
      WDErreurManager.signal(1125, new String[] {MessageFormatter.getFormattedString(messageKey, String.valueOf(kind_p))});
    }
    Stopwatch stopwatch = (Stopwatch)timers.get(index);
    // The stopwatch is halted before it is read, so the returned value is the elapsed time at the
    // halt.
    stopwatch.halt();
    return stopwatch.getElapsed();
  }

  @Override
  public void release ()
  {
    if(timers!=null)
    {
      timers.clear();
      timers = null;
    }
  }

  /**
   * Retourne l'index pour un type donne
   */
  private final int indexOf(int kind_p)
  {
    // Counts positions while iterating; for example, with kinds 3 then 7 stored, indexOf(7)
    // returns 1, and an absent kind or a null list gives -1.
    int iIndex = 0;
    if(timers!=null)
    {
      Stopwatch item = null;
      for(Iterator iter = timers.iterator(); iter.hasNext(); iIndex++)
      {
        item = (Stopwatch)iter.next();
        if(item.getKind()==kind_p)
        {
          return iIndex;
        }
      }
    }
    return -1;
  }
  
  /**
   * Construit le contexte pour le VM
   */
  WDContexteVM()
  {
  }
  
  /**
   * Fabrique de contexte VM
   */
  public final static ContexteFabrique<WDContexteVM> CREATOR = new WDContexteVMFactory();
 
  @Override
  public ContexteCycle configure (boolean aChaud_p)
  {
    return null;
  }

  /**
   * Same five-position cycling XOR as the other contexts, with its own keys, used to build
   * messageKey.
   */
  private static String decryptChars(char[] chars_p)
  {
    int nb = chars_p.length;
    for (int i = 0; nb > i; i++)
    {
      char c = chars_p[i];
      int mod = i % 5;
      chars_p[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 121 : 118 : 115 : 76 : 28));
    }
    return new String(chars_p).intern();
  }

  private static char[] decryptString(final String string_p)
  {
    char[] returnChars = string_p.toCharArray();
    if (returnChars.length == 1)
    {
      returnChars[0] ^= 0x79;
    }
    return returnChars;
  }
}
