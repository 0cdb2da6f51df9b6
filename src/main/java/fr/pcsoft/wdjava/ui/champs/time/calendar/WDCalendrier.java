package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.api.WDAPICalendrier;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.TripleViewPager;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Description d'un champ CALENDRIER.<br>
 *
 *
 */
@ApiClass(api = WDAPICalendrier.class)
public class WDCalendrier
  extends CalendarBase
{

  private static final int MODE_NONE        = 0;
  private static final int MODE_ACTIVE      = 1;
  private static final int MODE_SELECTED    = 2;

  private CalendarOverlayLayout headerView = null;

  private TodayButton todayButton = null;

  private LinearLayout container = null;

  protected Style prevNextStyle = null;

  protected Style todayStyle = null;


  Paint textPaint = null;

  Rect textBounds = null;

  Path clipPath = null;

  Drawable prevIcon = null;

  Drawable nextIcon = null;

  private TripleViewPager<DayGridView> monthPager = null;


  /**
   * Constructeur par défaut du champ
   *
   *
   */
  public WDCalendrier()
  {
    super();
    creerComposants();
    textPaint = new Paint();
    textPaint.setAntiAlias( true );
    textBounds = new Rect();
    clipPath = new Path();
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#release()
   *
   */
  public void release()
  {
    super.release();
    headerView = null;
    todayButton = null;
    container = null;
    textPaint = null;
    textBounds = null;
    clipPath = null;
    if( monthPager != null )
    {
      monthPager.clearViews();
      monthPager = null;
    }
    if( prevNextStyle != null )
    {
      prevNextStyle.release();
      prevNextStyle = null;
    }
    if( todayStyle != null )
    {
      todayStyle.release();
      todayStyle = null;
    }
    prevIcon = null;
    nextIcon = null;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#getCompConteneur()
   *
   */
  @Override
  public View getCompConteneur()
  {
    return container;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#setParamBtnAjourdhui(boolean, java.lang.String)
   *
   */
  @Override
  protected void setParamBtnAjourdhui( boolean _visible, String _libelle )
  {
    if( _visible )
    {
      container.setWeightSum( 9 );
      Activity activity = ActivityProvider.getCurrentActivity();
      todayButton = new TodayButton( this, activity );
      if( StringUtils.isEmpty( _libelle ) )
      {
        _libelle = MessageFormatter.getMessage( todayLabel, new String[0] );
      }
      todayButton.setText( _libelle );
      LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, 0 );
      llp.weight = 1;
      llp.gravity = Gravity.CENTER;
      todayButton.setPadding( 4, 0, 4, 0 );
      todayButton.setGravity( Gravity.CENTER );
      container.addView( todayButton, llp );
      if( selection.getMaxCount() == 2 )
      {
        // Ajout du menu
        todayButton.setOnCreateContextMenuListener( new PeriodMenuListener( this ) );
      }
    }
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#onChangementMois()
   *
   */
  @Override
  public void onChangementMois()
  {
    super.onChangementMois();
    monthPager.getPreviousView().getModel().copyFrom( getModeleDonnees() ).previousMonth( premierJourSemaine );
    monthPager.getNextView().getModel().copyFrom( getModeleDonnees() ).nextMonth( premierJourSemaine );
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#afficherMoisSuivant(boolean)
   *
   */
  protected void afficherMoisSuivant( boolean animationDemandee )
  {
    if( animationDemandee )
    {
      monthPager.setCurrentItem( 2, true );
    }
    else
    {
      getModeleDonnees().nextMonth( premierJourSemaine );
    }
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#afficherMoisPrecedent(boolean)
   *
   */
  protected void afficherMoisPrecedent( boolean animationDemandee )
  {
    if( animationDemandee )
    {
      monthPager.setCurrentItem( 0, true );
    }
    else
    {
      getModeleDonnees().previousMonth( premierJourSemaine );
    }
  }

  /**
   * Crée les différents composants du calendrier.<br>
   * Le calendrier est composé :
   * <ul>
   * <li>de l'entete du calendrier (le label du mois et année courant avec les boutons
   * suivant et précédent)
   * <li>du bouton "Ajourdhui" situé en bas du calendrier si spécifié dnas la déclaration
   * du calendrier
   * <li>de la grille des jours du calendrier
   * </ul>
   *
   *
   */
  protected void creerComposants()
  {
    Activity activity = ActivityProvider.getCurrentActivity();

    container = new CalendarLayout( this, activity );
    container.setOrientation( LinearLayout.VERTICAL );
    container.setWeightSum( 8 );

    /*
     * Le header
     */
    headerView = new CalendarOverlayLayout( this, activity );
    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 0 );
    llp.weight = 1;
    container.addView( headerView, llp );

    /*
     * La grille
     */
    monthPager = new MonthPagerAdapter( this, activity );
    monthPager.getCurrentView().getModel().setListener( this );

    LinearLayout.LayoutParams llpp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 0 );
    llpp.weight = 7;
    container.addView( monthPager, llpp );

    HardwareAccelerationManager.getInstance().register( (View) container );

  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#setStyleBtnSuivPrec(fr.pcsoft.wdjava.ui.cadre.Border, int, int, java.lang.String, java.lang.String)
   *
   */
  @Override
  protected void setStyleBtnSuivPrec( Border _cadre, int _foregroundColor, int _backgroundColor, String _libelleBtnPrecedent, String _libelleBtnSuivant )
  {
    prevNextStyle = new CellStyle( _cadre, null, ColorUtils2.toColorObject( _backgroundColor ), ColorUtils2.toColorObject( _foregroundColor ) );
    if( _cadre != null )
    {
      _cadre.setSolidColor( ColorUtils2.toAndroidColor( _foregroundColor ) );
    }
    if( !StringUtils.isEmpty( _libelleBtnPrecedent ) )
    {
      prevIcon = ImageLoader.loadDrawable( _libelleBtnPrecedent );
    }
    if( !StringUtils.isEmpty( _libelleBtnSuivant ) )
    {
      nextIcon = ImageLoader.loadDrawable( _libelleBtnSuivant );
    }

  }

  /**
   * Dessine un texte centré dans la zone indiquée, avec la police et la couleur du style.<br>
   *
   * @param canvas le canvas de dessin
   * @param s le texte
   * @param style le style à appliquer
   * @param x abscisse de la zone
   * @param y ordonnée de la zone
   * @param w largeur de la zone
   * @param h hauteur de la zone
   *
   */
  final void drawCenteredText( Canvas canvas, String s, Style style, int x, int y, int w, int h )
  {
    // Le texte
    ( (FontImpl)style.resolveProperty( 4, true ) ).applyToPaint( textPaint );
    ApplicationContext c = (ApplicationContext)style.resolveProperty( 2, true );
    if( c != null )
    {
      // Texte grisé lorsque le champ est dans l'état 4
      textPaint.setColor( _getEtat() == 4 ? 0xff888888 : c.getColor() );
      Paint.FontMetrics metrics = textPaint.getFontMetrics();
      int textHeight = (int)( Math.abs( metrics.top ) + metrics.bottom );
      int textWidth = (int)textPaint.measureText( s );
      canvas.drawText( s, x + ( ( w - textWidth ) / 2 ), y + ( ( h - textHeight ) / 2 ) + (int)Math.abs( metrics.top ), textPaint );
    }

  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#isInterceptTouchEventForScroll()
   *
   */
  protected boolean isInterceptTouchEventForScroll()
  {
    return super.isInterceptTouchEventForScroll() || _getEtat() == 0;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#afficherDansPopup(fr.pcsoft.wdjava.ui.champs.ChampControl)
   *
   */
  @Override
  public void afficherDansPopup( ChampControl _champParent )
  {
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#fermerPopup()
   *
   */
  @Override
  public void fermerPopup()
  {
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#isChampFocusable()
   * Le champ calendrier ne doit pas avoir le focus !
   *
   */
  @Override
  public boolean isChampFocusable()
  {
    return false;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#setLibelleMoisCourant(java.lang.String)
   *
   */
  @Override
  protected void setLibelleMoisCourant( String _libelle )
  {
    headerView.setText( _libelle );
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#appliquerTransparent()
   *
   */
  @Override
  protected void appliquerTransparent()
  {
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#appliquerLibelle(java.lang.String)
   *
   */
  @Override
  protected void appliquerLibelle( String _libelle )
  {
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#appliquerCouleur(int)
   *
   */
  @Override
  protected void appliquerCouleur( int _couleur )
  {
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#canScroll(int, int)
   *
   */
  protected boolean canScroll( int dx, int dy )
  {
    boolean b = super.canScroll( dx, dy );
    if( !b )
    {
      if( Math.abs( dx ) > Math.abs( dy ) )
      {
        b = monthPager.canScrollHorizontally( dx );
      }
    }
    return b;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#applyState(int)
   *
   */
  protected void applyState( int _etat )
  {
    super.applyState( _etat );
    monthPager.setEnabled( _etat == 0 );
    // Si le calendrier est inactif, le bouton "Ajourdhui" l'est également
    if( todayButton != null )
      ViewUtils.setEnabledState( todayButton, _etat != 4 );
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#setStyleCadreCalendrier(fr.pcsoft.wdjava.ui.cadre.Border, int, int, fr.pcsoft.wdjava.ui.font.FontImpl, int)
   *
   */
  @Override
  protected void setStyleCadreCalendrier( Border _cadre, int _couleurTexte, int _twipsText, FontImpl _font, int _hauteurCadreExt )
  {
    _cadre.setSolidColor( ColorUtils2.toAndroidColor( _couleurTexte ) );
    appliquerCadreExterieur( _cadre );
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#getCompPrincipal()
   *
   */
  @Override
  public View getCompPrincipal()
  {
    return container;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#setStyleBtnAjourdhui(fr.pcsoft.wdjava.ui.cadre.Border, int, int, fr.pcsoft.wdjava.ui.font.FontDescriptor)
   *
   */
  @Override
  protected void setStyleBtnAjourdhui( Border cadre, int foreground, int background, FontDescriptor f )
  {
    if( isChangementAgencementEnCours() )
    {
      todayStyle.setProperty( 4, f );
      repeindreChamp();
    }
    else
    {
      ApplicationContext c = background != -1 ? ColorUtils2.toColorObject( background ) : null;
      if( cadre != null )
      {
        cadre.setSolidColor( ColorUtils2.toAndroidColor( foreground ) );
      }
      todayStyle = new TodayStyle( this, cadre, f, c, ColorUtils2.toColorObject( foreground ) );
      if( todayButton != null )
      {
        ( (FontImpl)todayStyle.resolveProperty( 4, true ) ).applyToTextView( todayButton );
        ApplicationContext fg = (ApplicationContext)todayStyle.resolveProperty( 2, true );
        todayButton.setTextColor( fg != null ? fg.getColor() : Color.TRANSPARENT );
      }
    }
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#getScrollableView()
   *
   */
  @Override
  public View getScrollableView()
  {
    return monthPager;
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#getModeleDonnees()
   *
   */
  public CalendarModel getModeleDonnees()
  {
    return monthPager.getCurrentView().getModel();
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#redessinerJours()
   *
   */
  public void redessinerJours()
  {
    monthPager.invalidate();
  }

  /*
   * (Non Javadoc)
   * @see fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarBase#isChampEditableDansZR()
   *
   */
  @Override
  public boolean isChampEditableDansZR()
  {
    return true;
  }

  /**
   * Clé chiffrée du libellé par défaut du bouton "Ajourdhui".<br>
   *
   */
  private static final String todayLabel = dechiffrer( preparerCaracteres( "" ) );

  /**
   * Dechiffre la chaine passée en paramètre.<br>
   *
   * @param _array le tableau de caractères à dechiffrer
   * @return Le String
   *
   */
  private static String dechiffrer( char[] _array )
  {
    int c = _array.length;
    int i = 0;
    int k;
    for( k = 0; c > i; i++ )
    {
      switch( i % 5 )
      {
        case 0:
          k = 90;
          break;
        case 1:
          k = 33;
          break;
        case 2:
          k = 88;
          break;
        case 3:
          k = 41;
          break;
        default:
          k = 37;
      }
      _array[i] = (char)( _array[i] ^ k );
    }
    return new String( _array ).intern();
  }

  /**
   * Prépare un tableau de caractères.<br>
   * Si le tableau contient moins de 2 caractères, le premier est chiffré.
   * 
   * @param _s le string a préparer
   * @return le tableau de caractère présent dans le string
   *
   */
  private static char[] preparerCaracteres( String _s )
  {
    char[] array = _s.toCharArray();
    if( array.length == 1 )
    {
      array[0] = (char)( array[0] ^ 0x25 );
    }
    return array;
  }

}
