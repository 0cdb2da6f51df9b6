/*
 * Models one option of an options group as a script value backed by a lazily built Android
 * compound button. Every state read and write goes through getComposant(), so the button exists
 * before it is used. The option's value is the button's checked state, exposed as a boolean.
 * release() drops the button and group links so the option no longer holds on to views.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Option d'un groupe d'options (case à cocher, bouton radio, interrupteur natif) : le bouton Android qui l'affiche
 * est créé au premier besoin par {@link #creerOption()}.
 */
public abstract class OptionBase extends WDObjet {

	/** Bouton qui affiche l'option ; null tant qu'il n'a pas été créé. */
	protected CompoundButton button = null;
	/** Groupe qui porte l'option ; null tant qu'elle n'y est pas insérée. */
	protected OptionGroupBase group = null;

	/** Fabrique le bouton de l'option. */
	protected abstract CompoundButton creerOption();

	/** Bouton de l'option (créé au premier appel, placé en haut à gauche de son conteneur). */
	public CompoundButton getComposant() {
		// Creation happens on first access only, so every later call returns the same button
		// instance.
		if (button == null) {
			button = creerOption();
			// Wrap-content parameters are only a default. positionnerOptions() in the group later
			// replaces them with explicit margins and sizes.
			button.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return button;
	}

	/** Grise l'option : elle ne peut plus être cochée par l'utilisateur. */
	public void griserOption() {
		// Going through getComposant() means an option greyed before its view exists still gets a
		// button, created already disabled.
		getComposant().setEnabled(false);
	}

	/** Dessin du rail de l'option (interrupteur). */
	void setTrackDrawable(Drawable rail) {
		// Only native Switch buttons have a track. Check boxes and radio buttons ignore the
		// drawable.
		if (getComposant() instanceof Switch) {
			((Switch) button).setTrackDrawable(rail);
		}
	}

	/** L'option est une case à cocher (plusieurs options du groupe peuvent être cochées). */
	public boolean isCaseACocher() {
		// The base answer is false. Subclasses whose options can be checked independently return
		// true.
		return false;
	}

	public boolean isSelectionnee() {
		// Reading the state may create the button, so a fresh option reads as unchecked.
		return getComposant().isChecked();
	}

	@Override
	public void setValeur(boolean coche) {
		getComposant().setChecked(coche);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// The script value is reduced to a boolean, then applied through the boolean overload.
		setValeur(valeur.getBoolean());
	}

	@Override
	public WDObjet getValeur() {
		// A new WDBooleen is built on each call, so it does not follow later changes to the
		// button.
		return new WDBooleen(isSelectionnee());
	}

	@Override
	public boolean getBoolean() {
		return isSelectionnee();
	}

	@Override
	public void release() {
		// The parent is released first, then the button and group references are cleared. A later
		// getComposant() call would build a new button.
		super.release();
		button = null;
		group = null;
	}
}
