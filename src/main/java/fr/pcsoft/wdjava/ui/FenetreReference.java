/*
 * Abstract holder whose subclass supplies, on each call to getFenetre, the window element it
 * refers to.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Référence vers une fenêtre (fenêtre ou fenêtre interne) que son détenteur donne à la demande.
 */
public abstract class FenetreReference {

	public abstract ElementUi getFenetre();

}
