/*
 * Application listener that closes the shared contact cursor when the application is released.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class ContactListener extends ApplicationListener {
   ContactListener() {
   }

   @Override
   public void onRelease() {
      ContactStorage.closeCursor();
   }
}
