package fr.pcsoft.wdjava.ui.champs.table;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Forward editor actions to the table filler.
 */
 class EditorActionForwarder implements TextView.OnEditorActionListener {
	/**
	 * Filler to forward to
	 */
	final FillerView filler;

	/**
	 * Forwarder logic.
	 * 
	 * @param _filler
	 *            table filler
	 */
	 EditorActionForwarder(FillerView _filler) {
		super();
		this.filler = _filler;
	}

	/**
	 * @see android.widget.TextView.OnEditorActionListener#
	 *      onEditorAction(TextView, int, KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView _view, int _actionId, KeyEvent _event) {
		FillerView.runEditorAction(this.filler);
		return false;
	}
}
