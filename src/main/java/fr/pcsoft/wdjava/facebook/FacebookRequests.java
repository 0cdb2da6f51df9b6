package fr.pcsoft.wdjava.facebook;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Classe abritant les méthode pour effectuer les requêtes Facebook en natif vers Facebook.
 */
public class FacebookRequests
{
  private static final String[] encodedStrings = { decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ), //$NON-NLS-1$
    decrypt( toXorChars( "" ) ) //$NON-NLS-1$
  };

  /**
   * Code de la requête de type GET.
   */
  private static final int GET_METHOD_CODE = 1;
  private static final int DELETE_METHOD_CODE = 2;
  /**
   * Code de la requête de type POST.
   */
  private static final int POST_METHOD_CODE = 3;

  /**
   * Méthode permettant de lire les informations du compte Facebook rattaché à la session en cours.
   * 
   * @param fbSession la session Facebook de travail (doit être "logged in").
   * @param fields l'élément d'information que l'on veut lire.
   * @return l'objet rempli avec les informations demandées.
   * @throws WDFBException en cas d'erreur.
   * @see fr.pcsoft.wdjava.facebook.WDFBSession
   */
  public final static WDObjet getMeField( WDFBSession fbSession, String fields ) throws WDFBException
  {
    // on va tester si la session est toujours valide
    LoginOptions loginOptions = fbSession.getData();
    boolean isLoggedIn = false;
    try
    {
      isLoggedIn = SessionManager.getInstance().isLoggedIn( loginOptions );
    }
    catch( Exception exception )
    {
      throw exception;
    }
    if( !isLoggedIn )
    {
      throw new WDFBException( MessageFormatter.getMessage( encodedStrings[6] ) );
    }

    GraphRequest graphRequest = GraphRequest.newMeRequest( AccessToken.getCurrentAccessToken(), null );

    // paramètres de la requête
    Bundle bundle = new Bundle();
    bundle.putString( encodedStrings[13], fields );
    graphRequest.setParameters( bundle );

    GraphResponse graphResponse = graphRequest.executeAndWait(); // On demande à que la requête soit bloquante !!!
    FacebookRequestError error = graphResponse.getError();
    if( error != null )
    {
      try
      {
        throw new WDFBException( error.getErrorUserMessage() );
      }
      catch( Exception exception )
      {
        throw exception;
      }
    }
    else
    {
      JSONObject userObject = graphResponse.getJSONObject();
      if( userObject != null )
      {
        try
        {
          if( userObject.has( fields ) )
          {
            String contentURL = null;
            try
            {
              if( fields.equalsIgnoreCase( encodedStrings[11] ) )
              {
                // lecture de l'URL contenue dans l'objet JSON puis téléchargement de son contenu
                JSONObject jsonFieldObject = userObject.getJSONObject( encodedStrings[11] );
                JSONObject jsonInnerObject = jsonFieldObject.getJSONObject( encodedStrings[15] );
                contentURL = jsonInnerObject.getString( encodedStrings[12] );

                URL url = new URL( contentURL );
                URLConnection connection = url.openConnection();
                InputStream inputStream = connection.getInputStream();
                return new WDBuffer( StreamUtils.readBytes( inputStream ) );
              }
              // dans les autres cas on lit le champ dans l'objet JSON
              return WDObjetFactory.createChaine( userObject.getString( fields ) );
            }
            catch( Exception exception )
            {
              DebugAssertLog.logError( encodedStrings[14] , exception ); //$NON-NLS-1$
              throw new WDFBException( MessageFormatter.getMessage( encodedStrings[10] ) );
            }
          }
          else
          {
            throw new WDFBException( MessageFormatter.getMessage( encodedStrings[10] ) );
          }
        }
        catch( Exception exception )
        {
          throw exception;
        }
      }
      else
      {
        // on retourne une Chaine vide dans le cas où l'objet userObject serait null
        return WDObjetFactory.createDefault( WDChaine.getTypeCode() );
      }
    }
  }

  /**
   * Méthode chargée de demander l'exécution d'une requête vers les API Facebook Graph. Le paramètre
   * requestType donne la méthode HTTP : 2 ou 3 = POST, 4 = DELETE, toute autre valeur = GET.
   * Le paramètre requestParams représente les données binaires à tranmettre lors de la requête. Cette
   * méthode retourne le résultat de la requête (au format JSON) sous la forme d'un tableau de bytes.
   * 
   * @param fbSession la session Facebook de travail (doit être en cours de connexion "logged in").
   * @param requestURL représente le lien de la requête à exécuter.
   * @param requestType le type de la requête.
   * @param requestParams données binaires à transmettre lors de la requête.
   * @return le résultat de la requête (sous la forme d'un tableau de bytes).
   * @throws WDFBException en cas d'erreur.
   */
  public final static byte[] sendGraphRequest( WDFBSession fbSession, String requestURL, int requestType,
      byte[] requestParams ) throws WDFBException
  {
    // on va tester si la session est toujours valide
    LoginOptions loginOptions = fbSession.getData();
    boolean isLoggedIn = false;
    try
    {
      isLoggedIn = SessionManager.getInstance().isLoggedIn( loginOptions );
    }
    catch( Exception e1 )
    {
      throw e1;
    }
    if( !isLoggedIn )
    {
      throw new WDFBException( MessageFormatter.getMessage( encodedStrings[6] ) );
    }

    // récupérationd de l'URI depuis la chaine passée en paramètre
    Uri uri = Uri.parse( requestURL );
    String host = uri.getHost();
    try
    {
      if( host == null || !host.equals( encodedStrings[5] ) )
      {
        throw new WDFBException( MessageFormatter.getMessage( encodedStrings[7] ) );
      }
    }
    catch( Exception e )
    {
      throw e;
    }
    // initialisation des paramètres de la requête
    Bundle params = new Bundle();

    // récupération des paires clef-valeur depuis l'URI
    Set<String> queryParameterNames = uri.getQueryParameterNames();
    if( queryParameterNames != null )
    {
      for( String key : queryParameterNames )
      {
        String value = uri.getQueryParameter( key );
        params.putString( key, value );
      }
    }

    // on va construire la requête !!!
    GraphRequest graphRequest = new GraphRequest();
    try
    {
      // on met la session existante !!!
      graphRequest.setAccessToken( AccessToken.getCurrentAccessToken() );
      // on affecte les paramètres !!!
      if( !params.isEmpty() )
      {
        graphRequest.setParameters( params );
      }
    }
    catch( Exception e )
    {
      throw e;
    }
    // choix de la méthode HTTP
    switch( requestType )
    {
      case 2 :
        graphRequest.setHttpMethod( HttpMethod.POST );
        break;
      case 3 :
        DebugAssertLog.alwaysFail( encodedStrings[9] );
        graphRequest.setHttpMethod( HttpMethod.POST );
        break;
      case 4 :
        graphRequest.setHttpMethod( HttpMethod.DELETE );
        break;
      default :
        graphRequest.setHttpMethod( HttpMethod.GET );
        break;
    }
    // on interroge si le chemin du lien est vide
    String graphPath = uri.getPath();
    if( !StringUtils.isEmpty( graphPath ) )
    {
      // on retire le caractère initial si le chemin commence par le préfixe
      if( graphPath.startsWith( "" ) ) //$NON-NLS-1$
      {
        graphPath = graphPath.substring( 1 );
      }
      graphRequest.setGraphPath( graphPath );
    }
    GraphResponse response = null;

    // envoi des données binaires dans le corps de la requête
    if( requestParams != null && requestParams.length > 0 )
    {
      HttpURLConnection httpConn = GraphRequest.toHttpConnection( graphRequest );
      httpConn.setDoOutput( true );

      BufferedOutputStream bufOutputStream = null;
      try
      {
        bufOutputStream = new BufferedOutputStream( httpConn.getOutputStream() );
      }
      catch( IOException e )
      {
        throw new WDFBException( e.getMessage() );
      }

      try
      {
        bufOutputStream.write( requestParams );
        bufOutputStream.flush();

      }
      catch( IOException e1 )
      {
        throw new WDFBException( e1.getMessage() );
      }
      finally
      {
        StreamUtils.closeQuietly( bufOutputStream );
      }

      List<GraphResponse> resps = GraphRequest.executeConnectionAndWait( httpConn, new GraphRequestBatch(
          graphRequest ) );

      if( resps != null && resps.size() > 0 )
      {
        response = resps.get( 0 );
      }
    }
    else
    {
      response = graphRequest.executeAndWait();
    }

    if( response != null )
    {
      // on commence par tester si la requête s'est bien passée ou non
      FacebookRequestError error = response.getError();
      if( error == null )
      {
        // récupération de la réponse JSON sous la forme d'une chaine
        String jsonString = response.getJSONObject().toString();
        // retour de la chaine encodée
        return DataConverter.encodeString( jsonString, encodedStrings[8] );
      }
      else
      {
        try
        {
          // la requête a échoué !
          throw new WDFBException( error.getErrorMessage() );
        }
        catch( Exception e )
        {
          throw e;
        }
      }
    }
    else
    {
      // valeur par défaut
      return new byte[0];

    }
  }

  /**
   * Teste si la session de travail pour ce code est toujours valide ou non.
   * 
   * @param fbSession la session Facebook de travail.
   * @return true si la session est valide ou false sinon.
   * @throws WDFBException en cas d'erreur.
   */
  public final static boolean isSessionValid( WDFBSession fbSession ) throws WDFBException
  {
    return SessionManager.getInstance().isSessionValid( fbSession.getData() );
  }

  /**
   * Teste si la permission commence par l'un des préfixes ou est égale à l'une des valeurs de la liste.
   * 
   * @param permission la permission à tester.
   * @return true si la permission correspond aux critères recherchés ou false sinon.
   */
  private final static boolean isListedPermission( String permission )
  {
    boolean result = false;
    if( !StringUtils.isEmpty( permission ) )
    {
      String currentPerm = permission.toLowerCase();
      if( currentPerm.startsWith( encodedStrings[4] ) )
      {
        result = true;
      }
      else if( currentPerm.startsWith( encodedStrings[3] ) )
      {
        result = true;
      }
      else if( currentPerm.equals( encodedStrings[1] ) )
      {
        result = true;
      }
      else if( currentPerm.equals( encodedStrings[2] ) )
      {
        result = true;
      }
      else if( currentPerm.equals( encodedStrings[0] ) )
      {
        result = true;
      }
    }
    return result;
  }

  /**
   * Retourne l'état de la session Facebook.
   * 
   * @param fbSession la session Facebook de travail.
   * @return l'état de la session Facebook.
   */
  public final static int getSessionState( WDFBSession fbSession )
  {
    return SessionManager.getInstance().getLoginState( fbSession.getData() );
  }

  /**
   * Procédure permettant de faire le "logout" ou de se déconnecter de la session FB en cours (la session
   * de travail).
   * 
   * @param fbSession la session Facebook de travail.
   */
  public final static void logout( WDFBSession fbSession )
  {
    SessionManager.getInstance().logout( fbSession.getData() );
  }

  /**
   * Accès à isListedPermission depuis les autres classes du paquetage.
   */
  static boolean isPublishPermission( String permission )
  {
    return isListedPermission( permission );
  }

  // décodage des chaînes : XOR avec une clé cyclique de 5 caractères
  private static String decrypt( char[] chars )
  {
    int length = chars.length;
    for( int i = 0; length > i; i++ )
    {
      char c = chars[i];
      int keyIndex = i % 5;
      chars[i] = (char)( c ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 94 : 76 : 63 : 115 : 82 ) );
    }
    return new String( chars ).intern();
  }

  private static char[] toXorChars( String s )
  {
    char[] chars = s.toCharArray();
    if( chars.length == 1 )
    {
      chars[0] ^= 0x5e;
    }
    return chars;
  }
}
