/*
 * Feeds a chart series by traversing an array, optionally taking one named member of each element.
 * doReset resolves the array from the first argument, either directly or through an indirection
 * lookup by name. It then creates a traversal over the array with a fresh loop variable. It keeps
 * the member name from the second argument only when the array's elements have a class.
 * getCurrentValue returns the current element or its named member. getChartType derives a date
 * kind from the array's element type or from the member's type.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;

public class ParcoursDateModel
  extends SeriesBinder
{
  private static final String logTag = decodeChars(decodeString(""));
  private String variableName = null;

  @Override
  public int getType()
  {
    return 3;
  }

  @Override
  public String getLabel()
  {
    return "";
  }

  @Override
  public DateKind getChartType()
  {
    if(parcours!=null) {
      WDObjet source = parcours.getSource();
      // A type code of 0 means no type was found, so the method ends with null.
      int typeVariable = 0;
      // With no member name, the type comes from the array's declared element type. Otherwise it
      // is read from the named member of the current loop element.
      if (StringUtils.isEmpty(variableName)) {
        AbstractTableau tableauParcours = source != null ? source.checkType(AbstractTableau.class) : null;
        if (tableauParcours != null) {
          typeVariable = tableauParcours.getTypeElement();
        }
      } else {
        WDObjet valeurCourante = parcours.getVariableParcours();
        typeVariable = valeurCourante.getElement(variableName)
                                                                  .getTypeVar();
      }
      if (typeVariable!=0) {
        // Type 26 gives DATETIME, 27 gives DURATION, 24 gives DATE and 25 gives TIME. Any other
        // code gives null.
        if (typeVariable==26) {
          return DateKind.DATETIME;
        } else if (typeVariable==27) {
          return DateKind.DURATION;
        } else if (typeVariable==24) {
          return DateKind.DATE;
        } else if (typeVariable==25) {
          return DateKind.TIME;
        }
      }
    }
    return null;
  }

  @Override
  protected WDObjet getCurrentValue()
  {
    WDObjet element = parcours.getVariableParcours();
    // The member is extracted only when a name is set and an element exists. Otherwise the whole
    // element is returned, which may be null.
    if (!StringUtils.isEmpty(variableName) && element!=null ) {
      element = element.getElement(variableName);
    }
    return element;
  }
  
  ParcoursDateModel(WDObjet... arg)
  {
    super(arg);
  }
  
  @Override
  protected void doReset()
  {
    if(arguments == null) {
      return;
    }
    if (arguments.length < 1) {
      return;
    }
    try {
      AbstractTableau tableauParcours = arguments[0].checkType(AbstractTableau.class);
      if(tableauParcours == null) {
        String aliasTableau = arguments[0].getString();
        // A name that does not resolve to an array leaves the model without a traversal, and the
        // method returns at the next check.
        WDObjet aliasObjet = WDIndirection.get(aliasTableau);
        if(aliasObjet instanceof AbstractTableau) {
          tableauParcours = (AbstractTableau) aliasObjet;
        }
      }
      if(tableauParcours == null) {
        return;
      }
      // createVariable supplies the loop variable that getVariableParcours later returns for each
      // element.
      parcours = WDParcoursFactory.pourTout((WDObjet) tableauParcours, tableauParcours.createVariable(), 2);
      // For arrays of simple elements, the second argument is ignored, so variableName stays null
      // and whole elements become the points.
      if (arguments.length >= 2
        && tableauParcours.getClasseElement() != null) {
        variableName = arguments[1].getString();
      }
    } catch (Exception throwable) {
      // Exceptions are logged and not rethrown.
      DebugAssertLog.logError(logTag, throwable);
    }
  }

  @Override
  public void release()
  {
    super.release();
    variableName = null;    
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
     chArr[i] = (char)(character ^ (modulo!=0?modulo!=1?modulo!=2?modulo!=3?72:26:47:28:94));
   }
   return new String(chArr).intern();
 }
private static char[] decodeString(String str) 
 {
   char[] chArr = str.toCharArray();
   if(chArr.length == 1) 
 {
     chArr[0] = (char)(72 ^ chArr[0]);
   }
   return chArr;
 }
}
