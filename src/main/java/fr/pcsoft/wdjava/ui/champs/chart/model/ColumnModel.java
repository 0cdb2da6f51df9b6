/*
 * Feeds a chart series from one column of a table control. doReset resolves the column from the
 * first argument, either directly or by looking up its name through WDIndirection, and then starts
 * a traversal over the column's table. getCurrentValue reads the column's value for the row at the
 * traversal's current position. The series label is the column's name, or empty before a column is
 * resolved.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

public class ColumnModel extends SeriesBinder
{

  private static final String logTag = decodeChars(decodeString(""));
  private ColumnSpec column;

  @Override
  public int getType()
  {
    return 5;
  }

  @Override
  public String getLabel()
  {
    return column!=null?((ElementUi) column).getName():"";
  }

  @Override
  public DateKind getChartType()
  {
    return null;
  }

  @Override
  protected WDObjet getCurrentValue()
  {
    // The traversal's current element identifies the row, and column.get(element) returns that
    // row's cell.
    WDObjet element = parcours.getVariableParcours();
    return ((WDObjet) column).get(element)
                 .getValeur();
  }

  ColumnModel(WDObjet... arg)
  {
    super(arg);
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
        // checkType gives null when the argument is not a column itself, so its string is then
        // used as a name for the indirection lookup.
        column = arguments[0].checkType(ColumnSpec.class);
        if(column==null){
          column = (ColumnSpec)WDIndirection.get(arguments[0].getString(),4);
        }
      }
      parcours = WDParcoursChamp.pourTout((WDObjet) column.getTable());
    } catch (Exception throwable) {
      // Any failure is logged and not rethrown, including an unresolved column that makes getTable
      // fail. The traversal is then left as it was.
      DebugAssertLog.logError(logTag, throwable);
    }
  }

  @Override
  public void release()
  {
    super.release();
    column = null;    
  }
  /**
   * Each character is XORed with a key picked by its position modulo 5, and the result is
   * interned.
   */
  private static String decodeChars(char[] chArr) 
  {
    final int length = chArr.length;
    for(int i = 0;length > i;i++) 
    {
      char character = chArr[i];
      int modulo = i%5;
      chArr[i] = (char)(character ^ (modulo!=0?modulo!=1?modulo!=2?modulo!=3?113:120:119:125:29));
    }
    return new String(chArr).intern();
  }
 private static char[] decodeString(String str) 
  {
    char[] chArr = str.toCharArray();
    // A one-character input gets one extra XOR before decodeChars applies its own.
    if(chArr.length == 1) 
  {
      chArr[0] = (char)(113 ^ chArr[0]);
    }
    return chArr;
  }
}
