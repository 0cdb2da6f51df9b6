/*
 * Feeds a chart series from one field of a database file or query. doReset gets the data source
 * from the first argument and runs it first if it is a query not yet executed. It then opens a
 * traversal over the source, filtered by an optional third argument, and resolves the field named
 * by the second argument. getCurrentValue reads that field at the current record. getChartType
 * maps the field's type code to a date kind.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.engine.HFChamp;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;
import fr.pcsoft.wdjava.database.engine.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;

public class FileModel extends SeriesBinder
{
  private static final String[] logTags = new String[] {decodeChars(decodeString("")),
                                                        decodeChars(decodeString(""))};
  private HFChamp fileField = null;
  
  @Override
  public int getType()
  {
    return 2;
  }
  
  @Override
  public DateKind getChartType()
  {
    if(fileField!=null) {
      // Type 34 gives DATETIME, 35 gives DURATION, 14 gives DATE and 11 gives TIME. Any other
      // type, or no field, gives null.
      if(fileField.getType()==34) {
        return DateKind.DATETIME;
      } else if(fileField.getType()==35) {
        return DateKind.DURATION;
      } else if(fileField.getType()==14) {
        return DateKind.DATE;
      } else if(fileField.getType()==11) {
        return DateKind.TIME;
      }
    }
    return null;
  }
  
  @Override
  protected WDObjet getCurrentValue()
  {
    // Without a resolved field, every point is the integer 0.
    return fileField!=null?fileField.getValeur():new WDEntier4(0);
  }

  @Override
  public String getLabel()
  {
    // The label joins the traversal source's file name and the field name. Either part is empty
    // when it has not been resolved.
    String value = parcours!=null?((HFElement)parcours.getSource()).getFileName():"";
    value += "" + (fileField!=null?fileField.getFieldName():"");
    return value;  
  }

  @Override
  protected void doReset()
  {
    if(arguments == null) {
      return;
    }
    // A source and a field name are both required, so fewer than two arguments leave the model
    // unset.
    if(arguments.length < 2) {
      return;
    }
    try {
      HFElement dataSource = WDHF_Manager.getDataSource(WDHF_Contexte.getCurrentContext(),arguments[0],false);
      // A query must have run before a traversal is opened over it, so a query not yet executed is
      // executed here first.
      if(dataSource.isRequete()) {
        if(!((HFQuery)dataSource).isExecuted()) {
          ((HFQuery)dataSource).executeSql("",0,null,false);
        }
      }
      WDObjet whereClause = null;
      // The optional third argument is handed to the traversal as its condition. Without it, null
      // is passed.
      if(arguments.length >= 3) {
        whereClause = arguments[2];
      }
      parcours = WDParcoursFichier.pourTout(dataSource,whereClause,true);
      fileField = dataSource.getField(arguments[1].getString());
      // A missing field is only flagged here, and getCurrentValue then falls back to 0.
      DebugAssertLog.assertNotNull(fileField,logTags[1]);
    } catch (Exception throwable) {
      // Exceptions are logged and not rethrown.
      DebugAssertLog.logError(logTags[0],throwable);
    }
  }

  FileModel(WDObjet... arg)
  {
    super(arg);
  }

  @Override
  public void release()
  {
    super.release();    
    this.fileField = null;    
  }
  /**
   * Each character is XORed with a key chosen by its position modulo 5, and the result is
   * interned.
   */
  private static String decodeChars(char[] chArr)
   {
     final int length = chArr.length;
     for(int i = 0;length > i;i++) {
       char character = chArr[i];
       int modulo = i%5;
       chArr[i] = (char)(character ^ (modulo!=0?modulo!=1?modulo!=2?modulo!=3?98:70:90:126:97));
     }
     return new String(chArr).intern();
   }
private static char[] decodeString(String str)
   {
     char[] chArr = str.toCharArray();
     if(chArr.length == 1) {
       chArr[0] = (char)(98 ^ chArr[0]);
     }
     return chArr;
   }
}
