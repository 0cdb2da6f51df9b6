/*
 * Implements IWDAllocateur for the WDCookie type. It reports the WDCookie class, a fixed numeric
 * type code and false from isDynamique, and each creerInstance call returns a new WDCookie.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class CookieAllocator
  implements IWDAllocateur
{
  @Override
  public Class getClasseWD()
  {
    return WDCookie.class;
  }
  
  @Override
  public boolean isDynamique()
  {
    return false;
  }
  
  @Override
  public WDObjet creerInstance()
  {
    return new WDCookie();
  }
  
  @Override
  public int getTypeWL()
  {
    return 111;
  }
}
