/*
 * Handles clicks on a button control. It ignores them while touch events are blocked, takes focus
 * first when focusOnClick asks for it, and flips the checked flag of toggle buttons. It then runs
 * the click code either at once or queued on the UI thread. Afterwards, if the button kept focus,
 * focus goes back to the window's previous field.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class BoutonClickListener
    implements View.OnClickListener
{
  final WDBouton owner;

  BoutonClickListener( WDBouton _owner )
  {
    owner = _owner;
  }

  @Override
  public void onClick( View v )
  {
    if( owner.isBloqueTouchEvent() )
    {
      return;
    }
    boolean bDispatch = true;
    if( owner.focusOnClick && !owner.view.hasFocus() )
    {
      // si on n'a pas le focus, on commence par le prendre
      ViewUtils.requestFocusOn( owner.view );
      // A click that only grabbed focus does not run the click code inline; it is queued instead.
      bDispatch = false;
    }
    if( owner.toggleable )
    {
      owner.checked = !owner.checked;
      owner.view.invalidate();
    }
    // On différe le code
    if( owner.inKeyUp || !bDispatch )
    {
      // The click code is queued when the click comes from onKeyUp (inKeyUp is set by the view) or
      // follows a focus grab, so it runs after the current event.
      UiThreadDispatcher.postQueued( new ButtonClickRunnable( this ) );
    }
    else
    {
      owner.appelPCode_TLM( 18 , 1 );
    }
    // The container is cast to WDFenetre here, so a focused button reaching this point must belong
    // to a window. A null or empty previous-field name leaves focus unchanged.
    if( !owner.isReleased() && owner.view.isFocused() && !owner.skipFocusMove )
    {
      // on remonte le focus sur l'éventuel champ précédent
      String precedent = ((WDFenetre)owner.container).getChampPrecedent();
      if( precedent != null && !precedent.equals( "" ) )
      {
        WDObjet objet = owner.container.getFils( precedent );
        if( objet != null && objet.isChamp() )
        {
          ((ChampControl)objet).prendreFocus();
        }
      }
    }
  }
}
