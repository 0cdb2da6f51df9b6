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

      protected void onCreateContextMenu(ContextMenu contextmenu)
      {
          if(!owner.menuContextuelActif)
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
          owner.detacheTemporairement = false;
      }

      protected void onDraw(Canvas canvas)
      {
          if(getBackground() == null && owner.cadreInterne != null && !owner.isTagInputEnabled())
              owner.cadreInterne.dessiner(canvas, this, null);
          super.onDraw(canvas);
      }

      public boolean onCheckIsTextEditor()
      {
          return super.onCheckIsTextEditor();
      }

      protected void onFocusChanged(boolean flag, int i, Rect rect)
      {
          if(!owner.detacheTemporairement)
              owner.gererFocus(flag);
          super.onFocusChanged(flag, i, rect);
      }

      public boolean onKeyPreIme(int i, KeyEvent keyevent)
      {
        if( owner.retourEnleveFocus && i == KeyEvent.KEYCODE_BACK ) {
        	// La touche RETOUR retire le focus du champ
        	clearFocus();
        }
        return super.onKeyPreIme(i, keyevent);
      }

      public void onStartTemporaryDetach()
      {
          super.onStartTemporaryDetach();
          owner.detacheTemporairement = true;
      }

      public void draw(Canvas canvas)
      {
          owner.dessinerDecorations(this, canvas);
          super.draw(canvas);
      }

		@Override
		public void setText(CharSequence text, TextView.BufferType type)
		{
			final boolean _lastIgnore = owner.ignoreModification;
			owner.ignoreModification = true;
			try
			{
				CharSequence _text = text;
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
