package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.trace.TraceOutput;

public class WDAPITrace  {
	/**
	 * La méthode "traceDebut" ouvre une nouvelle section de trace avec les valeurs par défaut.
	 */
	public static void traceDebut()
  {
    traceDebut(8,"");
  }

  /**
   * La méthode "traceDebut" ouvre une nouvelle section de trace.
   */
  public static void traceDebut(int piTrace)
  {
    traceDebut(piTrace,"");
  }

  /** 
   * La méthode "traceDebut" ouvre une nouvelle section de trace.
   */
  public static void traceDebut(int piTrace, String psObjet) 
  {
    TraceOutput.ouvrirSection(piTrace , psObjet);  
  }
  
  /**
   * La méthode "traceFin" ferme une section de trace ouverte en appelant "traceDebut".
   */
    public static void traceFin() 
  {
    TraceOutput.fermerSection();  
  }
  
  /**
   * La méthode "traceSupprimeTout" supprime le contenu de la trace.
   */
    public static void traceSupprimeTout() 
  {
    TraceOutput.supprimerTout();  
  }
    

  /**
   * La méthode "trace" insère une ligne vide dans la trace.
   */
  public static void trace() 
  {
    TraceOutput.ecrire( "" );  
  }

  /**
   * La méthode "trace" ajoute la valeur à la trace.
   */
  public static void trace(int piVal) 
  {
    TraceOutput.ecrire( String.valueOf(piVal) );  
  }

  /**
   * La méthode "trace" ajoute la valeur de l'objet, sous forme de chaîne, à la trace.
   */
  public static void trace(WDObjet poVal) 
  {
    TraceOutput.ecrire( poVal.getString() );  
  }

  /**
   * La méthode "trace" ajoute la valeur à la trace.
   */
  public static void trace(long piVal) 
  {
    TraceOutput.ecrire( String.valueOf(piVal) );  
  }

  /**
   * La méthode "trace" ajoute la valeur à la trace.
   */
  public static void trace(double val) 
  {
    TraceOutput.ecrire( String.valueOf(val) );
  }
  
  /**
   * La méthode "trace" ajoute la chaîne à la trace.
   */
  public static void trace(String pm) 
  {
    TraceOutput.ecrire( pm );
  }
  
  /**
   * La méthode "trace" ajoute "1" ou "0" à la trace selon la valeur.
   */
  public static void trace(boolean flag) 
  {
    TraceOutput.ecrire( flag ? "1" : "0");  
  }
  
  /**
   * Formate une chaîne de caractères et l'ajoute à la trace.
   */
  public static void traceConstruit(String psFormat, String... params) 
  {      
    trace(StringUtils.construit(psFormat, params));
  }  

  /**
   * Formate une chaîne de caractères et l'ajoute à la trace.
   */
  public static void traceConstruit(String psFormat) 
  {      
    traceConstruit(psFormat,new String[0]);
  }  
}
