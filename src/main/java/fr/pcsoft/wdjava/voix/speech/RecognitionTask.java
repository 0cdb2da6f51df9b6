package fr.pcsoft.wdjava.voix.speech;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Tâche de reconnaissance vocale
 */
final class RecognitionTask extends BackgroundTask
{
    final Intent intent;
    final String text;
    final Activity activity;

    @Override
    protected void doWork()
    {
        intent.putExtra( encodedStrings[ 2 ], encodedStrings[ 3 ] );
        intent.putExtra( encodedStrings[ 1 ], text );

        RecognitionReceiver receiver = new RecognitionReceiver( this );

        activity.startActivityForResult( intent, 0x1006 );

        activity.registerReceiver( receiver, new IntentFilter( encodedStrings[ 0 ] ) );
    }

    RecognitionTask( Intent intent, String text, Activity activity )
    {

        this.intent = intent;
        this.text = text;
        this.activity = activity;
    }

    private static final String[] encodedStrings = new String[]{
            decode( toChars( "" ) )
            , decode( toChars( "" ) )
            , decode( toChars( "" ) )
            , decode( toChars( "" ) )
    };

    private static String decode( char[] encoded )
    {
        final int decodedLen = encoded.length;
        final int[] variations = new int[] { 0x06, 0x28, 0x2A, 0x79, 0x30 }; // Liste de variations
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
        if( len == 1 )
        {
            final int k = 0x30;
            chars[ 0 ] = (char)( chars[ 0 ] ^ k );
        }
        return chars;
    }

}
