/*
 * Shows a non-cancelable, title-less dialog with an indeterminate spinner and an optional message
 * beside it. The views are built in onCreate, which Dialog runs when the dialog is first created
 * or shown, so setMessage and getMessage need that step to have happened first.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;

final class LoadingDialog extends Dialog {

	private ProgressBar pb = null;
	private TextView tv = null;

	LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);

		pb = new ProgressBar(getContext());
		pb.setIndeterminate(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(pb, params);

		tv = new TextView(getContext());
		// Padding uses the system display density, rounded down to whole pixels: 10 dp to the left
		// of the text and 15 dp around the layout.
		float density = Resources.getSystem().getDisplayMetrics().density;
		tv.setPadding((int) Math.floor(density * 10), 0, 0, 0);
		tv.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ll.addView(tv, params);

		int pad = (int) Math.floor(density * 15);
		ll.setPadding(pad, pad, pad, pad);
		setCancelable(false);
		setContentView(ll);
	}

	/**
	 * An empty message hides the text and shows the spinner; any other message shows the text and
	 * leaves the spinner's visibility as it was.
	 */
	public final void setMessage(String message) {
		if (StringUtils.isEmpty(message)) {
			tv.setVisibility(View.GONE);
			tv.setText("");
			pb.setVisibility(View.VISIBLE);
		} else {
			tv.setText(message);
			tv.setVisibility(View.VISIBLE);
		}
	}

	public final String getMessage() {
		return tv.getText().toString();

	}
}
