package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class ExecutionListener extends Exception {

	private String detail = null;

	@Override
	public String toString()
	{
		return getMessage();
	}


	public ExecutionListener(String message, String errorDetail)
	{
		super(message);
		detail = errorDetail;
	}

	public ExecutionListener(String detail)
	{
		super(detail == null?"":detail);
	}

	public String getDetail()
	{
		return detail != null?detail: "";
	}

	public String getDetails()
	{
		return getDetail();
	}

	/**
	 * Retourne le code lié à l'exception.<br>
	 * Cette méthode peut être surchargée pour fournir le code lié à l'exception.
	 * 
	 * @return Le code lié à l'exception
	 */
	public int getCode()
	{
		return 0;
	}

	/** Code de l'erreur (les sous-classes qui portent un code le redéfinissent). */
	public int getErrorCode()
	{
		return getCode();
	}

	public int getCodeErreur()
	{
		return getErrorCode();
	}

	/** Code rendu par l'opération qui a échoué (les sous-classes qui en portent un le redéfinissent). */
	public int getReturnCode()
	{
		return getCode();
	}

	/**
	 * Retourne le texte associé à l'érreur.<br>
	 * 
	 * @return le texte associé à l'érreur.
	 */
	public String getText()
	{
		return "";
	}

	/**
	 * Retourne si l'érreur est "fatale" ou non.<br>
	 * 
	 * @return VRAI si l'érreur est fatale.
	 */
	public boolean isFatal()
	{
		return false;
	}

	/**
	 * Retourne l'objet associé à l'érreur.<br>
	 * 
	 * @return L'objet en relation avec l'érreur.
	 */
	public WDObjet getObjet()
	{
		return null;
	}

	/**
	 * Retourne l'index associé à l'érreur.<br>
	 * 
	 * @return L'index associé à l'érreur.
	 */
	public int getIndex()
	{
		return 0;
	}

	/**
	 * Retourne la valeur associé à l'érreur.<br>
	 * 
	 * @return La valeur associé à l'érreur.
	 */
	public double getValue()
	{
		return 0;
	}

	/**
	 * Retourne le label associé à l'érreur.<br>
	 * 
	 * @return Le label associé à l'érreur.
	 */
	public String getLabel()
	{
		return "";
	}

	/**
	 * Retourne l'instant auquel l'érreur s'est produite.<br>
	 * 
	 * @return L'instant auquel l'érreur s'est produite.
	 */
	public long getTimestamp()
	{
		return 0;
	}

	/**
	 * Précise si l'érreur est de type récupérable.<br>
	 * 
	 * @return VRAI si l'érreur est <i>récupérable</i>, FAUX si l'érreur n'est pas de ce type.
	 */
	public boolean isRecoverable()
	{
		return false;
	}


	/** Résultat booléen que rend la fonction WLanguage quand elle échoue (Faux par défaut). */
	public boolean getValeurRetour()
	{
		return false;
	}

	public boolean getResultatBooleen()
	{
		return getValeurRetour();
	}

	public boolean getResultat()
	{
		return getValeurRetour();
	}

	public boolean getBooleanValue()
	{
		return getValeurRetour();
	}

	/**
	 * Identifiant, chez le moteur natif, de l'objet rendu avec l'échec (requête, entité...) : 0 quand l'erreur
	 * n'en porte pas, ce qui donne un objet vide à l'appelant.
	 */
	public long getErreur()
	{
		return 0L;
	}
}
