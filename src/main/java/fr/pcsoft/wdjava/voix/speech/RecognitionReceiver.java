/*
 * Handles the broadcast that carries a speech recognition outcome code and turns it into the
 * result or failure of the RecognitionTask it was built for. Recognized strings are also passed to
 * VoiceManager.dispatchResults. Whatever the code, the receiver then unregisters itself from the
 * task's activity and calls task.dispatch.
 */
package fr.pcsoft.wdjava.voix.speech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.MediaException;

import java.util.ArrayList;

/**
 * Reçoit le résultat de la reconnaissance vocale
 */
class RecognitionReceiver extends BroadcastReceiver
{
    final RecognitionTask task;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ArrayList<String> values;

        try
        {
            // A missing code extra reads as 0 and is handled like a recognition that returned
            // nothing.
            final int code = intent.getIntExtra( encodedStrings[ 0 ], 0 );

            switch( code )
            {
                case -1:

                    // The recognized strings are copied into an array; a missing or empty list
                    // leaves returns null, and dispatchResults ignores null.
                    values = intent.getStringArrayListExtra( encodedStrings[ 3 ] );

                    String[] returns = null;
                    if( values != null && !values.isEmpty() )
                    {
                        returns = new String[ values.size() ];
                        values.toArray( returns );
                    }
                    VoiceManager.dispatchResults( returns );

                    task.completeWith( StringUtils.join( returns, encodedStrings[ 2 ] ) );
                    break;

                case 0:
                    task.completeWith( "" );
                    break;

                // Code 1 fails with a message that has no arguments, while codes 2 to 5 put the
                // code both in the message and in the exception.
                case 1:

                    task.failWith( new MediaException( MessageFormatter.formatMessage( encodedStrings[ 4 ] ) ) );
                    break;

                case 2:
                case 3:
                case 4:
                case 5:

                    task.failWith( new MediaException( MessageFormatter.formatMessage( encodedStrings[ 1 ], String.valueOf( code ) ), code ) );
                    break;

            }

        }
        finally
        {
            // Done in finally so that the receiver is detached and the task dispatched even when a
            // branch throws, and also for codes no case handles.
            task.activity.unregisterReceiver( this );
            task.dispatch();
        }
    }

    RecognitionReceiver( RecognitionTask task )
    {
        this.task = task;
    }

    private static final String[] encodedStrings = new String[]{
            decode( toChars( "" ) )
            , decode( toChars( "" ) )
            , decode( toChars( "" ) )
            , decode( toChars( "" ) )
            , decode( toChars( "" ) )
    };

    /**
     * XORs each char in place with a five-value cycle (index i uses variations[i % 5]) and interns
     * the resulting string.
     */
    private static String decode( char[] encoded )
    {
        final int decodedLen = encoded.length;
        final int[] variations = new int[] { 0x18, 0x57, 0x53, 0x31, 0x72 }; // Liste de variations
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
        // A single-char input is XORed with 0x72 once here, before decode applies its own cycle.
        if( len == 1 )
        {
            final int k = 0x72;
            chars[0] = (char)(chars[0]^k);
        }
        return chars;
    }

}
