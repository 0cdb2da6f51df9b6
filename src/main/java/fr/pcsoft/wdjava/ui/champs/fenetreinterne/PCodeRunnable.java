/*
 * When run, calls appelPCode(1144) on the held internal window.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

class PCodeRunnable implements Runnable {

	final WDFenetreInterne interne;

	@Override
	public void run() {
		interne.appelPCode( 1144 );
	}

	PCodeRunnable( WDFenetreInterne p_owner ) {
		interne = p_owner;
	}
}
