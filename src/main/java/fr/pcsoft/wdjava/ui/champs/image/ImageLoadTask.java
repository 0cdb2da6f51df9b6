/*
 * Asynchronous image load tied to one image field. A finished load that was neither cancelled nor
 * outlived by the field hands its drawable to the field. clear unlinks the task only if the field
 * still points to it, so a newer task is left in place. The progress bar is sized and centred over
 * the image view.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.bitmap.ImageLoadAsyncTask;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;

class ImageLoadTask
		extends ImageLoadAsyncTask {

	final WDChampImage image;

	@Override
	protected void onPostExecute(Drawable result) {
		super.onPostExecute(result);
		if ((!isCancelled())&&(!this.image.isReleased())) {
			this.image.onDrawableLoaded(result);
		}
	}

	@Override
	protected void attachProgressBar(ProgressBar pb) {
		// centers the progress bar over the image, no larger than the image
		pb.measure(0x0, 0x0);
		int w=pb.getMeasuredWidth();
		int h=pb.getMeasuredHeight();
		CellLayoutParams param=( CellLayoutParams )this.image.imageView.getLayoutParams();
		if (w>param.width) {
			w=param.width;
		}
		if (h>param.height) {
			h=param.height;
		}
		CellLayoutParams pbLayoutParams=( CellLayoutParams )pb.getLayoutParams();
		// For example, an image at x 10 with width 100 and a bar of width 40 puts the bar at 10 +
		// 30 = 40.
		pbLayoutParams.x=param.x+((param.width-w)/2);
		pbLayoutParams.y=param.y+((param.height-h)/2);
		pbLayoutParams.width=w;
		pbLayoutParams.height=h;
		pb.requestLayout();
	}

	ImageLoadTask(WDChampImage image, fr.pcsoft.wdjava.ui.bitmap.ImageLoadTask params) {
		super(params);
		this.image=image;
	}

	@Override
	protected void clear() {
		super.clear();
		if (this.image.loadTask==this) {
			this.image.loadTask=null;
		}
	}

	@Override
	protected void detachProgressBar(ProgressBar pb) {
		((android.view.ViewGroup) this.image.imageView.getParent()).addView(pb);
	}
}
