package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Classe d'érreur relatif à la gestion du focus.<br>
 * Elle conserve le composant sur lequel le focus peut être restauré.
 */
public class FocusError extends Error
{

	private static final String[] MESSAGES = {
												decode(prepareChars("")),
												decode(prepareChars(""))
											};
	private ElementUi component = null;

	/**
	 * Demande la restauration du focus sur le composant associé à l'érreur.<br>
	 * Sur Android, la prise de focus peut être déléguée au thread graphique.
	 */
	public void restoreFocus()
	{
		ElementUi saveComponent = component;

		if(saveComponent != null)
		{
			// Si le composant fait partie d'une fenêtre
			if(saveComponent.getObjOrParentOfType(WDFenetre.class)!= null)
			{
				boolean bUseThreadOSForFocus = false;
				if(DeviceUtils.getPlatform() == Platform.ANDROID)
				{
					bUseThreadOSForFocus = WDAppelContexte.getContexte().isCodeRunning(16,component) ||
										   WDAppelContexte.getContexte().isCodeRunning(15,component);
				}
				if(bUseThreadOSForFocus)
				{
					// On délégue le traitement au thread graphique.
					final ElementUi saveC = saveComponent;
					UiThreadHelper.postToUiThread(new FocusRunnable(this, saveC));
				}
				else
				{
					saveComponent.prendreFocus();	
				}
			}
		}
	}

	public FocusError(ElementUi zone)
	{
		component = zone;
	}

	@Override
	public void printStackTrace(){}

	@Override
	public void printStackTrace(PrintStream s)
	{
		s.println(MESSAGES[1]);
	}

	@Override
	public void printStackTrace(PrintWriter s){}

	@Override
	public String getMessage()
	{
		return MESSAGES[0];
	}

	public void release()
	{
		this.component = null;
	}

	private static String decode(char chars[]) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        char c = chars[i];
	        c ^= i % 5 == 0 ? 0x08 : i % 5 == 1 ? 0x37 : i % 5 == 2 ? 0x30 : i % 5 == 3 ? 0x27 : 0x50;
	        chars[i] = c;
	    }
	    return new String(chars).intern();
	}
	private static char[] prepareChars(String v) {
	    char[] c = v.toCharArray();
	    if (c.length == 1) {
	        c[0] ^= 0x50;
	    }
	    return c;
	}

}
