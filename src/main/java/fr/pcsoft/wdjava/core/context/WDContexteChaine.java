/*
 * Per-cycle state for reading strings: a paused or stopped flag, a nest level, and a lazily
 * created list of ChainePartieCurseur listeners. pause and stop are mutually exclusive, and both
 * set the nest level to 1. reset clears both flags and sets the level to 0 without touching the
 * listeners. release clears every listener before dropping the list.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.LinkedList;

/**
 * Classe utiliser comme contexte pour les cycles des chaine lors de la lecture.
 *
 */
public class WDContexteChaine
  implements ContexteCycle
{
  public void reset ()
  {
    paused = false;
    stopped = false;
    iLicencedNestLevel = 0;
  }

  public void pause ()
  {
    paused = true;
    stopped = false;
    iLicencedNestLevel = 1;
  }

  public boolean isPaused ()
  {
    return paused;
  }

  public boolean isStopped ()
  {
    return stopped;
  }

  public void stop ()
  {
    paused = false;
    stopped = true;
    iLicencedNestLevel = 1;
  }

  public void addListener (ChainePartieCurseur listener)
  {
    if (listeners == null)
    {
      listeners = new LinkedList<>();
    }
    listeners.add(listener);
  }

  /**
   * Returns the first listener, in insertion order, whose correspond accepts the string and
   * strictness, or null when none matches or no list exists yet.
   */
  public ChainePartieCurseur findListener (WDObjet chaine_p, boolean strict_p)
  {
    ChainePartieCurseur list = null;
    if (listeners != null)
    {
      for (ChainePartieCurseur listener : listeners)
      {
        if (listener.correspond(chaine_p , strict_p))
        {
          list = listener;
          break;
        }
      }
    }
    return list;
  }

  public void removeListener (ChainePartieCurseur listener)
  {
    if (listeners != null)
    {
      listeners.remove(listener);
    }
  }

  public int getNestLevel ()
  {
    return iLicencedNestLevel;
  }

  /**
   * Pre-increment, so it returns the new level; for example it returns 2 right after pause.
   */
  public int incrementNestLevel()
  {
    return ++iLicencedNestLevel;
  }

  @Override
  public void release ()
  {
    // Each listener is cleared before the list is emptied; after release, addListener starts a
    // fresh list.
    if (listeners != null)
    {
      for (ChainePartieCurseur listener : listeners)
      {
        listener.clear();
      }
      listeners.clear();
      listeners = null;
    }
  }

  WDContexteChaine ()
  {
  }

  @Override
  public ContexteCycle configure (boolean aChaud_p)
  {
    return null;
  }
  public final static ContexteFabrique<WDContexteChaine> CREATOR = new ChaineContexteFabrique();

  private boolean                     paused               = false;
  private boolean                     stopped              = false;

  private LinkedList<ChainePartieCurseur> listeners       = null;
  private int                         iLicencedNestLevel = 0;


}
