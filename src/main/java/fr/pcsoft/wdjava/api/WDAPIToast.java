/*
 * Shows short toast messages: each entry opens a default context named by C, hands either text or
 * a WDToast object to ToastDisplay, and closes the context in a finally block. The shorter
 * overloads forward to the full one with fixed defaults.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.toast.ToastDisplay;
import fr.pcsoft.wdjava.toast.WDToast;

public class WDAPIToast {
	// Chaîne chiffrée, décodée au chargement de la classe
	private static final String C = decodeChars(toXorChars(""));

	public static final void toastAffiche(String psTexte, int piDuree, int piGravite, int piPos)
	{
		final WDContexte c = ContexteGestionnaire.ouvrirParDefaut(C);
		try
	    {
			ToastDisplay.afficher(psTexte,piDuree,piGravite,piPos);
	    }
		finally
		{
			c.fermer();
		}
	}

	public static final void toastAffiche(String psTexte, int piDuree)
	{
		// The defaults are 2 for the third argument and 1 for the position.
		toastAffiche(psTexte,piDuree,2,1);
	}
	
	public static final void toastAffiche(String psTexte, int piDuree, int piPos)
	{
		toastAffiche(psTexte,piDuree,piPos,1);
	}
	
  public static void toastAffiche(WDObjet poCouche)
  {
    final WDContexte c = ContexteGestionnaire.ouvrirParDefaut(C);
    try
    {
      // When poCouche is not a WDToast, checkType gives null and the value is shown as a string
      // with duration 0.
      WDToast proc = poCouche.checkType(WDToast.class);
 
      if (proc!=null) 
      {
    	  ToastDisplay.afficherToast(proc);
      }
      else
      {
        /**
         * Si le type du param n'est pas de WDToast, nous essayon de l'adapter en chaine
         */
        ToastDisplay.afficher(poCouche.getString(),0,2,1);
      }
    }
    finally 
    {
      c.fermer(); 
    }   
  }

	
	/**
	 * Each char is XORed with a key picked by its index modulo 5 ('-', 17, '@', '`', then '$'),
	 * and the result is interned.
	 */
	private static final String decodeChars(char[] p)
	{
		int i = 0;

		for (int length = p.length; length > i; i++)
		{
			char p0 =  p[i];

			switch (i % 5)
			{
				default:
					p0 ^= '$';
					break;
				case 0:
					p0 ^= '-';
					break;
				case 1:
					p0 ^= '\021';
					break;
				case 2:
					p0 ^= '@';
					break;
				case 3:
					p0 ^= '`';
					break;
			}

			p[i] = p0;
		}

		return new String(p).intern();
	}

	private static final char[] toXorChars(String p)
	{
		char[] p2 = p.toCharArray();

		if (p2.length == 1)
		{
			p2[0] = (char) (p2[0] ^ '$');
		}

		return p2;
	}
}
