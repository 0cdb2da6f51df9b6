package fr.pcsoft.wdjava.matrix;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteMath;

public class MatrixStatistics {
  /**
   * Pas d'erreur
   */
  private final static int ERROR_NONE                = 0;
  /**
   * Matrice vide
   */
  private final static int ERROR_EMPTY               = 1;
  /**
   * Matrice trop petite
   */
  private final static int ERROR_TOO_SMALL           = 2;
  /**
   * On ne peut pas calculer la racine d'un nombre negatif
   */
  private final static int ERROR_NEGATIVE            = 3;
  /**
   * Division par zero
   */
  private final static int ERROR_ZERO_DIVISOR        = 4;
  /**
   * Overflow
   */
  private final static int ERROR_OVERFLOW            = 5;
  /**
   * Matrice non trouvee
   */
  private final static int ERROR_NOT_FOUND           = 5;
  /**
   * Matrice trop petite
   */
  private final static int ERROR_INVALID             = 2;
  /**
   * Matrice vide
   */
  private final static int ERROR_NO_DATA             = 1;

  /**
   * Calcule la variance d'une colonne ou d'une ligne de la matrice.
   * Le diviseur est le nombre de valeurs si p_estEchantillon est vrai, ce nombre moins un sinon.
   */
  public static double variance(String p_nom,int p_format,boolean p_colonne,boolean p_estEchantillon) {
    WDContexteMath cm=WDAppelContexte.getContexte(WDContexteMath.class);
    cm.clearError();
    
    Matrix2 matrix = cm.find(p_nom,false);
    if (matrix == null) {
      cm.setError(ERROR_NOT_FOUND);
      return 0;
    }
    double variance;
    int c;
    c = p_colonne ? matrix.getRows() : matrix.getCols();
    if (c == 0) {
      cm.setError(ERROR_NO_DATA);
      return 0;
    }
    if (c < 2) {
      cm.setError(ERROR_INVALID);
      return 0;
    }
    double tmp, sum;
    double sumCarre;
    sum = sumCarre=0;
    for (int i = 0; i < c; i++) {
      tmp = matrix.get(p_colonne ? i : p_format, p_colonne ? p_format : i);
      sumCarre+=(tmp*tmp);
      sum+=tmp;
    }
    double sumAux=sum*sum;
    if (!Double.isFinite(sumAux)) {
      cm.setError(ERROR_OVERFLOW);
      return 0.0;
    } 
    int n = c - 1;
    if (p_estEchantillon) {
      n++;
    }

    variance = ((sumCarre * c) - sumAux) / ((double) c * n);
    
    return variance;
  }

  /**
   * Calcule la covariance de deux colonnes ou de deux lignes de la matrice.
   */
  public final static double covariance(String p_nom,int p_format1,int p_format2,boolean p_colonne)  {
    WDContexteMath cm=WDAppelContexte.getContexte(WDContexteMath.class);
    cm.clearError();
    
    Matrix2 matrix  = cm.find(p_nom,false);
    if (matrix == null) {
      cm.setError(ERROR_NOT_FOUND);
      return 0;
    }
    int c = p_colonne ? matrix.getRows() : matrix.getCols();
    if (c == 0) {
      cm.setError(ERROR_NO_DATA);
      return 0;
    }
    double sum1,sum2,average1,average2,result;
    sum1 = sum2 =result= 0;
    for (int i = 0; i < c; i++) {
      sum1 += matrix.get(p_colonne ? i : p_format1, p_colonne ? p_format1 : i);
      sum2 += matrix.get(p_colonne ? i : p_format2, p_colonne ? p_format2 : i);
    }
    average1 = sum1 / c;
    average2 = sum2 / c;

    for (int i = 0; i < c; i++) {
      result += (matrix.get(p_colonne ? i : p_format1, p_colonne ? p_format1 : i) - average1) *
          (matrix.get(p_colonne ? i : p_format2, p_colonne ? p_format2 : i) - average2);
    }
    result = result / c;

    return result;
  }

  /**
   * Calcule le coefficient de corrélation de deux colonnes ou de deux lignes de la matrice.
   */
  public final static double correlation(String p_nom,int p_format1,int p_format2,boolean p_colonne) {
    WDContexteMath cm=WDAppelContexte.getContexte(WDContexteMath.class);
    double res;
    double co = covariance(p_nom,p_format1, p_format2, p_colonne);
    if(cm.getError()!=ERROR_NONE) {
      return 0;
    }
    double ecartype1 = standardDeviation(p_nom,p_format1, p_colonne, true);
    if( cm.getError()!=ERROR_NONE){
      return 0;
    }
    double ecartype2 = standardDeviation(p_nom,p_format2, p_colonne, true);
    if (cm.getError()!=ERROR_NONE) {
      return 0;
    }
    if (ecartype1 == 0 || ecartype2 == 0) {
      cm.setError(ERROR_ZERO_DIVISOR);
      return 0;
    }
    res = co / (ecartype1 * ecartype2);

    return res;
  }

