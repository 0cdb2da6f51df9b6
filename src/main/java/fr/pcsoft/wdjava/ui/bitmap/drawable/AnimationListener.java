/*
 * Receives start and end callbacks from an ExtendedAnimationDrawable's frame playback.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

public interface AnimationListener {
   void onAnimationEnd(ExtendedAnimationDrawable animation);
   void onAnimationStart(ExtendedAnimationDrawable animation);
}
