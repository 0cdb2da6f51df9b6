/*
 * Maps the progress accessors onto the edit control's min, max and value. Supplies the type name
 * from a message resource and marks the control non-focusable.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.ChampEdit;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

public abstract class WDAbstractJauge
  extends ChampEdit
  implements GaugeControl
{
  private static final String typeName = unscramble(prepareChars(""));
  
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(typeName, new String[0]);
  }
  
  // rescales _val from [_min,_max] into the gauge's own range
  @Override
  public final void setProgressValue(int _val, int _min, int _max)
  {
    // Example: gauge 0..100, source 0..50, value 25 give t = 50 and value = round(25 * 100 / 50) =
    // 50, so 0 + 50 is set.
    int t = Math.abs(_max - _min);
    int value = (int) Math.round((_val-_min) * ( (double) ( Math.abs(maxValue - minValue) ) / t));
    setProgressValue(minValue + value);
  }

  @Override
  public final int getMinProgress()
  {
    return getMinValue();
  }

  @Override
  public final void setMinProgress(int _val)
  {
    setMinValue(_val);
  }

  @Override
  public final void setMaxProgress(int _val)
  {
    setMaxValue(_val);
  }
  
  @Override
  public final int getMaxProgress()
  {
    return getMaxValue();
  }
  
  @Override
  public final int getProgressValue()
  {
    return getValue();
  }
  
  @Override
  public final void setProgressValue(int _val)
  {
    setValue(_val, false);
  }
  
  /**
   * Constructeur de la classe.
   */
  public WDAbstractJauge(ColumnSpec _column)
  {
    super(_column);
  }
  
  /**
   * Constructeur de la classe.
   */
  public WDAbstractJauge()
  {
    super();
  }
  
  @Override
  public boolean isChampFocusable()
  {
    return false;
  }
  
  // decodes an XOR-scrambled string
  private static String unscramble(char[] s)
  {
    // The key cycles through five constants by index modulo 5; the array is changed in place and
    // the result is interned.
    for (int i=0,imax=s.length;i<imax;++i)
      s[i]=(char) (s[i] ^ ((i % 5 == 0?98:(i % 5 == 1?62:(i % 5 == 2?16:(i % 5 == 3?25:43))))));
    return new String(s).intern();
  }
  private static char[] prepareChars(String s)
  {
    char[] r=s.toCharArray();
    // A one-character input is XORed once more before unscramble applies its key.
    if (r.length==1)
      r[0] ^= 43;
    return r;
  }
}
