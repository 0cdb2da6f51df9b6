/*
 * ArrayList of list items that also stores two index maps, one from model to view and one from
 * view to model. It also keeps an item count that the caller sets explicitly, not one derived from
 * size().
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.utils.IntList;

/**
 * Liste d'éléments associée à deux tables de correspondance d'indices (modèle vers vue et vue vers modèle).
 */
@SuppressWarnings( "serial" )
public final class IndexMapList extends ArrayList<ListItem>
{
	/**
	 * Maps a model index to a view index; it is written by putModelToView.
	 */
	private IntList mapModel;
	/**
	 * Maps a view index to a model index; it is written by putViewToModel.
	 */
	private IntList mapView;
	private int count;

	public IndexMapList()
	{
		mapModel = new IntList( 3 );
		mapView = new IntList( 3 );
		count = 0;
	}

	public final void setCount( int i )
	{
		count = i;
	}

	public final void putViewToModel( int key, int indexModele )
	{
		mapView.set( key, indexModele );
	}

	public final int getViewToModel( int key )
	{
		return mapView.get( key );
	}

	public final int getCount()
	{
		return count;
	}

	public final int getModelToView( int key )
	{
		return mapModel.get( key );
	}

	public final void putModelToView( int key, int indexVue )
	{
		mapModel.set( key, indexVue );
	}
}
