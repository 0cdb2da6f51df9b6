/*
 * Linked list of map coordinates that also carries any exception met while filling it; a null
 * error counts as success.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;

//=====================================================================//
//      LISTE DE COORDONNEES AVEC L'EVENTUELLE ERREUR RENCONTREE       //
//=====================================================================//
class LatLngListResult extends LinkedList<LatLng>
{
	/**
	 * Stays null until setError is called, and setting it back to null marks the result successful
	 * again.
	 */
	private Exception error = null;
	
	public final boolean isSuccess()
	{
		return error==null;
	}
	
	public final Exception getError()
	{
		return error;
	}
	
	public final void setError(final Exception ex)
	{
		error = ex;
	}
}
