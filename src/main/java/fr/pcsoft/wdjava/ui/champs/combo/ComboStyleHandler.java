/*
 * Keeps a WDCombo in step with a ChampDisplay binding state. applyBinding first copies the combo's
 * current borders and colors into an optional previous-state object, then applies only the fields
 * the new state actually sets, and always repaints. The other overrides report the combo's value
 * and display status from its selection index. Resource keys are built once, at class load, by
 * running a char array through a per-position XOR.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.champs.DisplayBinding;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ComboStyleHandler extends ChampDisplay
{
  private final WDCombo combo;

  /**
   * Resolved once at class load through toKeyChars and decryptString, then used as the resource
   * key for the default text.
   */
  private final static String TYPE_NAME_KEY = decryptString(toKeyChars(""));

  @Override
  public void applyBinding(DisplayBinding state, DisplayBinding previousStyle)
  {
    // Snapshots the current look before anything changes, so a caller holding previousStyle can
    // reapply it later through the same method.
    if(previousStyle!=null)
    {
      previousStyle.exteriorBorder=combo.exteriorBorder;
      previousStyle.interiorBorder=combo.borderFrame;
      // Style property 2 is the slot read here as the background and written below. The snapshot
      // skips the color when that slot is unset.
      ApplicationContext background=(ApplicationContext)combo.style.getProperty(2);
      if(background!=null)
      {
        previousStyle.backgroundColor=background.getArgb();
      }
      previousStyle.textColor=combo.getCompLibelle().getCurrentTextColor();
    }

    if(state.exteriorBorder!=null)
    {
      combo.setCadreExterieur(state.exteriorBorder);
    }

    if(state.interiorBorder!=null)
    {
      combo.setCadreInterne(state.interiorBorder);
    }

    // Zero means "leave unchanged" for both colors. A state with backgroundColor 0 keeps the
    // current background, so an ARGB value of exactly 0 can never be applied through this path.
    if(state.backgroundColor!=0)
    {
      combo.style.setProperty(2,ColorUtils2.toColorObject(state.backgroundColor));
    }

    if(state.textColor!=0)
    {
      ViewUtils.setTextColorUniform(combo.getCompLibelle(),ColorUtils2.resolveColor(state.textColor));
    }
    // Runs even when the state set nothing, so each call ends with a repaint.
    combo.repeindreChamp();
  }

  @Override
  public String getDefaultText()
  {
    return MessageFormatter.getResourceFormatted(TYPE_NAME_KEY);
  }

  @Override
  public boolean hasValue()
  {
    // The selection index is negative when nothing is selected, so -1 yields false.
    return combo.selectedIndex>=0;
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  @Override
  public boolean isDisplayActive()
  {
    return false;
  }

  ComboStyleHandler(WDCombo _control,ChampControl _controller)
  {
    super(_controller);
    combo=_control;
  }

  /**
   * Works in place on the given array: each char is XORed with one of five constants picked by its
   * position modulo 5, and the result is interned so that equal keys share one instance.
   */
  static private String decryptString(char[] k)
  {
  	final int length=k.length;
  	char c;
  	for(int i=0;length>i;i++)
  	{
  		c=k[i];
  		switch(i%5)
  		{
  			case 0:
  			{
		  		c=(char)(c^0x71);
  				break;
  			}
  			case 1:
  			{
		  		c=(char)(c^0x48);
  				break;
  			}
  			case 2:
  			{
		  		c=(char)(c^0x5e);
  				break;
  			}
  			case 3:
  			{
		  		c=(char)(c^0x7f);
  				break;
  			}
  			default:
  				c=(char)(c^0x31);
  				break;
  		}
  		k[i]=c;
  	}
  	return new String(k).intern();
  }

  /**
   * A one-character input is XORed once here, before decryptString transforms it again. Longer
   * inputs pass through unchanged.
   */
  static private char[] toKeyChars(String s)
  {
  	char[] a=s.toCharArray();
  	if(a.length==1)
  	{
  		a[0]=(char)(a[0]^0x31);
  	}
  	return a;
  }

}
