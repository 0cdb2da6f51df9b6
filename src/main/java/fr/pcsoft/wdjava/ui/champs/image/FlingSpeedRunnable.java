/*
 * Reports a fling to the image field. It sets the gesture direction and speed from the axis with
 * the larger absolute velocity, then runs procedure code 1124 with both velocities.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.gesture.WDGesture;

class FlingSpeedRunnable
		implements Runnable {

	final WDChampImage image;

	final int velocityX;

	final int velocityY;

	@Override
	public void run() {
		// direction and speed come from the dominant axis
		if (Math.abs(this.velocityX)>Math.abs(this.velocityY)) {
			WDGesture.Direction.setValeur(this.velocityX>0 ? 1 : 2);
			WDGesture.Vitesse.setValeur(Math.abs(this.velocityX));
		}
		else {
			// Equal magnitudes land here, so (300, -300) sets direction 11 and speed 300.
			WDGesture.Direction.setValeur(this.velocityY>0 ? 12 : 11);
			WDGesture.Vitesse.setValeur(Math.abs(this.velocityY));
		}
		this.image.appelPCode(1124, new WDEntier4(this.velocityX), new WDEntier4(this.velocityY));
	}

	FlingSpeedRunnable(WDChampImage image, int velocityX, int velocityY) {
		this.image=image;
		this.velocityX=velocityX;
		this.velocityY=velocityY;
	}
}
