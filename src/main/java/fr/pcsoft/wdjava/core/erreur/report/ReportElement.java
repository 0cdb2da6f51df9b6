/*
 * One key and value entry of a report, with a flag marking it as sensitive.
 */
package fr.pcsoft.wdjava.core.erreur.report;

/**
 * Ligne d'un rapport d'erreur : clé, valeur, et indication d'une donnée sensible (masquée dans le rapport envoyé).
 */
public interface ReportElement {
	String getKey();

	String getValue();

	boolean isSensitive();
}
