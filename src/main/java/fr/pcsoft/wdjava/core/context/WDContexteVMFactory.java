/*
 * Factory that builds a new WDContexteVM each time create is called.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteVMFactory implements ContexteFabrique<WDContexteVM>
{
  @Override
  public WDContexteVM create()
  {
    return new WDContexteVM();
  }
}
