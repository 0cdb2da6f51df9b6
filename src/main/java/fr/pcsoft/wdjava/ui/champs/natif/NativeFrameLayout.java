/*
 * Frame layout for the native view; on window attach it runs code 1153, which the container's
 * executerTraitement routes to trtCreationVueNative.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import android.content.Context;
import android.widget.FrameLayout;

class NativeFrameLayout extends FrameLayout{

   final WDChampConteneurNatif container;

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();

      // If an enclosing loader exists but is not loaded yet, the call is deferred to a load
      // listener.
      if (container.loader != null && !container.loader.isLoaded()) {
         container.loader.addListener(new NativeLoadListener(this));
         return;
      }

      container.appelPCode(1153);
   }

   NativeFrameLayout(WDChampConteneurNatif container, Context context) {
      super(context);
      this.container = container;
   }
}
