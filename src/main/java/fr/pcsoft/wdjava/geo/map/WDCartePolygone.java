/*
 * Polygon map element whose vertices are held in a lazily created GeoPositionList. Reads of
 * PROP_POINT return that list itself and writes pass the value to its setValeur, while other keys
 * go to the styled-element superclass. reset empties the list but keeps it, release empties and
 * drops it, and copyFrom gives the copy its own cloned list. createRenderer hands the element to a
 * PolygonOverlay.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

@WDTypeName(name="CartePolygone")
public class WDCartePolygone extends AbstractStyledMapElement {
	/**
	 * Message key resolved by getNomType into the displayed type name.
	 */
	private final static String TYPE_NAME = decode(toChars(""));	

	/**
	 * Null until first requested through getPoints, and again after release.
	 */
	GeoPositionList points = null;
	
	/**
	 * Creates an empty list on the first call; callers get the live list, so edits to it change
	 * the polygon.
	 */
	public final GeoPositionList getPoints() {
		if (points==null) {
			points = new GeoPositionList(null);
		}
		return points;
	}
	
	@Override
	protected void reset() {
		super.reset();
		if (points!=null) {
			// Cleared in place so any holder of the list sees it empty.
			points.clear();
		}
	}
	@Override
	public void release() {
		super.release();
		if (points!=null) {
			points.clear();
			points = null;
		}
	}
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(TYPE_NAME, new String[0]);
	}
	@Override	
	protected int getTypeCode() {
		return 2082;
	}
	@Override
	public EWDPropriete[] getProperties() {
		return properties;
	}
	
	public final static EWDPropriete[] properties = new EWDPropriete[]{
		/* Les propri&eacute;t&eacute;s communes */
		EWDPropriete.PROP_NOM,
		/* Les propri&eacute;t&eacute;s sp&eacute;cifiques */
		EWDPropriete.PROP_POINT,		
		/* Les propri&eacute;t&eacute;s communes (la suite) */
		EWDPropriete.PROP_DESCRIPTION,
		EWDPropriete.PROP_VISIBLE,	
		EWDPropriete.PROP_ACTIONCLIC,	
		EWDPropriete.PROP_COULEURTRAIT,
		EWDPropriete.PROP_COULEURFOND,
		EWDPropriete.PROP_TRAIT,
		EWDPropriete.PROP_EPAISSEUR,
		EWDPropriete.PROP_GEODESIQUE,
		EWDPropriete.PROP_ALTITUDE
	};

	@Override
	public void setProp(EWDPropriete key, WDObjet value) {
		switch(key) {
			case PROP_POINT:
				getPoints().setValeur(value);
				break;
			default:
				super.setProp(key, value);
		}
	}
	
	@Override
	public WDObjet getProp(EWDPropriete key) {
		switch(key) {
			case PROP_POINT:
				return getPoints();
			default:
				return super.getProp(key);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends AbstractMapElement> void copyFrom(T src) {
		super.copyFrom(src);
		WDCartePolygone p = src.checkType(WDCartePolygone.class);
		if (p!=null) {
			// Cloned so vertex edits on one polygon do not reach the other; a null source list
			// stays null.
			this.points = p.points!=null ? (GeoPositionList)p.points.getClone() : null;
		}
	}
	
	@Override
	public WDObjet getClone() {
		WDCartePolygone c = new WDCartePolygone();
		c.setValeur(this);
		return c;
	}
	
	@Override
	public MapOverlayController createRenderer(WDChampCarteV2 champ) {
		return new PolygonOverlay(champ.getMap(), this);
	}
	private static String decode(char[]s){int l=s.length;for(int i=0;l>i;i++)s[i]^=(i%5==0?25:i%5==1?77:i%5==2?39:i%5==3?46:57);return new String(s).intern();}
	private static char[]toChars(String s){char[]c=s.toCharArray();if(c.length==1)c[0]^=57;return c;}
	public final static ObjectAllocator<WDCartePolygone> CREATOR = new CartePolygoneAllocator();	
}
