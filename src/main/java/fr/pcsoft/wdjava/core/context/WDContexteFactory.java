/*
 * Factory that builds a new WDContexte on every create call.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteFactory
  implements ContexteFabrique<WDContexte>
{
  @Override
  public WDContexte create() { return new WDContexte(); }
}
