/*
 * Touchable text view for the calendar's today action. A press acts on ACTION_DOWN: it opens the
 * context menu when owner.selection.getMaxCount() is 2, and otherwise calls onClicBtnAjourdhui.
 * onDraw adds a border and, while the view is pressed, a light overlay.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;

class TodayButton extends TextView
{
  final WDCalendrier owner;

  @Override
  public boolean onTouchEvent(MotionEvent _me)
  {
    // Masking drops the pointer index bits so that multi-touch events compare equal to the plain
    // action codes.
    int _action = _me.getAction() & MotionEvent.ACTION_MASK;
    switch( _action )
    {
      case MotionEvent.ACTION_DOWN:
        setPressed(true);
        if( owner.selection.getMaxCount() == 2 )
          ActivityProvider.getInstance().openContextMenu(this);
        else
        {
          owner.onClicBtnAjourdhui();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_OUTSIDE:
        setPressed(false);
        break;
    }
    // The event is always passed on to TextView as well.
    return super.onTouchEvent(_me);
  }

  @Override
  protected void onDraw(Canvas _canvas)
  {
    // The border is drawn before the text so that the text sits on top of it.
    Border _border = (Border) owner.todayStyle.resolveProperty(1,false);
    if( _border != null )
    {
      _border.drawOnViewTo(_canvas,this,null);
    }

    super.onDraw(_canvas);

    if( isPressed() && owner.styleJourSelectionne != null )
    {
      final ApplicationContext _as = (ApplicationContext) owner.styleJourSelectionne.resolveProperty(3,true);
      int _alpha = owner.textPaint.getAlpha();
      owner.textPaint.setColor(_as.getColor());
      // An alpha of 40 out of 255 makes the fill a faint tint; the previous alpha is saved and
      // restored because textPaint belongs to the owner.
      owner.textPaint.setAlpha(40);
      owner.textPaint.setStyle(Paint.Style.FILL);
      _canvas.drawRect(0,0,getWidth(),getHeight(),owner.textPaint);
      owner.textPaint.setAlpha(_alpha);
    }
  }

  @Override
  protected void dispatchSetPressed(boolean _pressed)
  {
    super.dispatchSetPressed(_pressed);
    // Redraws on each pressed change so that the overlay appears and disappears.
    invalidate();
  }

  public TodayButton(WDCalendrier _owner,Context _context)
  {
    super(_context);
    owner = _owner;
    setClickable(true);

  }
}
