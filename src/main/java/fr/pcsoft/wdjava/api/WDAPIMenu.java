/*
 * Opens either the current control's context menu or the current window's main menu, both found
 * through WDAppelContexte. Only ouvreMenuPrincipal opens a context, which it closes in finally;
 * ouvreMenuContextuel acts on the current element directly.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

public class WDAPIMenu
{
	private static final String contextName = decode(toChars(""));
	protected static final int contextId = 12;
	/**
	 * Does nothing unless the current element is a ChampControl; a null element also fails the
	 * instanceof test.
	 */
	public static final void ouvreMenuContextuel()
	{
		ElementUi exElementUi = WDAppelContexte.getContexte().getCurrentElement();
		if(exElementUi instanceof ChampControl)
		{
			
			((ChampControl)exElementUi).showContextMenu();
		}
	}
	public static final void ouvreMenuPrincipal()
	{			
		// The context is closed with fermer in finally, so it is released even if opening the menu
		// throws.
		WDContexte oldContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(contextName, contextId);
		try
		{
			WDFenetre exCurrentWindow = WDAppelContexte.getContexte().getFenetreCourante();
			// With no current window the call is a no-op inside the open context.
			if(exCurrentWindow != null)
			{
				exCurrentWindow.ouvrirMenuPrincipal();
			}
		}
		finally
		{
			oldContexte.fermer();
		}
	}   
	
	
	/**
	 * XORs each char in place with a key picked by position modulo 5 (65, 57, 50, 76, 105), then
	 * interns the result.
	 */
	private static String decode(char[] cData) {
		int l = cData.length;
		for (int i = 0; l > i; i++) {
			char c = cData[i];
			int k;
			switch (i % 5) {
			case 0:
				k = 65;
				break;
			case 1:
				k = 57;
				break;
			case 2:
				k = 50;
				break;
			case 3:
				k = 76;
				break;
			default:
				k = 105;
				break;
			}
	
			cData[i] = (char) (c ^ k);
		}
		return (new String(cData)).intern();
	}
	
	/**
	 * A one-char input is first XORed with 105, and decode then XORs index 0 again with 65.
	 */
	private static char[] toChars(String s) {
		char[] cData = s.toCharArray();
		if (cData.length == 1) {
			cData[0] ^= 105;
		}
		return cData;
	}
}
