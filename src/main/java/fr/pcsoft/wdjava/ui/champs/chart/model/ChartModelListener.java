package fr.pcsoft.wdjava.ui.champs.chart.model;

public interface ChartModelListener
{
	/**
	 * Notifie un changement des données du graphe
	 */
	public void onDataSetChanged();

	/**
	 * Notifie un changement de type du graphe
	 */
	public void onChartTypeChanged();
}
