/*
 * Slider field backed by the platform SeekBar. The bar's progress runs from 0 to
 * maxValue-minValue, and the field value is minValue plus that progress. Drags reach setValue
 * through onProgressChanged, and onValueChanged pushes values set without events back to the bar.
 * The miseAJourEnCours flag keeps range updates from being read back as value changes.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.ChampEdit;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class WDPotentiometreNatif extends ChampEdit implements SeekBar.OnSeekBarChangeListener
{
  private static final String cleNomTypeNatif = decodeString( stringToChars("") );

  SeekBar barre;  
  /**
   * Thumb height measured in createView, with DP_30 as the default, which PotentiometreSeekBar
   * keeps centred vertically.
   */
  int hauteurDessin;
  private boolean miseAJourEnCours = false;
  
  protected final void setParamPotar(int min,int max,int current,boolean focus)
  {
    minValue = min;
    // Same fallback as the drawn slider: a maximum that is not above the minimum becomes 100.
    maxValue = max>min ? max : 100;
    // The bar's range is set before the initial value so that the progress fits in it.
    mettreAJourMax();
    setValeurInitiale(current);
    barre.setFocusable(focus);
    barre.setFocusableInTouchMode(focus);
  }

  @Override
  public EWDPropriete getProprietePourAttributAuto()
  {
    return EWDPropriete.PROP_VALEUR;
  }

  @Override
  public boolean isChampEditableDansZR()
  {
    return true;
  }

  @Override
  public boolean isSauverValeurEnFinEditionZR()
  {
    return _getEtat()== 0;
  }

  @Override
  public boolean isChampFocusable()
  {
    return barre.isFocusable();
  }
  
  @Override
  public void release()
  {
    barre=null;
  }

  @Override
  protected View createView(Context pContext)
  {
    barre =new PotentiometreSeekBar(this,pContext);
    Drawable drawable = HardwareAccelerationManager.getInstance().getSeekBarThumb(barre);
    hauteurDessin = drawable!=null ? drawable.getIntrinsicHeight() : DimensionUtils.DP_30; 
    barre.setOnSeekBarChangeListener(this);
    return  barre;
  }

  @Override
  protected void appliquerCouleur(int pCouleur)
  {

  }

  @Override
  protected void appliquerTransparent()
  {

  }

  private final void mettreAJourMax() {
    // The previous flag is saved and restored in finally, so a nested call or an exception in
    // setMax leaves it as it was; any progress callback raised during setMax is ignored.
    final boolean couverture=miseAJourEnCours;
    miseAJourEnCours=true;
    try {
      barre.setMax(maxValue-minValue);
    }
    finally {
      miseAJourEnCours=couverture;
    }
  }

  @Override
  protected void onBoundsChanged(int pW,int pH)
  {
    super.onBoundsChanged(pW, pH);
    // Reapplies the bar range after a resize.
    mettreAJourMax();
    
  }

  @Override
  public View getCompPrincipal() {
    return barre;
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    // nop
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // nop
  }

  @Override
  public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
  {
    if (miseAJourEnCours) {
      return; 
    }
    // Example: minValue 20 and progress 5 give the value 25; fromUser is passed on as the event
    // flag.
    setValue(minValue+progress, fromUser);
  }

  @Override
  protected void applyProgressImage(Drawable drawable)
  {
    
  }

  @Override
  protected void applyBackgroundImage(Drawable drawable)
  {
    
  }

  @Override
  protected void onValueChanged(int oldValue,boolean fireEvent)
  {
    // With fireEvent true, as for a drag reported by onProgressChanged, the bar already shows the
    // value.
    if (!fireEvent) {
      barre.setProgress(currentValue-minValue);
    }
    super.onValueChanged(oldValue,fireEvent);
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getFormattedMessage(cleNomTypeNatif, new String[0]);
  }
  /**
   *	Fonction de décodage des chaines.
   */
  
  private static String decodeString(char[] pTabCar) {
    for (int i=0,len= pTabCar.length;len>i;i++) {
      pTabCar[i]^= ((i%5)==0)?60:(((i%5)==1)?59:(((i%5)==2)?107:(((i%5)==3)?38:13)));
    }
    return new String(pTabCar).intern();
  }
  /**
   * Conversion de la chaine en tableau de caractères (le premier caractère est décodé si la chaine est courte).
   */
  
  private static char[] stringToChars(String pChaine) {
    char[] l_tab = pChaine.toCharArray();
    if (l_tab.length==1) {
      l_tab[0]^= 0xD;
    }
    return l_tab;
  }
}
