/*
 * Slider field whose range, current value and state are held by the ChampEdit base, while
 * PotentiometreView does the drawing and touch handling. createView must run before setParamPotar,
 * setStylePotar and the image and border setters, because they all forward to the view it creates.
 * Value and bounds changes only schedule a repaint, and the view reads minValue, maxValue, pas and
 * optionsAffichage when it draws.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampEdit;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class WDPotentiometre extends ChampEdit
{
  /**
   * Message key built once at class load and used by getNomType to fetch the type name.
   */
  private static final String cleNomTypePotar = decodeString( stringToChars("") );

  /**
   * Sizes in pixels shared with PotentiometreView for the margin, tick length, stroke width,
   * cursor size and track thickness.
   */
  static final int marge = DimensionUtils.DP_2;
  static final int longueurGraduation = DimensionUtils.DP_5;
  static final int epaisseurTrait =DimensionUtils.DP_1;
  static final int largeurCurseur = DimensionUtils.DP_7; 
  static final int hauteurCurseur = DimensionUtils.DP_20; 
  static final int epaisseurPiste = DimensionUtils.DP_5; 

  private PotentiometreView vue;

  /**
   * Value step between tick marks; PotentiometreView divides the range by it.
   */
  int pas=10;

  @Override
  public void release()
  {
    if (vue!=null) {
      vue.releaseResources();
      vue=null;
    }
  }

  protected final void setParamPotar(int pValMin,int pValMax,int pValCur,boolean pVertical,int pPas,boolean pFocusable) {
    minValue = pValMin;
    // A maximum that is not above the minimum falls back to 100; for example min 0 and max 0 give
    // the range 0..100.
    maxValue = pValMax>pValMin ? pValMax : 100;
    setValeurInitiale(pValCur);
    setOrientation(pVertical);

    pas = pPas;
    
    vue.setFocusable(pFocusable);
    vue.setFocusableInTouchMode(pFocusable);
  }

  @Override
  protected View createView(Context pContext)
  {
    vue  = new PotentiometreView(this,pContext);
    return vue;
  }

  @Override
  protected void onValueChanged(int oldValue, boolean pFireEvent)
  {
    // The view keeps no copy of the value, so a repaint is enough for it to show the new one.
    repaintInUIThread();
    super.onValueChanged(oldValue, pFireEvent);
  }

  @Override
  protected void appliquerCouleur(int pCouleur)
  {

  }

  @Override
  protected void appliquerTransparent()
  {

  }

  /**
   * Sets the cursor border and the stroke colour used for the tick marks, after the colour is
   * resolved through ColorUtils2.
   */
  protected final void setStylePotar(Border pBorder,int pCouleurRemplissageCurseur) {
    vue.definirCadreCurseur(pBorder);
    vue.definirCouleur(ColorUtils2.resolveColor( pCouleurRemplissageCurseur ));
  }

  @Override
  public EWDPropriete getProprietePourAttributAuto()
  {
    return EWDPropriete.PROP_VALEUR;
  }

  @Override
  public boolean isSauverValeurEnFinEditionZR()
  {
    return _getEtat()== 0;
  }

  @Override
  public boolean isChampEditableDansZR()
  {
    return true;
  }

  @Override
  public boolean isChampFocusable()
  {
    return vue.isFocusable();
  }

  @Override
  protected void applyProgressImage(Drawable drawable) {
    vue.definirImageCurseur(drawable);
  }

  @Override
  protected void applyBackgroundImage(Drawable drawable) {
    vue.definirImagePiste(drawable);
  }

  /**
   * Bits are only set here, so an option already enabled is never cleared.
   */
  protected final void setParamGraduation(boolean pBefore,boolean pAfter) {
    // 2 : graduations avant la piste, 4 : graduations après la piste
    if (pBefore) {
      optionsAffichage|= 2;
    }
    if (pAfter) {
      optionsAffichage|= 4;
    }
  }

  @Override
  protected void onBoundsChanged(int pW,int pH)
  {
    super.onBoundsChanged(pW, pH);
    repaintInUIThread();
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getFormattedMessage(cleNomTypePotar, new String[0]);
  }

  @Override
  public View getCompPrincipal() {
    return vue;
  }

  @Override
  protected void appliquerCadreInterne(Border pBorder) {
    vue.definirCadrePiste(pBorder);
  }
  /**
   *	Fonction de décodage des chaines.
   */
  
  private static String decodeString(char[] pTabCar) {
    for (int i=0,len= pTabCar.length;len>i;i++) {
      pTabCar[i]^= ((i%5)==0)?68:(((i%5)==1)?63:(((i%5)==2)?38:(((i%5)==3)?50:119)));
    }
    return new String(pTabCar).intern();
  }
  /**
   * Conversion de la chaine en tableau de caractères (le premier caractère est décodé si la chaine est courte).
   */
  
  private static char[] stringToChars(String pChaine) {
    char[] l_tab = pChaine.toCharArray();
    if (l_tab.length==1) {
      l_tab[0]^= 0x77;
    }
    return l_tab;
  }
}
