/*
 * Allocator for WDPolygone objects: create builds a new one, and createByHandle wraps an existing
 * numeric handle.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class PolygoneAllocator implements HandleAllocator<WDPolygone>
 {
  @Override
  public WDPolygone create()
   {
    return new WDPolygone();
   }

  @Override
  public WDPolygone createByHandle(final long handle)
   {
    return new WDPolygone(handle);
   }
 }
