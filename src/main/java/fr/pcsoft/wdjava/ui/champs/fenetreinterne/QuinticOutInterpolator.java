package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.animation.Interpolator;

final class QuinticOutInterpolator implements Interpolator
{

	/**
	 * Interpolation effectué.
	 * @param _lfInput la position de l'input.
	 * @return la position de l'output.
	 */
	@Override
	public float getInterpolation( float _lfInput ) {
		return ( _lfInput -= 1.0f ) * _lfInput * _lfInput * _lfInput * _lfInput + 1.0f;
	}
}
