/*
 * Date picker dialog with a title the caller can fix. When a title text is given, it replaces any
 * title the picker sets on itself; when it is null, the picker's own title is kept.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.DatePickerDialog;
import android.content.Context;

class DatePickerWithTitle extends DatePickerDialog {
   final WDMsgBoxManagerImpl manager;
   final String title;

   DatePickerWithTitle(
     final WDMsgBoxManagerImpl manager,
     final Context context,
     final OnDateSetListener listener,
     final int year,
     final int month,
     final int dayOfMonth,
     final String titleText)
      {
      super(context, listener, year, month, dayOfMonth);
         this.manager = manager;
         this.title = titleText;
   }

   @Override
   public void setTitle(CharSequence title) {
      super.setTitle(this.title != null ? this.title : title);
   }
}
