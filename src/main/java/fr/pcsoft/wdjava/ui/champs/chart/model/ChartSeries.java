package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * <p>
 * Contient toutes les informations d'une série.
 * <p>
 * Une série contient les valeurs à tracer et les informations nécessaires à son affichage.
 * 
 */
public interface ChartSeries
{
	/**
	 * Permet d'ajouter une valeur à la série.
	 * 
	 * @param valeur
	 * @param svgStorage
	 */
	void add(WDObjet valeur, boolean svgStorage);

	/**
	 * Retourne le minumium des valeurs à afficher.
	 * 
	 * @return Un nombre de type double.
	 */
	double getMinValue();

	/**
	 * Retourne le maximum des valeurs à afficher.
	 * 
	 * @return Un nombre de type double.
	 */
	double getMaxValue();

	/**
	 * Retourne la ième valeur de la série.
	 * 
	 * @param i
	 *           Le numéro du point à retourner.
	 */
	double getValueAt(int i);

	/**
	 * Retourne si la série contient des valeurs décimales.
	 * 
	 */
	boolean isContainDecimalValues();

	/**
	 * Retourne le nombre de valeurs contenues dans la série.
	 * 
	 */
	int getNbValues();

	/**
	 * Vide les valeurs de la série.
	 * 
	 */
	void clearData();

	/**
	 * Permet de lier cette série à sa source de données.
	 * 
	 * @param binder
	 *           La source de données à associer à la série ou null pour dissocier la série de sa source de données
	 *           actuelle.
	 */
	void setBinder(SeriesBinder binder);

	/**
	 * Retourne la source de données associée à cette série.<br>
	 * null si cette série n'est pas liée à une source de données.
	 * 
	 * @return Retourne la source de données associée à cette série.
	 */
	SeriesBinder getBinder();

	/**
	 * Retourne si les données de la source sont à mettre à jour avant le tracé de la série.
	 * 
	 * @return un boolean qui indique si les données de la source sont à mettre à jour avant le tracé de la série.
	 */
	boolean isUpdateDataBeforeDrawing();

	/**
	 * Permet de programmer la mise à jour des données de la série avant son tracé ou non.
	 * 
	 * @param state
	 *           true si les données doivent être mises à jour avant le tracé de la série et false sinon.
	 */
	void setUpdateDataBeforeDrawing(boolean state);

	/**
	 * Retourne s'il s'agit d'une série à tracer sur l'axe secondaire ou non
	 * 
	 * @return True si cette série doit être tracée sur l'axe secondaire, false sinon.
	 */
	boolean isOnSecondaryAxis();

	/**
	 * Permet de définir l'axe X ou Y associé à cette série.
	 * 
	 * @param axis
	 *           L'axe associé à cette série.
	 */
	void setAxis(ChartAxis axis);

	/**
	 * Permet de réupérer l'axe X ou Y associé à cette série.
	 * 
	 * @return L'axe associé à cette série.
	 */
	ChartAxis getAxis();

	/**
	 * Permet de libérer les ressources allouées pour cette série.
	 */
	void release();
}
