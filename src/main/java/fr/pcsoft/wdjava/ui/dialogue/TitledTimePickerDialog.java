/*
 * Time picker dialog whose title stays at a caption fixed at construction, whatever title the
 * picker itself tries to set.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.content.Context;

class TitledTimePickerDialog extends TimePickerDialog {

	final WDMsgBoxManagerImpl msgBoxManager;
	final String title;
	@Override

	public void setTitle(CharSequence viewCaption) {
		// While the super constructor runs, title is still null, so that first title passes
		// through. After construction, a non-null title replaces every later caption, including
		// the picker's own updates.
		super.setTitle(title!=null?title:viewCaption);
	}

	TitledTimePickerDialog(WDMsgBoxManagerImpl manager, Context context,
			OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView, String theTitle) {
		super(context, callBack, hourOfDay, minute, is24HourView);
		this.title=theTitle;
		this.msgBoxManager = manager;
	}
}
