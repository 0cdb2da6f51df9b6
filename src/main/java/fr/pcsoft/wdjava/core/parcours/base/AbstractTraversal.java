/*
 * Drives a start/end/step traversal through a template: testParcours runs initialize once, then
 * the first-element test for the direction, then next-element tests on later calls, counting each
 * match and calling onMatched. reset clears the count and started flag so the sequence begins
 * again.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

public abstract class AbstractTraversal implements IWDParcours
{

  protected WDObjet startObj = null;

  protected WDObjet endObj = null;

  protected WDObjet indexObj = null;

  protected WDObjet stepObj = null;

  protected long count = 0;

  protected boolean forward = true;

  protected boolean circular = false;

  private boolean started = false;

  /** Variable de parcours (le premier objet donné au parcours). */
  protected WDObjet loopVariable = null;

  @Override
  public void release()
  {
    startObj = null;
    endObj = null;
    stepObj = null;
  }

  @Override
  public void reset()
  {
    count = 0;
    started = false;
    resetState();
  }

  protected AbstractTraversal(WDObjet _start, WDObjet _end, WDObjet _step, WDObjet _indexObj, boolean _bForward, boolean _bCircular)
  {
    startObj = _start;
    loopVariable = _start;
    endObj = _end;
    stepObj = _step;
    forward = _bForward;
    circular = _bCircular;
    indexObj = _indexObj;
    // Both hooks run during superclass construction, before any subclass constructor body has
    // assigned its own fields.
    setupSource();
    resetState();
  }

  /** Appelée au début du parcours, avant le premier élément : une sous-classe y vérifie la variable de parcours. */
  protected void initialize()
  {
  }

  protected abstract boolean testFirstForward();

  protected abstract boolean testNextForward();

  protected abstract boolean testNextBackward();

  protected abstract boolean testFirstBackward();

  protected abstract void resetState();

  @Override
  public boolean testParcours()
  {
    if (!started)
    {
      initialize();
    }
    // The assignment evaluates to true, so the first call sets started and always runs
    // testFirstForward or testFirstBackward.
    boolean b = (!started) ? ((started = true) ? (forward ? testFirstForward() : testFirstBackward()) : false) : (forward ? testNextForward() : testNextBackward());

    if (b)
    {
      count++;
      onMatched();
    }
    return b;
  }

  @Override
  public int getIndex()
  {
    // Subclasses needing an index must override this, because the base only throws.
    throw new UnsupportedOperationException();
  }

  protected abstract void setupSource();

  protected abstract void onMatched();

}
