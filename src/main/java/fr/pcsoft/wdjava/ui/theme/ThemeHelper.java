package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.R;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.ActionBarHelper;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class ThemeHelper {

	private static final String prefix= decode(toKeyChars(""));
	public static final String themeKey= decode(toKeyChars(""));
	public static final String styleKey= decode(toKeyChars(""));
	public static final String variantKey= decode(toKeyChars(""));
	public final static void applyTheme(final Activity activity, final WDFenetre windowView) {
		windowView.getNomGabarit().toLowerCase();
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.LOLLIPOP)) {
			windowView.getProjet().isActiveThemeMaterialDesign();
		}
		int liStyle;
		// Mode nuit actif et non ignoré par la fenêtre
		if (AppManager.getInstance().isNightModeActive() && !windowView.isIgnoreModeNuit()) {
			if (windowView.isMaximisee()) {
				if (!windowView.isAvecActionBarExt()) {
					liStyle=R.style.Theme_AppCompat_DayNight_NoActionBar_CustomTitleColor;
				} else if (ActionBarHelper.useStandardActionBarHeight()) {
					liStyle=R.style.Theme_AppCompat_DayNight_StandardActionBarHeight;
				} else {
					liStyle=R.style.Theme_AppCompat_DayNight_CustomActionBarHeight;
				}
			} else {
				liStyle=R.style.Theme_AppCompat_DayNight_Dialog;
			}
		} else if (!windowView.isGabaritSombre()) {
			// Gabarit clair
			if (windowView.isMaximisee()) {
				if (!windowView.isAvecActionBarExt()) {
					liStyle=R.style.Theme_AppCompat_Light_NoActionBar_CustomTitleColor;
				} else if (ActionBarHelper.useStandardActionBarHeight()) {
					liStyle=R.style.Theme_AppCompat_Light_StandardActionBarHeight;
				} else {
					liStyle=R.style.Theme_AppCompat_Light_CustomActionBarHeight;
				}
			} else {
				liStyle=R.style.Theme_AppCompat_Light_Dialog;
			}
		} else if (windowView.isMaximisee()) {
			// Gabarit sombre
			if (!windowView.isAvecActionBarExt()) {
				liStyle=R.style.Theme_AppCompat_NoActionBar;
			} else {
				liStyle=0;
			}
			if (liStyle==0) {
				if (ActionBarHelper.useStandardActionBarHeight()) {
					liStyle=R.style.Theme_AppCompat_StandardActionBarHeight;
				} else {
					liStyle=R.style.Theme_AppCompat_CustomActionBarHeight;
				}
			}
		} else {
			liStyle=R.style.Theme_AppCompat_Dialog;
		}
		// Si on a un thème à utiliser
		if (liStyle > 0) {
			// Positionnement sur l'activité
			activity.setTheme(liStyle);
			// Positionnement sur la fenêtre
			windowView.setIdThemeActivity(liStyle);
		}
	}
	/**
	 * Retourne <code>true</code> si le nom du gabarit commence le préfixe normé du thème.
	 * 
	 * @param nomGabarit le nom du gabarit à tester.
	 * @return <code>true</code> si le nom du gabarit commence le préfixe normé du thème.
	 */
	public static final boolean hasThemePrefix(final String nomGabarit,
			WDFenetre windowView) {
		return nomGabarit.startsWith(prefix);
	}
	/**
	 * Retourne <code>true</code> si le thème est géré.
	 * 
	 * @param idStyle l'identifiant du style à tester.
	 * @return <code>true</code> si le thème est géré.
	 */
	public static final boolean isSupportedTheme(final int idStyle) {
		return true;
	}
	private static String decode(char[] c) {
		final int l=c.length;
		for (int i=0;l>i;++i) {
			char n=c[i];
			n ^= (((i%5)==0)?		
				109		
: (((i%5)==1)?		
				43		
: (((i%5)==2)?		
				48		
: (((i%5)==3)?		
				37		
: 24))));
			c[i]=n;
		}
		return new String(c).intern();
	}
	private static char[] toKeyChars(String decodeString) {
		char[]c =decodeString.toCharArray();
		if (c.length==1) {
			c[0]^= 24;
		}
		return c;
	}
}
