/*
 * Frame layout for the barcode field that stacks a centered indeterminate progress bar and a
 * full-size image, and never shows both at once. BarcodeTask switches it between the progress,
 * bitmap and empty states. A one-shot layout listener triggers the first render once the view has
 * a size, and clicks are passed on to the owning field.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class BarcodeView extends FrameLayout implements View.OnClickListener {
	final WDChampCodeBarres owner;
	
	private ImageView imageView;

	private ProgressBar progressBar = new ProgressBar(ActivityProvider.getCurrentActivity(), null, android.R.attr.progressBarStyle);

	public final void recycle2() {
		recycleImage();
	}

	public final void showBitmap(Bitmap result) {
		imageView.setImageBitmap(result);
		imageView.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
	}

	private BarcodeView(WDChampCodeBarres owner, Context context) {
		super(context);
		this.owner = owner;
		progressBar.setIndeterminate(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(progressBar, params);
		progressBar.setVisibility(GONE);

		imageView = new ImageView(context);
		// CENTER draws the bitmap unscaled, since RenderRunnable asks for a bitmap of the view's
		// own width and height.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		addView(imageView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		imageView.setVisibility(GONE);
		
		// Registered so that the first global layout, when the view has a real size, schedules the
		// initial render.
		LayoutListener layoutListener = new LayoutListener(this, owner);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		setBackgroundColor(Color.WHITE);

		setOnClickListener(this);
	}

	/**
	 * The third argument is unused; it only selects this constructor.
	 */
	BarcodeView(WDChampCodeBarres owner, Context context, RenderRunnable ignored) {
		this(owner, context);
	}

	public final void showProgress() {
		imageView.setVisibility(GONE);
		// Detaching the drawable means no earlier barcode stays attached while the new one is
		// computed.
		imageView.setImageDrawable(null);
		progressBar.setVisibility(VISIBLE);
	}
	
	/**
	 * Recycles only when the image holds a BitmapDrawable; a null drawable or any other kind is
	 * left alone.
	 */
	private final void recycleImage() {
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}

	public final void clearContent() {
		// The bitmap is recycled before the drawable is detached, because once detached
		// getDrawable no longer returns it.
		recycleImage();
		imageView.setImageDrawable(null);
		imageView.setVisibility(GONE);
		progressBar.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the field blocks touch events.
		if (owner.isBloqueTouchEvent()) {
			return;
		}
		// The field's code is only called when its state is 0.
		if (owner._getEtat() == 0) {
			owner.appelPCode(18);
		}
	}
}
