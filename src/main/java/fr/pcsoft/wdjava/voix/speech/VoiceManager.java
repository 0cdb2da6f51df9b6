/*
 * Entry points for speech recognition and voice commands. recognize checks that an activity can
 * handle the recognition intent, runs a RecognitionTask on the current activity and returns the
 * task's result as a string. RecognitionReceiver then calls dispatchResults, which runs the
 * callback of the first matching listener on the current window. Listeners live in one shared
 * static list that is created by the first addListener call. Entries leave it through
 * removeListener or through VoiceWindowListener.onWindowClosed.
 */
package fr.pcsoft.wdjava.voix.speech;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;
import java.util.List;

public class VoiceManager
{
    // Liste d'écouteurs de commandes vocales
    static ArrayList<VoiceWindowListener> listeners = null;

    /**
     * Lancer la reconnaissance
     *
     * @param sDisplayMessage
     *            Message à afficher lors du calcul
     * @return Résultat de la reconnaissance vocale
     * @throws MediaException
     */
    public static final String recognize( String sDisplayMessage ) throws MediaException
    {
        // The same activity queries the package manager and hosts the task, so its receiver is
        // registered on it.
        final Activity context = ActivityProvider.getCurrentActivity();

        final Intent intent = new Intent( encodedStrings[1] );

        // Vérifie qu'une activité de reconnaissance est disponible
        final List < ResolveInfo > activities = context.getPackageManager().queryIntentActivities( intent, 0 );

        try
        {
            // An empty list means no installed activity resolves the intent; it fails here before
            // any task starts.
            if( activities.isEmpty() )
            {
                throw new MediaException( MessageFormatter.formatMessage( encodedStrings[ 2 ] ) );
            }
        }
        catch( Exception e )
        {
            throw e;
        }

        // Lancer la reconnaissance
        final RecognitionTask voiceTask = new RecognitionTask( intent, sDisplayMessage, context );
        try
        {
            // A MediaException raised by the task is rethrown as is; any other exception is
            // wrapped in a MediaException carrying its message.
            voiceTask.execute();
        }
        catch( Exception e )
        {
            try
            {
                if( e instanceof MediaException )
                {
                    throw (MediaException)e;
                }
            }
            catch( Exception ex )
            {
                throw ex;
            }
            throw new MediaException( e.getMessage() );
        }

        final String sResult = voiceTask.getResult().toString();

        return sResult;
    }

    /**
     * Ajouter un écouteur de commande vocale
     *
     * @param sPrefix
     *            Préfixe à reconnaître
     * @param wdCallback
     *            Callback appelée lorsque le préfixe est reconnu
     * @return Identifiant de l'écouteur ajouté
     * @throws MediaException
     */
    public static final int addListener( String sPrefix, CallbackSource wdCallback ) throws MediaException
    {
        final WDFenetre currentWindow = WDAppelContexte.getContexte().getCurrentWindow();
        if( currentWindow != null )
        {
            // Building the listener also registers it with the window, so it is removed when the
            // window closes.
            final VoiceWindowListener listener = new VoiceWindowListener( currentWindow, sPrefix, wdCallback );

            try
            {
                // The list is created lazily with room for 5 entries and grows beyond that.
                if( listeners == null )
                {
                    listeners = new ArrayList<>( 5 );
                }
            }
            catch( Exception e )
            {
                throw e;
            }

            listeners.add( listener );

            // Ids come from a counter in VoiceWindowListener that starts at 1 and rises by one
            // with each listener, so the first listener gets 1 and the next gets 2.
            return listener.id;
        }

        // Reached only when there is no current window, because a listener must be tied to one.
        throw new MediaException( MessageFormatter.formatMessage( encodedStrings[ 3 ] ) );
    }

