/*
 * Relays activity results to the Facebook callback manager of a SessionManager, after the base
 * ActivityListener has handled them.
 */
package fr.pcsoft.wdjava.facebook;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.ui.activite.ActivityListener;

/**
 * Classe redirigeant la méthode "onActivityResult()" vers la classe SessionManager
 */
class ActivityResultForwarder extends ActivityListener
{
  final SessionManager manager;

  /**
   * {@inheritDoc}
   */
  @Override
  public void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data )
  {
    super.onActivityResult( activity, requestCode, resultCode, data );
    // The manager is the one fixed at construction; it receives the request code, result code and
    // intent unchanged.
    SessionManager.getCallbackManager( this.manager ).onActivityResult( requestCode, resultCode, data );
  }

  ActivityResultForwarder( SessionManager manager )
  {
    this.manager = manager;
  }
}
