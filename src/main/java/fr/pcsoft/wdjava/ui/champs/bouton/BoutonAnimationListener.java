/*
 * Listens to a button view's icon animation and ignores its start. Each time the animation ends,
 * it hands the animation back to the view's startAnimation, which attaches a new listener and
 * starts it again.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.bitmap.drawable.AnimationListener;
import fr.pcsoft.wdjava.ui.bitmap.drawable.ExtendedAnimationDrawable;

class BoutonAnimationListener
    implements AnimationListener
{
  private final BoutonView owner;

  BoutonAnimationListener( BoutonView _owner )
  {
    owner = _owner;
  }

  @Override
  public void onAnimationStart( ExtendedAnimationDrawable animation )
  {
  }

  @Override
  public void onAnimationEnd( ExtendedAnimationDrawable animation )
  {
    owner.startAnimation( animation );
  }
}
