package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Implémentation de la factory pour la création de session Facebook.
 */
final class SessionFactory implements ObjectAllocator<WDFBSession>
{
  /**
   * {@inheritDoc}
   */
  @Override
  public WDFBSession create()
  {
    return new WDFBSession();
  }
}
