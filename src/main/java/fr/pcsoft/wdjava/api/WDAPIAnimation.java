/*
 * Sets the playback direction of an image animation shown in a control. The target must be a
 * ChampControl and the value must be a boolean; if either check fails, a WLanguage error is raised
 * and nothing changes. The drawable is reached through the control's main view, which must be an
 * ImageView, and it is changed only when it is an ExtendedAnimationDrawable. Any other view or
 * drawable is left as it is, with no error.
 */
package fr.pcsoft.wdjava.api;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.bitmap.drawable.ExtendedAnimationDrawable;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Fonctions d'animation des champs.
 */
public class WDAPIAnimation {

	/**
	 * AnimationChangeParamètre : change un paramètre de l'animation d'image d'un champ. Le paramètre booléen est le
	 * sens de lecture des images (vrai : à rebours) ; l'animation en cours repart dans ce sens.
	 */
	public static void animationChangeParametre(WDObjet champ, String parametre, WDObjet valeur) {
		final ChampControl controle = champ != null ? champ.checkType(ChampControl.class) : null;
		if (controle == null) {
			WDErreurManager.declencherErreur("AnimationChangeParamètre : " + (champ != null ? champ.getNomType() : "null") + " n'est pas un champ.");
			return;
		}
		// The parameter name only appears in the error message: any boolean value is applied as
		// the reverse flag, whatever parametre says.
		if (!valeur.isBooleen()) {
			WDErreurManager.declencherErreur("AnimationChangeParamètre : valeur non gérée pour le paramètre " + parametre + ".");
			return;
		}
		final View vue = controle.getCompPrincipal();
		final Drawable image = vue instanceof ImageView ? ((ImageView) vue).getDrawable() : null;
		if (image instanceof ExtendedAnimationDrawable) {
			((ExtendedAnimationDrawable) image).setReversed(valeur.getBoolean());
		}
	}
}
