/*
 * Allocator for WDImageDinoJNI objects: create builds a new instance and createByHandle wraps an
 * existing numeric handle.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class ImageDinoAllocator implements HandleAllocator<WDImageDinoJNI>
 {
  @Override
  public WDImageDinoJNI create()
   {
    return new WDImageDinoJNI();
   }

  @Override
  public WDImageDinoJNI createByHandle(final long handle)
   {
    return new WDImageDinoJNI(handle);
   }
 }
