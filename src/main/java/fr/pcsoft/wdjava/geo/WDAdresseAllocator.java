/*
 * Allocator that creates WDAdresse instances on request and reports their class, a fixed type
 * code, and that they are not dynamic.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class WDAdresseAllocator
  implements IWDAllocateur
{

  @Override
  public WDObjet creerInstance() {
    return new WDAdresse();
  }
  @Override
  public Class getClasseWD() {
    return WDAdresse.class;
  }
  @Override
  public int getTypeWL() {
    return 111;
  }
  @Override
  public boolean isDynamique() {
    return false;
  }

}
