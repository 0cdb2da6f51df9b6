package fr.pcsoft.wdjava.facebook;

/**
 * Classe utilisée en "UI Thread" pour relancer la connexion avec les permissions de publication.
 */
class LoginResultRunnable implements Runnable
{
  final LoginCallback callback;

  LoginResultRunnable( LoginCallback callback )
  {
    this.callback = callback;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void run()
  {
    SessionManager.doLoginWithPublishPermissions( SessionManager.getInstance(), LoginCallback._access$300( this.callback ),
        LoginCallback._access$400( this.callback ).publishPermissions );
  }
}
