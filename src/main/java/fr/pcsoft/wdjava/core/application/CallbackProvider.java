/*
 * CallbackSource that also returns a WDCallback for a given integer id.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;

public interface CallbackProvider
  extends CallbackSource
{
  public abstract WDCallback getCallback(int id);
}
