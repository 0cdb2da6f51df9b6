/*
 * Collection of WDGglMarqueur backed by a LinkedList that initList creates. getList returns null
 * before initList runs and after release.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import java.util.LinkedList;
import java.util.List;

class MarkerCollection extends AbstractWDCollection<WDGglMarqueur> {
	private LinkedList<WDGglMarqueur> markers;
	@Override
	public void initList() {
		markers = new LinkedList<WDGglMarqueur>();
	}
	@Override
	protected WDGglMarqueur createElement() {
		return new WDGglMarqueur();
	}
	@Override
	public Class getElementClass() {
		return WDGglMarqueur.class;
	}
	@Override
	public int getTypeElement() {
		// Type code 111, the same code that StaticMarkerAllocator reports.
		return 111;
	}
	@Override
	public void release() {
		// Releases each marker before clearing the list; a second call does nothing because the
		// list is already null.
		if(markers!=null) {
			for (WDGglMarqueur marker : markers) {
				marker.release();
			}
			markers.clear();
			markers = null;
		}
	}
	@Override
	public List<WDGglMarqueur> getList() {
		return markers;
	}
}
