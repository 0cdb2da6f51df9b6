/*
 * One-shot listener: on the load event it unregisters itself and sets the named internal window on
 * its owner, but only if the owner has none yet. Init and release events are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

class FenetreInterneLoadListener implements FenetreInterneListener {

	final ChampFenetreInterne owner;

	final String strNomFenetre;

	@Override
	public void onFinInit( ChampEvent _event ) {
		// rien à faire...
	}

	@Override
	public void onLoad( ChampEvent _event ) {
		_event.removeListener( this );
		if( owner.fenetreInterne == null ) {
			owner.setFenetreInterne( strNomFenetre, null );
		}
	}

	@Override
	public void onRelease( ChampEvent _event ) {
		// rien à faire...
	}

	FenetreInterneLoadListener( ChampFenetreInterne p_owner, String p_strNomFenetre ) {
		owner = p_owner;
		strNomFenetre = p_strNomFenetre;
	}
}
