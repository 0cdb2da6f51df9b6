/*
 * Ties one voice-command prefix and callback to a window, identified by the window's name. It
 * registers itself with the window when built. When the window closes, it removes itself from
 * VoiceManager's shared list, clears its fields and unregisters from the window.
 */
package fr.pcsoft.wdjava.voix.speech;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

/**
 * Écouteur de commandes vocales lié à une fenêtre
 */
class VoiceWindowListener implements WindowListener
{
    /**
     * Shared by all instances. It hands out ids from 1 upward and is never reset.
     */
    private static int nextId = 1;
    int id = 0;
    String windowName = "";
    String prefix = "";
    WDCallback callback = null;


    // Libère les ressources de l'écouteur
    public void release()
    {
        // Clears every field, so a released listener must also leave VoiceManager.listeners, as
        // both callers of release do.
        windowName = null;
        prefix = null;
        if( callback != null )
        {
            callback.reset();
            callback = null;
        }
    }

    VoiceWindowListener( WDFenetre wdFenetre, String prefix, CallbackSource cb )
    {
        id = nextId++;
        this.windowName = wdFenetre.getName();
        // Stored in normalized form so that dispatchResults can compare it with the normalized
        // recognized strings.
        this.prefix = StringUtils.normaliser( prefix, 68, 0 );
        this.callback = WDCallback.findCallbackFlag( cb, -1, true );

        wdFenetre.ajouterEcouteurFenetre( this );
    }

    @Override
    public void onWindowClosed( WDFenetre wdFenetre )
    {
        // The list exists once any listener has been added. This guard only covers a null list.
        if( VoiceManager.listeners != null )
        {
            VoiceManager.listeners.remove( this );
            release();
        }
        // Always unregisters from the window, even when the shared list is null.
        wdFenetre.supprimerEcouteurFenetre( this );
    }
    
    @Override
    public void onWindowOpened( WDFenetre wdFenetre ) {}

    @Override
    public void onWindowActivated( WDFenetre wdFenetre ) {}
}
