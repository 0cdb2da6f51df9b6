/*
 * Feeds a chart series from the rows of a list control. doReset resolves the control from the
 * first argument, either directly or by looking up its name through WDIndirection, and then starts
 * a traversal over it. getCurrentValue reads the stored value of the row at the traversal's
 * current position. The series label is the control's name, or empty while no control is resolved.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.AbstractListChamp;

public class ListModel
  extends SeriesBinder
{

  private static final String logTag = decodeChars(decodeString(""));
  private AbstractListChamp listControl = null;

  @Override
  public int getType()
  {
    return 4;
  }

  @Override
  public DateKind getChartType()
  {
    return null;
  }
  
  @Override
  public String getLabel()
  {
    return listControl!=null?((ChampControl) listControl).getName():"";
  }

  @Override
  protected WDObjet getCurrentValue()
  {
    WDObjet element = parcours.getVariableParcours();
    // The row is taken from the traversal's current element, and its getValeurMemorisee value is
    // used rather than getValeur.
    return ((WDObjet) listControl).get(element)
                      .getValeurMemorisee();
  }

  @Override
  protected void doReset()
  {    
    if (arguments == null) {
      return;
    }
    if (arguments.length < 1) {
      return;
    }
    try {
      if(arguments!=null && arguments.length>0) {
        // checkType returns null when the argument is not a list control itself, and the
        // argument's string is then resolved as a name.
        listControl = arguments[0].checkType(AbstractListChamp.class);
        if(listControl==null){
          listControl = (AbstractListChamp)WDIndirection.get(arguments[0].getString(),4);
        }
      }
      parcours = WDParcoursChamp.pourTout((WDObjet) listControl);
    } catch (Exception throwable) {
      // Failures, including an unresolved control, are logged and not rethrown.
      DebugAssertLog.logError(logTag, throwable);
    }
  }
  
  ListModel(WDObjet... arg)
  {
    super(arg);
  }
  
  @Override
  public void release()
  {
    super.release();
    listControl = null;    
  }
  /**
   * Each character is XORed with a key chosen by its position modulo 5, and the result is
   * interned.
   */
  private static String decodeChars(char[] chArr)
{
  final int length = chArr.length;
  for(int i = 0;length > i;i++)
{
    char character = chArr[i];
    int modulo = i%5;
    chArr[i] = (char)(character ^ (modulo!=0?modulo!=1?modulo!=2?modulo!=3?27:95:59:73:21));
  }
  return new String(chArr).intern();
}
private static char[] decodeString(String str)
{
  char[] chArr = str.toCharArray();
  if(chArr.length == 1)
{
    chArr[0] = (char)(27 ^ chArr[0]);
  }
  return chArr;
}
}
