/*
 * Supplies fixed splash-screen settings through IWDSplashScreen: background and label colours, a
 * background image resource with its display mode, no gradient, and the loading animation switched
 * on.
 */
package com.SELTANO.tresor_money.wdgen;

import com.SELTANO.tresor_money.R;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class WDSplashScreenGen
  implements IWDSplashScreen
{
  public int getCouleurFond()
  {
    return 39167;
  }

  public int getCouleurLibelle()
  {
    return 16777215;
  }

  public IWDDegrade getFondDegrade()
  {
    return null;
  }

  public int getIdImageFond()
  {
    return R.drawable.s_p_l_a_s_c_r_e_e_n________3;
  }

  /**
   * Android uses no resource with id 0, so returning 0 leaves these four getters without a
   * resource.
   */
  public int getIdInfoVersion()
  {
    return 0;
  }

  public int getIdLogo()
  {
    return 0;
  }

  public int getIdMessageChargement()
  {
    return 0;
  }

  public int getIdNomApplication()
  {
    return 0;
  }

  public int getModeAffichageImageFond()
  {
    return 8;
  }

  public boolean isAvecAnimationChargement()
  {
    return true;
  }
}
