/*
 * Five accessors. The node name and support type are stored together by one setter and read back
 * separately; quid and checksum are read-only.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ dont la valeur est persistante : la persistance range ses valeurs sous un noeud qu'elle calcule une fois par
 * type de support, et ne relit une valeur que si l'identifiant (quid) et le checksum du champ n'ont pas changé.
 * Les méthodes sont celles d'{@link fr.pcsoft.wdjava.ui.ElementUi}.
 */
public interface PersistentField {

	String getNomNoeudPersistance();

	int getTypeSupportPersistance();

	void setNomNoeudPersistance(String nom, int typeSupport);

	long getQuid();

	String getChecksum();
}
