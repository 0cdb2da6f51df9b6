/*
 * Wraps the Android EditText that sits inside a WDChampSaisie and routes its view callbacks back
 * to that field. It can suppress the context menu and draw the owner's inner frame and
 * decorations. Focus changes are forwarded to the owner except while the view is temporarily
 * detached, and the back key can clear focus. setText raises the owner's ignoreModification flag
 * for the duration of each programmatic text change and swaps an empty text for a space for some
 * input types.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Composant de saisie interne de WDChampSaisie<br>
 *
 * <br>
 */

class ChampSaisieEditText extends EditText
{
      ChampSaisieEditText(WDChampSaisie champSaisie, Context context)
      {
          super(context);
          owner = champSaisie;
      }

      final WDChampSaisie owner;

      protected void onCreateContextMenu(ContextMenu contextmenu)
      {
          // When the owner disables the context menu, the super call is skipped, so no items are
          // added.
          if(!owner.contextMenuEnabled)
              return;
          else
          {
              super.onCreateContextMenu(contextmenu);
              return;
          }
      }

      public void onFinishTemporaryDetach()
      {
          super.onFinishTemporaryDetach();
          // The flag is cleared once reattachment ends, so that later focus changes reach the
          // owner again.
          owner.temporarilyDetached = false;
      }

      protected void onDraw(Canvas canvas)
      {
          // The owner's inner frame is painted only when the view has no background of its own and
          // tag input is off.
          if(getBackground() == null && owner.cadreInterne != null && !owner.isTagInputEnabled())
              owner.cadreInterne.drawOnViewTo(canvas, this, null);
          super.onDraw(canvas);
      }

      public boolean onCheckIsTextEditor()
      {
          return super.onCheckIsTextEditor();
      }

      protected void onFocusChanged(boolean flag, int i, Rect rect)
      {
          // Focus changes caused by a temporary detach are not passed to gererFocus. Only real
          // focus gains and losses reach the owner.
          if(!owner.temporarilyDetached)
              owner.gererFocus(flag);
          super.onFocusChanged(flag, i, rect);
      }

      public boolean onKeyPreIme(int i, KeyEvent keyevent)
      {
        // The back key is handled before the input method sees it. Focus is cleared and the event
        // still goes on to super.
        if( owner.retourEnleveFocus && i == KeyEvent.KEYCODE_BACK ) {
        	// La touche RETOUR retire le focus du champ
        	clearFocus();
        }
        return super.onKeyPreIme(i, keyevent);
      }

      public void onStartTemporaryDetach()
      {
          super.onStartTemporaryDetach();
          // Set after super returns and read in onFocusChanged.
          owner.temporarilyDetached = true;
      }

      public void draw(Canvas canvas)
      {
          // Decorations are drawn first, so the EditText content is painted over them.
          owner.dessinerDecorations(this, canvas);
          super.draw(canvas);
      }

		@Override
		public void setText(CharSequence text, TextView.BufferType type)
		{
			if (owner == null) { super.setText(text, type); return; } // appel du constructeur de TextView, avant que owner soit posé
			// The previous flag value is kept and restored in finally. A nested call then leaves
			// the outer value in place, and an exception cannot leave the flag stuck on.
			final boolean _lastIgnore = owner.ignoreModification;
			owner.ignoreModification = true;
			try
			{
				CharSequence _text = text;
				// When the owner does not allow empty text, the empty string is replaced by a
				// single space for input types 1, 4 and 7. Other types keep the empty text.
				if (text.equals("") && !owner.texteVideAutorise)
				{
					// Pour ces types de saisie, un texte vide est remplace par un espace
					switch (owner.typeSaisie)
					{
					case 1:
					case 4:
					case 7:
						_text = " ";
						break;

					default:
						break;
					}
				}
				super.setText(_text, type);
			} finally
			{
				owner.ignoreModification = _lastIgnore;
			}
		}

}
