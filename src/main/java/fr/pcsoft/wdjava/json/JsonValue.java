/*
 * Marks a structured JSON value that a JSON variable takes over as is, giving its org.json tree
 * through getJSONValue.
 */
package fr.pcsoft.wdjava.json;

/**
 * Valeur structurée d'un document JSON (objet ou tableau) : affectée à une variable JSON, elle en devient le
 * contenu tel quel ; getJSONValue() en donne l'arbre org.json.
 */
interface JsonValue {
	Object getJSONValue();
}
