/*
 * Header bar of a WDCalendrier: a RelativeLayout holding two ArrowButton children pinned to its
 * left and right edges, with the month label drawn behind them. setText stores the label and
 * invalidates the view. onDraw then paints the background colour and the centered text taken from
 * the owner's styleLibMois.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;

class CalendarOverlayLayout extends RelativeLayout
{
  final WDCalendrier owner;
  private String     text = "";

  public void setText(final String _text)
  {
    text = _text;
    invalidate();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onDraw(Canvas _canvas)
  {
    super.onDraw(_canvas);
    // Without styleLibMois, nothing is painted beyond what the RelativeLayout itself draws.
    if( owner.styleLibMois != null )
    {
      // Si le style est défini
      final ApplicationContext _as = (ApplicationContext) owner.styleLibMois.resolveProperty(3,true);
      final int _color = (_as != null) ? _as.getColor() : Color.TRANSPARENT;
      // A missing colour property counts as transparent, and a transparent colour skips the fill
      // so that only the text is drawn.
      if( _color != Color.TRANSPARENT )
      {
        _canvas.drawColor(_color);
      }

      owner.drawCenteredText(_canvas,text,owner.styleLibMois,0,0,getWidth(),getHeight());
    }
  }

  /**
   * Constructeur de la vue.
   * 
   * @param _owner
   *          le champ parent.
   * @param _context
   *          le contexte applicatif.
   */
  public CalendarOverlayLayout(final WDCalendrier _owner,final Context _context)
  {
    super(_context);
    owner = _owner;
    // ViewGroups skip onDraw by default; without this call the label and the background would
    // never be painted.
    setWillNotDraw(false);

    View _view;
    RelativeLayout.LayoutParams _layoutParams;
    _view = new ArrowButton(owner,_context,false);
    _layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
    _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    addView(_view,_layoutParams);

    _view = new ArrowButton(owner,_context,true);
    _layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
    _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    addView(_view,_layoutParams);
  }
}