    static void dispatchResults( String[] sReturns )
    {
        // Does nothing when recognition returned no strings (null) or when no listener was ever
        // added.
        if( sReturns != null && listeners != null && !listeners.isEmpty() )
        {
            // On parcourt les écouteurs de la fenêtre active
            final WDFenetre currentWindow = WDAppelContexte.getContexte().getCurrentWindow();
            if( currentWindow == null )
            {
                return;
            }

            final String currentWindowName = currentWindow.getName();
            for( VoiceWindowListener listener : listeners )
            {
                // Listeners are matched by window name, not by window object, so any window with
                // the same name reaches them.
                if( listener.windowName.equals( currentWindowName ) )
                {
                    // On va vérifier chaque chaine reconnue
                    for( int i = 0; i < sReturns.length; i++ )
                    {
                        // Normalized with the same arguments as the listener prefix, so both sides
                        // are compared in the same form.
                        final String sRegonized = StringUtils.normaliser( sReturns[ i ], 68, 0 );
                        // Si la chaine correspond au préfixe...
                        if( sRegonized.startsWith( listener.prefix ) || listener.prefix.equals( "" ) )
                        {
                            // The argument array follows the callback's parameter count. Only the
                            // first argument is filled, with the raw recognized string rather than
                            // the normalized one, and the rest stay null.
                            final int nbArg = listener.callback.getParameterCount();
                            final WDObjet[] wdArgs = new WDObjet[ nbArg ];
                            if( nbArg > 0 )
                            {
                                wdArgs[ 0 ] = WDCallback.fromString( sReturns[ i ] );
                            }

                            listener.callback.execute( wdArgs );

                            // Stops after the first callback, so one result set triggers at most
                            // one listener, and the listeners after it are not tried.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Supprimer un écouteur de commande vocale
     *
     * @param nIdentifiant
     *            Identifiant de l'écouteur
     * @throws MediaException
     */
    public static final void removeListener( int nIdentifiant ) throws MediaException
    {
        // Linear search by id. An unknown id, or an empty or null list, falls through to the
        // exception below.
        if( listeners != null && !listeners.isEmpty() )
        {
            for( VoiceWindowListener listener : listeners )
            {
                try
                {
                    if( listener.id == nIdentifiant )
                    {
                        listener.release();
                        // Returning right after the removal keeps the for-each loop from advancing
                        // over a list it has just changed, which would throw
                        // ConcurrentModificationException.
                        listeners.remove( listener );
                        return;
                    }
                }
                catch( Exception e )
                {
                    try
                    {
                        throw e;
                    }
                    catch( Exception ex )
                    {
                        throw ex;
                    }
                }
            }
        }
        throw new MediaException( MessageFormatter.formatMessage( encodedStrings[ 0 ], String.valueOf( nIdentifiant ) ) );
    }

    // Chaines encryptées
    private static final String encodedStrings[] = new String[]{ decode( toChars( ""  ) )
            , decode( toChars( "" ) )
            , decode( toChars( "" ) )
            , decode( toChars( "" ) )
    };

    /**
     * Applies the same in-place XOR scheme as the receiver's decode, with a different five-value
     * cycle.
     */
    private static String decode( char[] encoded )
    {
        final int decodedLen = encoded.length;
        final int[] variations = new int[] { 0x36, 0x14, 0x34, 0x56, 0x18 }; // Liste de variations
        char k;
        for( int i = 0; decodedLen > i; i++ )
        {
            k = encoded[ i ];
            k = (char)( k ^ variations[ i % 5 ] );
            encoded[ i ] = k;
        }
        return new String( encoded ).intern(); // On transforme le tableau de chars en string et on place le résultat dans la table de hash des strings
    }

    // Chaines encodées
    private static char[] toChars( String encrypted )
    {
        // On vérifie s'il y a besoin de chiffrer la chaine
        final char[] chars = encrypted.toCharArray();
        final int len = chars.length;
        // A single-char input is first XORed with 0x18 on its own.
        if( len == 1 )
        {
            final int k = 0x18;
            chars[ 0 ] = (char)( chars[ 0 ] ^ k );
        }
        return chars;
    }

}
