/*
 * Runs a Facebook login as a background task and receives its outcome through the SDK callback.
 * When any read permissions are requested, doWork logs in with those first and records in
 * pendingPost whether publish permissions must follow. The first success then posts a
 * LoginResultRunnable to the main thread, which logs in again with the publish permissions it
 * reads through the two static accessors. A success with no follow-up pending stores the result
 * and ends the task. An error or cancellation stores a null result and a WDFBException.
 */
package fr.pcsoft.wdjava.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Classe abritant le code appelé à la fin du "login" vers Facebook.
 */
final class LoginCallback extends BackgroundTask<LoginResult> implements FacebookCallback<LoginResult>
{
  private static final String[] encodedStrings = { decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ) }; //$NON-NLS-1$

  private Activity activity = null;
  private LoginOptions loginOptions = null;
  /**
   * True from a read-permission login that still needs a publish step until that login's first
   * success.
   */
  private boolean pendingPost = false;

  public LoginCallback( Activity activity, LoginOptions options )
  {
    this.loginOptions = options;
    this.activity = activity;
  }

  @Override
  public void onError( FacebookException error )
  {
    setResult( (LoginResult)null );
    setError( new WDFBException( MessageFormatter.getMessage( encodedStrings[0], error.getMessage() ) ) );
    dispatch();
  }

  @Override
  public void onSuccess( LoginResult result )
  {
    if( pendingPost )
    {
      // Cleared before posting so that a later success takes the else branch and completes the
      // task.
      pendingPost = false;
      UiThreadDispatcher.getMainHandler().post( new LoginResultRunnable( this ) );
    }
    else
    {
      setResult( result );
      notifyEnd();
    }
  }

  @Override
  public void onCancel()
  {
    setResult( (LoginResult)null );
    setError( new WDFBException( MessageFormatter.getMessage( encodedStrings[1] ) ) );
    dispatch();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doWork()
  {
    // Example: with only publish permissions the login goes straight to the publish step. With
    // read permissions only, or with both, it goes to the read login, and pendingPost is true only
    // when both are present.
    if( loginOptions.hasPublishPermissions() && !loginOptions.hasReadPermissions() )
    {
      // uniquement des ‘publish permissions’ : connexion directe avec celles-ci
      SessionManager.doLoginWithPublishPermissions( SessionManager.getInstance(), activity, loginOptions.publishPermissions );
    }
    else
    {
      // On passe d'abord sur les ‘read permissions’, puis sur les ‘publish permissions’ s'il y en a
      pendingPost = loginOptions.hasPublishPermissions();
      SessionManager.doLoginWithReadPermissions( SessionManager.getInstance(), activity, loginOptions.readPermissions );
    }
  }

  static Activity _access$300( LoginCallback callback )
  {
    return callback.activity;
  }

  static LoginOptions _access$400( LoginCallback callback )
  {
    return callback.loginOptions;
  }

  // décodage des chaînes : XOR avec une clé cyclique de 5 caractères
  private static String decrypt( char[] chars )
  {
    int length = chars.length;
    for( int i = 0; length > i; i++ )
    {
      char c = chars[i];
      int keyIndex = i % 5;
      // Each character is XORed with a key picked by its position modulo 5, and the result is
      // interned.
      chars[i] = (char)( c ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 11 : 99 : 90 : 50 : 20 ) );
    }
    return new String( chars ).intern();
  }

  private static char[] toXorChars( String s )
  {
    char[] chars = s.toCharArray();
    if( chars.length == 1 )
    {
      chars[0] ^= 0xb;
    }
    return chars;
  }
}
