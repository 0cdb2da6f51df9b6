/*
 * Custom-drawn slider for WDPotentiometre, which holds the range, step, orientation and display
 * options read here. Each onDraw first sizes the track rectangle from the view and cursor sizes,
 * then places the cursor rectangle from the current value, and paints the track, the tick marks
 * and finally the cursor. Touch events map the finger position along the track to a value passed
 * to potentiometre.setValue. The definir methods only store images, borders and colour, which are
 * used at the next draw.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

final class PotentiometreView extends View {

  final WDPotentiometre potentiometre;

  private Drawable imageCurseur = null;
  private Border cadreCurseur = null;
  /**
   * Cursor rectangle, rebuilt in each onDraw before the tick marks are drawn, because the ticks
   * use its edges as their base line.
   */
  private RectBounds zoneCurseur = new RectBounds();
  
  private Drawable imagePiste=null;
  private Border cadrePiste=null;
  /**
   * Track rectangle filled by calculerZoneCurseur; touch mapping and tick spacing both use the one
   * from the last draw.
   */
  private RectBounds zonePiste = new RectBounds();
  
  /**
   * True between a press and its release or cancel; it keeps setPressed calls paired and gates the
   * handling of move and up.
   */
  private boolean appuye=false;
  
  private Paint pinceau =new Paint();

  /**
   * An image takes precedence over the border; with neither, no cursor is drawn.
   */
  private final void dessinerFond(Canvas pCanvas) {
    if (imageCurseur!=null) {
      imageCurseur.setBounds(zoneCurseur.getLeft(),zoneCurseur.getTop(),zoneCurseur.getRight(),zoneCurseur.getBottom());
      imageCurseur.draw(pCanvas);
    }
    else if (cadreCurseur!=null) {
      cadreCurseur.drawTo(pCanvas,zoneCurseur.getLeft(),zoneCurseur.getTop(),zoneCurseur.getWidth(),zoneCurseur.getHeight(),null);
    }
  }  

  /**
   * Fills zone with a track rectangle centred in the view. Its length is the view size minus both
   * margins and the cursor size, so the cursor does not overhang at either end, and its thickness
   * is epaisseurPiste.
   */
  private final void calculerZoneCurseur(RectBounds zone, int pWidthCur,int pHeightCur) {
    int width = 0;
    int height = 0;

    if (!potentiometre.isVertical()) {
      // Horizontal
      width = getWidth()-(2*WDPotentiometre.marge)-pWidthCur;
      height = WDPotentiometre.epaisseurPiste;
    }
    else {
      // Vertical
      width = WDPotentiometre.epaisseurPiste;
      height = getHeight()-(2*WDPotentiometre.marge)-pHeightCur;
    }
    int left = (getWidth()-width)/2;
    int top = (getHeight()-height)/2;
    zone.setBounds(left,top,(width+left),(height +top));
  }

  /**
   * Tick marks on the top side (horizontal) or the left side (vertical), enabled by bit 2 of
   * optionsAffichage.
   */
  private final void dessinerGraduationsAvant(Canvas pCanvas) {
    // 2 : graduations avant la piste
    if ((potentiometre.optionsAffichage & 2)==0) {
      return;
    }
  
    boolean horizontal = !potentiometre.isVertical();

    double decal= calculerPasPixels();
    
    int min = potentiometre.minValue;
    int max = potentiometre.maxValue;

    int n=0;

    // One tick for each step from minValue to maxValue, with n counting the ticks; for example
    // range 0..100 with pas 10 gives 11 ticks at offsets 0, 20, ..., 200 on a 200 px track.
    for (int i=min;i<=max;i+=potentiometre.pas,n++) {
      if (horizontal) {
        // Horizontal
        int l_x = zonePiste.getLeft()+(int)(n*decal);
        // Ticks start one margin away from the cursor edge and extend outward by
        // longueurGraduation.
        int l_y = zoneCurseur.getTop()-WDPotentiometre.marge;
        pCanvas.drawLine(l_x,l_y,l_x,l_y-WDPotentiometre.longueurGraduation,pinceau);
      }
      else {
        // Vertical
        int l_x = zoneCurseur.getLeft()-WDPotentiometre.marge;
        int l_y = zonePiste.getTop()+(int)(n*decal);
        pCanvas.drawLine(l_x,l_y,l_x-WDPotentiometre.longueurGraduation,l_y,pinceau);
      }
    }
  }
  
  /**
   * The track image's callback is cleared and its border released before both are dropped; the
   * cursor image is only dereferenced.
   */
  public void releaseResources()
  {
    imageCurseur=null;
    if (imagePiste!=null) {
      imagePiste.setCallback(null);
      imagePiste=null;
    }
    if (cadrePiste!=null) {
      cadrePiste.release();
      cadrePiste =null;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent pEvent)
  {
    // When the owner's state is not 0 the event is refused and the value cannot change.
    if (potentiometre._getEtat()!=0) {
      return false;
    }
    switch (pEvent.getAction() & MotionEvent.ACTION_MASK) {
      // enfoncé -> positionner le curseur dans la cadre en fonction de la coordonnée
      case MotionEvent.ACTION_DOWN: {
        if (isFocusable()) {
          requestFocus();
        }
        demarrerAppui();
        positionnerDepuisTouch((int)pEvent.getX(),(int)pEvent.getY());
        // Stops the parent, such as a scrolling container, from taking over the following moves of
        // this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      }
      // relaché -> positionner le curseur puis terminer l'appui
      case MotionEvent.ACTION_UP: {
        // Up and move are handled only after a down on this view; up applies the final position
        // before releasing the pressed state.
        if (appuye) {
          positionnerDepuisTouch((int)pEvent.getX(),(int)pEvent.getY());
          terminerAppui();
        }
        break;
      }
      // déplacement -> le curseur suit la coordonnée
      case MotionEvent.ACTION_MOVE: {
        if (appuye) {
          positionnerDepuisTouch((int)pEvent.getX(),(int)pEvent.getY());
        }
        break;
      }
      // Annulation -> on remet dans l'état par défaut
      case MotionEvent.ACTION_CANCEL: {
        terminerAppui();
        break;
      }
    }
    // Returning true for every action keeps the rest of the gesture coming to this view.
    return true;
  }

  /**
   * Mirror of dessinerGraduationsAvant on the bottom or right side, enabled by bit 4.
   */
  private final void dessinerGraduationsApres(Canvas pCanvas)
  {
    // 4 : graduations après la piste
    if ((potentiometre.optionsAffichage & 4)==0) {
      return;
    }
    boolean horizontal = !potentiometre.isVertical();
    double decal= calculerPasPixels();
    
    int min = potentiometre.minValue;
    int max = potentiometre.maxValue;

    int n=0;

    for (int i=min;i<=max;i+=potentiometre.pas,n++) {
      if (horizontal) {
        // Horizontal
        int l_x = zonePiste.getLeft()+(int)(n*decal);
        int l_y = zoneCurseur.getBottom()+WDPotentiometre.marge;
        pCanvas.drawLine(l_x,l_y,l_x,l_y+WDPotentiometre.longueurGraduation,pinceau);
      }
      else {
        // Vertical
        int l_x = zoneCurseur.getRight()+WDPotentiometre.marge;
        int l_y = zonePiste.getTop()+(int)(n*decal);
        pCanvas.drawLine(l_x,l_y,l_x+WDPotentiometre.longueurGraduation,l_y,pinceau);
      }
    }
  }


  @Override
  protected void dispatchSetPressed(boolean pPressed) {
    super.dispatchSetPressed(pPressed);
    // Only the cursor area is redrawn, so a stateful cursor image shows its pressed look.
    if (imageCurseur!=null && imageCurseur.isStateful()) {
      invalidate(zoneCurseur.getLeft(),zoneCurseur.getTop(),zoneCurseur.getRight(),zoneCurseur.getBottom());
    }
  }

  // Constructeur
  public PotentiometreView(WDPotentiometre pPotar,Context pContext) {
    super( pContext );
    potentiometre = pPotar;
    pinceau.setStyle(Paint.Style.STROKE);
    pinceau.setStrokeWidth(WDPotentiometre.epaisseurTrait);
  }

  @Override
  protected void onDraw(Canvas pCanvas) {
    super.onDraw(pCanvas);
    boolean horizontal = !potentiometre.isVertical();

    // Calcul de la taille du curseur
    int w = 0;
    int h = 0;
    
    // Cursor size comes from the image, or otherwise from the default constants, which are swapped
    // for a vertical slider so that the cursor lies across the track.
    if (imageCurseur!=null) {
      w = imageCurseur.getIntrinsicWidth();
      h = imageCurseur.getIntrinsicHeight();
    }
    else {
      if (horizontal) {
        w = WDPotentiometre.largeurCurseur;
        h = WDPotentiometre.hauteurCurseur;
      }
      else {
        w = WDPotentiometre.hauteurCurseur;
        h = WDPotentiometre.largeurCurseur;
      }
    }
    // The track is sized first because the cursor position below is a fraction of the track's
    // length.
    calculerZoneCurseur(zonePiste,w,h);

    int x;
    int y;
    
    if (horizontal) {
      /** Position du curseur en pixels **/
      x = WDPotentiometre.marge+(int) (((potentiometre.currentValue-potentiometre.minValue)*((double)zonePiste.getWidth()/(Math.abs(potentiometre.maxValue-potentiometre.minValue)))));
      y = (getHeight()-h)/2;
    }
    else {
      x = (getWidth()-w)/2;
      y = WDPotentiometre.marge+(int) (((potentiometre.currentValue-potentiometre.minValue)*((double)zonePiste.getHeight()/(Math.abs(potentiometre.maxValue-potentiometre.minValue)))));
    }
    zoneCurseur.setBounds(x,y,(w+x),(h+y));
    // The cursor is drawn last so that it lies over the track and the ticks.
    dessinerPiste(pCanvas);
    dessinerGraduationsAvant(pCanvas);
    dessinerGraduationsApres(pCanvas);
    dessinerFond(pCanvas);
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (imageCurseur!=null && imageCurseur.isStateful()) {
      int[] drawableState = getDrawableState();
      imageCurseur.setState(drawableState);
    }
  }

  private final void dessinerPiste(Canvas pCanvas)
  {
    if (imagePiste!=null) {
      // A track image is stretched over the whole view, while a track border covers only the track
      // rectangle.
      imagePiste.setBounds(0,0,getWidth(),getHeight());
      imagePiste.draw(pCanvas);
    }
    else if (cadrePiste!=null){
      cadrePiste.drawTo(pCanvas,zonePiste.getLeft(),zonePiste.getTop(),zonePiste.getWidth(),zonePiste.getHeight(),null);
    }
  }  

  final void definirCouleur(int pCouleurRemplissage)
  {
    pinceau.setColor(pCouleurRemplissage);
  }

  final void definirCadreCurseur(Border pBorder)
  {
    cadreCurseur = pBorder;
  }

  /**
   * Positions before the track start give ratio 0, and positions past its end give ratio 1.
   * Example: track left 10, width 200, touch x 60 and range 0..100 give ratio 0.25 and value 25;
   * any fraction is truncated toward minValue.
   */
  private void positionnerDepuisTouch(int pX,int pY)
  {
    double ratio = 0;
    if (potentiometre.isVertical()) {
      if (pY>zonePiste.getTop()) {
        if (pY<zonePiste.getBottom()) {
          ratio = (double)(pY-zonePiste.getTop())/(double)zonePiste.getHeight(); 
        }
        else {
          ratio = 1; 
        }
      }
    }
    else {
      if (pX>zonePiste.getLeft()) {
        if (pX<zonePiste.getRight()) {
          ratio = (double)(pX-zonePiste.getLeft())/(double)zonePiste.getWidth(); 
        }
        else {
          ratio = 1; 
        }
      }
    }
    potentiometre.setValue(potentiometre.minValue+(int)(ratio*Math.abs(potentiometre.maxValue-potentiometre.minValue)),true);
  }

  final void definirImageCurseur(Drawable pImage)
  {
    imageCurseur = pImage;
  }

  private final void demarrerAppui()
  {
    if (!appuye) {
      appuye=true;
      setPressed(true);
    }    
  }

  private final void terminerAppui()
  {
    if (appuye) {
      appuye = false;
      setPressed(false);
    }    
  }

  /**
   * Pixels between two ticks are the track length divided by the number of steps; for example 200
   * px over 100/10 steps gives 20.0.
   */
  private double calculerPasPixels() {
    return (potentiometre.isVertical() ? zonePiste.getHeight() : zonePiste.getWidth())/(((double)Math.abs(potentiometre.maxValue-potentiometre.minValue)/potentiometre.pas));
  }

  final void definirCadrePiste(Border pBorder)
  {
    cadrePiste = pBorder;
  }
  final void definirImagePiste(Drawable pDrawable)
  {
    imagePiste = pDrawable;
  }  

}
