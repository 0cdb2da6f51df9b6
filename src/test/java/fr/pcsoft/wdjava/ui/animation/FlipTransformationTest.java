/*
 * Runs a flip transformation past its midpoint on an image view. It checks that the new drawable
 * becomes the view's image while the background stays unset.
 */
package fr.pcsoft.wdjava.ui.animation;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Retournement d'une image : passé la moitié, la nouvelle image remplace l'image de la vue, pas son fond. */
@RunWith(RobolectricTestRunner.class)
public class FlipTransformationTest
{
	@Test
	public void uneImageRetourneeGardeSonFond()
	{
		ImageView vue = new ImageView(RuntimeEnvironment.getApplication());
		FlipAnimator animateur = new FlipAnimator(100, vue);
		animateur.newDrawable = new ColorDrawable(0xFFFF0000);
		FlipTransformation retournement = new FlipTransformation(animateur);
		// Gives the animation its sizes before applyTransformation is called.
		retournement.initialize(10, 10, 10, 10);
		// 0.75 is past the half-way point, where the new image is expected to be in place.
		retournement.applyTransformation(0.75f, new Transformation());
		assertSame(animateur.newDrawable, vue.getDrawable());
		assertNull(vue.getBackground());
	}
}
