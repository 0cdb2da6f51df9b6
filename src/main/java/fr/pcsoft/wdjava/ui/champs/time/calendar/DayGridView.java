package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.cadre.AbstractCadre;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * Vue affichant l'entête des jours de la semaine et la grille des jours d'un mois.<br>
 *
 *
 */
class DayGridView
  extends View
{
  WDCalendrier calendar;

  CalendarModel model = null;

  private TouchState touchState = TouchState.NONE;

  int downX = 0;

  int downY = 0;

  /**
   * Constructeur.<br>
   *
   * @param context
   *
   */
  public DayGridView( WDCalendrier _calendar, Context context )
  {
    super( context );
    calendar = _calendar;
    model = new CalendarModel( null );
  }

  /*
   * (Non Javadoc)
   * @see android.view.View#onTouchEvent(android.view.MotionEvent)
   */
  public boolean onTouchEvent( MotionEvent event )
  {
    int eventX = (int)event.getX();
    int eventY = (int)event.getY();
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    calendar.onTouch( this, event );
    if( action == MotionEvent.ACTION_DOWN )
    {
      downX = eventX;
      downY = eventY;
      touchState = TouchState.DOWN;
    }
    else if( action == MotionEvent.ACTION_UP )
    {
      if( touchState == TouchState.DOWN )
      {
        CompactDate jour = getDayAt( eventX, eventY );
        ThreadUtils.execute( new DayClickRunnable( this, jour ) );
      }
      touchState = TouchState.NONE;
    }
    else if( action == MotionEvent.ACTION_MOVE )
    {
      float dx = downX - eventX;
      float dy = downY - eventY;
      float dl = (float)Math.sqrt( ( dx * dx ) + ( dy * dy ) );
      if( dl >= DimensionUtils.TOUCH_SLOP )
      {
        touchState = TouchState.SCROLL;
      }
    }
    return true;

  }

  /*
   * (Non Javadoc)
   * @see android.view.View#onDraw(android.graphics.Canvas)
   */
  protected void onDraw( Canvas canvas )
  {
    super.onDraw( canvas );

    for( int i = 0; i < 7; i++ )
    {
      int jour = calendar.premierJourSemaine + i;
      if( jour > 7 )
      {
        jour %= 7;
      }
      drawWeekdayHeader( canvas, jour, i );
    }

    canvas.translate( 0, getRowHeight() );

    int nbLine = 6;
    int nbColumn = 7;
    for( int i = 0; i < nbLine; i++ )
    {
      for( int j = 0; j < nbColumn; j++ )
      {
        drawDay( canvas, getModel().getCell( i, j ), i, j );
      }
    }

  }

  /**
   * Dessine l'entête d'une colonne.<br>
   *
   * @param canvas
   * @param jour le jour de la semaine
   * @param col la colonne
   *
   */
  private void drawWeekdayHeader( Canvas canvas, int jour, int col )
  {
    int colWidth = getColumnWidth();
    int rowHeight = getRowHeight();
    int x = ( col * colWidth );
    int y = 0;
    Border cadre = (Border)calendar.styleLibJourSemaine.resolveProperty( 1, true );
    if( cadre != null )
    {
      ApplicationContext fc = (ApplicationContext)calendar.styleLibJourSemaine.resolveProperty( 3, true );
      if( fc != null )
      {
        cadre.setSolidColor( fc.getColor() );
      }
      cadre.drawTo( canvas, x, y, colWidth, rowHeight, null );
    }
    // Jour dans la semaine
    String day;
    if( colWidth >= calendar.largeurMaxNomJour + 10 )
    {
      day = DateUtils.getDayName( DateTimeUtils.toCalendarWeekday( jour ) );
    }
    else if( colWidth >= calendar.largeurMaxAbreviation + 10 )
    {
      day = DateUtils.getDayShortName( DateTimeUtils.toCalendarWeekday( jour ) );
    }
    else
    {
      day = DateUtils.getDayInitial( DateTimeUtils.toCalendarWeekday( jour ) ).toUpperCase();
    }
    calendar.drawCenteredText( canvas, day, calendar.styleLibJourSemaine, x, y, colWidth, rowHeight );
  }

  /**
   * Dessin le jour passé en paramètre.<br>
   *
   * @param canvas le canvas de dessin
   * @param date le jour à dessiner
   * @param row la ligne
   * @param col la colonne où doit être dessiné le jour
   *
   */
  private void drawDay( Canvas canvas, CompactDate date, int row, int col )
  {
    if( date == null )
    {
      return;
    }

    calendar.jourPrecedent = date;
    calendar.typeSelectionCourant = row;
    int colWidth = getColumnWidth();
    int rowHeight = getRowHeight();
    int x = ( col * colWidth );
    int y = row * rowHeight;
    Style style = calendar.getStyle( date, row );
    if( ( date.getMonth() != model.getMonth() ) && !calendar.autoriserJoursHorsMois )
    {
      return;
    }
    Border cadre = (Border)style.resolveProperty( 1, true );
    if( cadre != null )
    {
      ApplicationContext fc = (ApplicationContext)style.resolveProperty( 3, true );
      if( fc != null )
      {
        cadre.setSolidColor( fc.getColor() );
      }
      cadre.drawTo( canvas, x, y, colWidth, rowHeight, null );
      if( ( fc != null ) && !( cadre instanceof AbstractCadre && ( (AbstractCadre)cadre ).isFilled() ) )
      {
        // Si la couleur de fond à été spécifiée, mais que le cadre n'est pas "plein", on enlève
        // la couleur de fond spécifiée
        cadre.setSolidColor( Color.TRANSPARENT );
      }
    }

    // Le numéro du jour
    calendar.drawCenteredText( canvas, String.valueOf( date.getDay() ), style, x, y, colWidth, rowHeight );
    calendar.jourPrecedent = null;
  }

  /**
   * Retourne la hauteur d'un jour dans le calendrier.<br>
   *
   * @return Le int
   *
   */
  int getRowHeight()
  {
    return getHeight() / 7;
  }

  /**
   * Retourne la largeur d'une colonne du calendrier.<br>
   *
   * @return Le int
   *
   */
  int getColumnWidth()
  {
    return getWidth() / 7;
  }

  /**
   * Retourne le jour du calendrier situé à la position indiquée.<br>
   *
   * @param x abscisse de l'événement
   * @param y ordonnée de l'événement
   * @return le jour
   *
   */
  private CompactDate getDayAt( int x, int y )
  {
    int row = ( y / getRowHeight() ) - 1;
    int col = ( x / getColumnWidth() );
    return getModel().getCell( row, col );
  }

  /**
   * Retourne la valeur de l'attribut 'model'.<br>
   *
   * @return la valeur de l'attribut 'model'.<br>
   *
   */
  public final CalendarModel getModel()
  {
    return model;
  }

  /**
   * Fixe la valeur de l'attribut 'model'.<br>
   * 
   * @param _model La valeur à attribuer à 'model'. <br>
   *
   */
  public final void setModel( CalendarModel _model )
  {
    model = _model;
  }

  /**
   * Rafraichi le modèle de données du contrôle.<br>
   *
   */
  public final void refreshModel()
  {
    if( model != null )
    {
      model.refresh();
    }
  }

}
