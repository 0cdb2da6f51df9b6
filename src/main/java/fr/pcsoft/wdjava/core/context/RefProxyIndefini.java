package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

/**
 * L'implémentation de base d'une RefProxy indéfini.
 */
final class RefProxyIndefini extends RefProxy
{
  /**
   * Le message d'échec
   */
  private static final String message = dechiffrer(toXorChars(""));
  
  @Override
  public void release() {}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getRefProxy()
	{
		WDErreurManager.signalerErreur(MessageFormatter.formater(message, new String[0]));
		return null;
	}
	
  /**
   * Décode une chaîne masquée par XOR.
   */
  private static String dechiffrer(char[] data)
  {
    int offset = 0,len = data.length;
    char c;
    int mod;
    for(;len > offset;offset++)
    {
      c = data[offset];
      mod = offset%5;
      data[offset] = (char) (c ^ (0==mod?75:1==mod?121:2==mod?10:3==mod?124:68));
    }
    return new String(data).intern();
  }
 
  /**
   * Convertit la chaîne masquée en caractères à décoder.
   */
  private static char[] toXorChars(final String string)
  {
    char[] chars = string.toCharArray();
    
    if (chars.length == 1)
    {
      chars[0]^=68;
    }
    return chars;
  }
}
