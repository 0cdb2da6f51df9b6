package fr.pcsoft.wdjava.ui.champs.libelle;

import android.animation.FloatEvaluator;

class LibelleCameraFlipEvaluator extends FloatEvaluator {
	private boolean flipped = false;
	final WDLibelle	libelle;

	LibelleCameraFlipEvaluator(WDLibelle lib) {
		super();
		libelle = lib;
	}

	@Override
	public Float evaluate(float fraction, Number startValue, Number endValue) {
		if (fraction==0) {
			flipped = false;
		}
		
		float realValue = super.evaluate(fraction, startValue, endValue);
		// From the midpoint on, the angle is shifted by 180 degrees and the content is switched once
		if (fraction >= 0.5) {
			if (realValue > 0) {
                realValue = (180f-realValue)*-1f;
            } else {
            	realValue += 180;
            }

			if (!flipped) {
				libelle.onFlipMidpoint();
				flipped = true;
			}
		}
		return realValue;
	}
}