  /**
   * Retourne la valeur minimale ou maximale d'une colonne ou d'une ligne de la matrice.
   */
  public final static double extreme(String p_nom,int p_format,boolean p_colonne, boolean p_estMinimum) {
    WDContexteMath cm=WDAppelContexte.getContexte(WDContexteMath.class);
    cm.clearError();
    
    Matrix2 matrix = cm.find(p_nom,false);
    if (matrix == null) {
      cm.setError(ERROR_NOT_FOUND);
      return 0;
    }
    int c = p_colonne ? matrix.getRows() : matrix.getCols();
    if (c == 0) {
      cm.setError(ERROR_NO_DATA);
      return 0;
    }
    double extreme,tmp;
    extreme = 0;
    for (int i = 0; i < c; i++) {
      tmp = matrix.get(p_colonne ? i : p_format, p_colonne ? p_format : i);
      if (i == 0 || (p_estMinimum ? tmp < extreme : tmp > extreme)) {
        extreme = tmp;
      }
    }

    return extreme;
  }

  /**
   * Calcule la moyenne d'une colonne ou d'une ligne de la matrice.
   * p_format vaut 1 pour la moyenne géométrique, 2 pour la moyenne harmonique,
   * toute autre valeur donne la moyenne arithmétique.
   */
  public final static double mean(String p_nom,int p_format,int p_format2,boolean p_colonne)  {
    WDContexteMath cm=WDAppelContexte.getContexte(WDContexteMath.class);
    double tmp;
    cm.clearError();
    Matrix2 matrix = cm.find(p_nom,false);
    if (matrix == null) {
      cm.setError(ERROR_NOT_FOUND);
      return 0;
    }
    int c = p_colonne ? matrix.getRows() : matrix.getCols();
    if (c == 0) {
      cm.setError(ERROR_NO_DATA);
      return 0;
    }
    double moyenne=0.0;
    switch(p_format) {
    case 1:
      // Moyenne géométrique
      moyenne = 0;
      for (int i = 0; i < c; i++) {
        tmp= matrix.get(p_colonne ? i : p_format2, p_colonne ? p_format2 : i);
        moyenne+=Math.log(tmp);
        if (Double.isInfinite(moyenne)) {
          cm.setError(ERROR_OVERFLOW);
          return 0;
        }
      }
      if (Double.isNaN(moyenne)) {
        cm.setError(ERROR_NEGATIVE);
        return 0;
      }
      moyenne = Math.exp(moyenne / c);
      break;
    case 2:
      // Moyenne harmonique
      moyenne = 0;
      for (int i = 0; i < c; i++) {
        tmp=matrix.get(p_colonne ? i : p_format2, p_colonne ? p_format2 : i);
        if (tmp == 0) {
          cm.setError(ERROR_ZERO_DIVISOR);
          return 0;
        }
        moyenne+=1/tmp;
      }
      moyenne = c / moyenne;
      break;
    default:
      // Moyenne arithmétique
      moyenne = 0;
      for (int i = 0; i < c; i++) {
        moyenne += matrix.get(p_colonne ? i : p_format2, p_colonne ? p_format2 : i);
      }
      moyenne = moyenne / c;
      break;
    }
    return moyenne;
  }

  /**
   * Calcule l'écart type d'une colonne ou d'une ligne de la matrice (racine de la variance).
   */
  public final static double standardDeviation(String p_nom,int p_format,boolean p_colonne,boolean p_estEchantillon) {
    double result = variance(p_nom,p_format, p_colonne, p_estEchantillon);
    if(result < 0) {
      WDAppelContexte.getContexte(WDContexteMath.class).setError(ERROR_NEGATIVE);
      return 0;
    }
    result = Math.sqrt(result);

    return result;
  }

  /**
   * Calcule l'écart absolu moyen d'une colonne ou d'une ligne de la matrice.
   */
  public final static double meanAbsoluteDeviation(String p_nom,int p_format,boolean p_colonne) {
    WDContexteMath cm=WDAppelContexte.getContexte(WDContexteMath.class);
    cm.clearError();
    Matrix2 matrix = cm.find(p_nom,false);
    if (matrix == null) {
      cm.setError(ERROR_NOT_FOUND);
      return 0;
    }
    double result;
    
    int c = p_colonne ? matrix.getRows() : matrix.getCols();
    if (c == 0) {
      cm.setError(ERROR_NO_DATA);
      return 0;
    }
    if (c < 2) {
      cm.setError(ERROR_TOO_SMALL);
      return 0;
    }

    double moyenne = 0;
    for (int i = 0; i < c; i++) {
      moyenne += matrix.get(p_colonne ? i : p_format, p_colonne ? p_format : i);
    }

    moyenne = moyenne / c;
    result = 0;
    for (int i = 0; i < c; i++) {
      result += Math.abs(matrix.get(p_colonne ? i : p_format, p_colonne ? p_format : i) - moyenne);
    }
    result = result / c;

    return result;
  }

  /**
   * Calcule la somme d'une colonne ou d'une ligne de la matrice.
   */
  public final static double sum(String p_nom,int p_format,boolean p_colonne) {
    WDContexteMath cm=WDAppelContexte.getContexte(WDContexteMath.class);
    cm.clearError();
    Matrix2 matrix = cm.find(p_nom,false);
    if (matrix==null) {
      cm.setError(ERROR_NOT_FOUND);
      return 0;
    }
    int c = p_colonne ? matrix.getRows() : matrix.getCols();
    if (c==0) {
      cm.setError(ERROR_NO_DATA);
      return 0;
    }
    double sum = 0;
    for (int i = 0; i < c; i++) {
      sum += matrix.get(p_colonne ? i : p_format, p_colonne ? p_format : i);
    }

    return sum;
  }
  
  /**
   * Retourne le code de la dernière erreur du contexte mathématique.
   */
  public final static int getError() {
    return WDAppelContexte.getContexte(WDContexteMath.class).getError();
  }
  
}
