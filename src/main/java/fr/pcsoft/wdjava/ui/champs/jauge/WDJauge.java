/*
 * Linear gauge control backed by a JaugeView. Color, background, image and frame changes are
 * forwarded to the view, and value changes repaint it, optionally through a JaugeAnimation. The
 * animation exists only after setParamAnimationChamp configures kind 21 with a nonzero option, and
 * it is released with the control.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.UiDelay;

public class WDJauge
  extends WDAbstractJauge
{

  JaugeView jaugeView;
  
  JaugeAnimation animation=null;
  
  @Override
  protected void onValueChanged(int _oldValue, boolean _bAnimPossible)
  {
    // vr is true when the gauge sits inside a repeated zone; no animation and no pause happen
    // there.
    boolean vr;
    {
      WDZoneRepetee parentOfType = getParentOfType(WDZoneRepetee.class);
      vr = parentOfType!=null;
    }
    boolean b = jaugeView.isShown();
    // Animation needs a configured duration, a visible view, and a parent window that is open and
    // displayed.
    if (animation!=null && animation.hasDuration()&& b)
    {
      if (fenetreMere !=null)
      {
        boolean pause = fenetreMere!=null && fenetreMere.estOuverteEtAffichee();  
        if (pause && !vr)
        {
      
          // A running animation is stopped so the new one restarts from the previous value.
          if (animation.isRunning())
            animation.stop();
          
          // A change of one unit or less is drawn directly; otherwise the animation runs from
          // _oldValue toward the new value.
          if (Math.abs(currentValue -_oldValue)>1)
          {
            animation.setStartValue(_oldValue);
            animation.start(0);
          }
        }
      }
    }
    repaintInUIThread();
    super.onValueChanged(_oldValue, _bAnimPossible);
    if (!vr && b && fenetreMere!=null && fenetreMere.estOuverteEtAffichee())
    {
      // On the main thread the default UI pause is taken; an interruption restores the thread's
      // interrupt flag instead of dropping it.
      if (UiThreadDispatcher.isMainThread())
      {
        try { UiDelay.pauseDefault(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
      }
    }
  }

  @Override
  protected void setParamAnimationChamp(int _n, int _optimisation, int _duree)
  {
    super.setParamAnimationChamp(_n, _optimisation, _duree);
    // Kind 21 replaces any existing animation; a zero _optimisation leaves none, so value changes
    // only repaint. A zero duration becomes 300.
    switch (_n)
    {
      case 21:
        if (animation!=null)
        {
          animation.release();
          animation=null;
        }
        if (_optimisation!=0)
        {
          if (_duree==0)
            _duree=300;
          animation = new JaugeAnimation(this);
          animation.setDuration(_duree);
        }
        break;
    }
  }
  
  /**
   * Constructeur de la classe.
   */
  public WDJauge()
  {
    super();
  }
  
  /**
   * Constructeur de la classe.
   */
  public WDJauge(ColumnSpec _column)
  {
    super(_column);
  }
  
  /**
   * The first argument becomes the minimum and the third the initial value. The second becomes the
   * maximum, or 100 when it is not above the first; for example (0, 0, 10) gives range 0..100
   * starting at 10.
   */
  public final void setParamJauge(int _init,int _max,int _min,boolean _orientation,boolean _bTransparent)
  {
    minValue = _init;
    maxValue = _max>_init?_max:100;

    setValeurInitiale(_min);
    
    setOrientation(_orientation);
  }

  @Override
  protected View createView(Context _context)
  {
    return this.jaugeView= new JaugeView(this, _context);
  }

  @Override
  public View getCompPrincipal()
  {
    return this.jaugeView;
  }

  @Override
  public void setCouleurJauge(int _style)
  {
    setCouleur(_style);
  }

  
  @Override
  protected void appliquerCouleur(int _style)
  {
    jaugeView.setFillColor(ColorUtils2.resolveColor(_style));
  }
  
  @Override
  protected void applyBackgroundImage(Drawable _d)
  {
    jaugeView.setBackgroundDrawable(_d);
  }
  
  
  @Override
  protected void appliquerCouleurFond(int _style)
  {
    jaugeView.setBackgroundColor(ColorUtils2.resolveColor(_style));
  }
  
  @Override
  protected void appliquerTransparent()
  {
    // Removing the fill paint hides the bar unless a progress image is set.
    jaugeView.setFillColor(0);
  }
  
  @Override
  protected void appliquerCouleurFondTransparent()
  {
    // Zero has alpha zero, so a plain-color background is removed.
    jaugeView.setBackgroundColor(0);
  }

  @Override
  public WDEntier4 getCouleurJauge()
  {
    return getCouleur();
  }

  @Override
  protected void applyProgressImage(Drawable _d)
  {
    jaugeView.setProgressDrawable(_d);    
  }

  
  /** Image de la progression (remplissage) de la jauge : fichier ou image de l'application. */
  public final void setImage(String _fichier, int _largeur, int _hauteur, int _options)
  {
    // A file that yields no drawable, or a call made before the view exists, changes nothing.
    Drawable d = fr.pcsoft.wdjava.ui.image.ImageLoader.getDrawable(_fichier);
    if (d != null && jaugeView != null)
    {
      applyProgressImage(d);
    }
  }

  /** Image de fond (piste) de la jauge : fichier ou image de l'application. */
  public final void setImageFond(String _fichier, int _largeur, int _hauteur, int _options)
  {
    Drawable d = fr.pcsoft.wdjava.ui.image.ImageLoader.getDrawable(_fichier);
    if (d != null && jaugeView != null)
    {
      applyBackgroundImage(d);
    }
  }

  public final void setStyleJauge(int _j,int _h,int _k,int _o ,boolean _bProgressionImage)
  {
    setCouleur(_j);
    setCouleurFond(_o);
  }
  
  @Override
  protected void appliquerCadreInterne(Border _c)
  {
    jaugeView.setInnerFrame(_c);    
  }
  
  @Override
  protected void onBoundsChanged(int _w, int _h)
  {
    super.onBoundsChanged(_w, _h);
    // The bar size depends on the view's width and height, so a bounds change repaints.
    repaintInUIThread();
  }
  
  @Override
  public void release()
  {
    // After the base release, the view's drawables and frame are cleared and the animation is
    // released.
    super.release();
    if (jaugeView!=null)
    {
      jaugeView.clearDrawables();
      jaugeView=null;
    }
    if (animation!=null)
    {
      animation.release();
      animation=null;
    }
  }
  
}
