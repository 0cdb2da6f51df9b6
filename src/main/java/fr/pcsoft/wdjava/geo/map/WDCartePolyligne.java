/*
 * Polyline map element whose points are held in a lazily created GeoPositionBuffer. Reads of
 * PROP_POINT return that buffer itself and writes pass the value to its setValeur; other keys go
 * to the styled-element superclass. Its property list matches the polygon's except that it has no
 * fill colour. reset empties the buffer, release empties and drops it, copyFrom clones it, and
 * createRenderer hands the element to a PolylineOverlay.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

@WDTypeName(name="CartePolyligne")
public class WDCartePolyligne extends AbstractStyledMapElement {
	/**
	 * Message key resolved by getNomType into the displayed type name.
	 */
	private final static String TYPE_NAME = decode(toChars(""));	
	
	/**
	 * Null until getPoints first creates it, and again after release.
	 */
	GeoPositionBuffer points = null;
	
	/**
	 * Returns the live buffer, so edits made through it change this element.
	 */
	public final GeoPositionBuffer getPoints() {
		if (points==null) {
			points = new GeoPositionBuffer(null);
		}
		return points;
	}	
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(TYPE_NAME, new String[0]);
	}
	
	@Override
	protected int getTypeCode() {
		return 2083;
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
		EWDPropriete.PROP_TRAIT,
		EWDPropriete.PROP_EPAISSEUR,
		EWDPropriete.PROP_GEODESIQUE,
		EWDPropriete.PROP_ALTITUDE
	};

	@Override
	public void setProp(EWDPropriete key, WDObjet value) {
		switch(key) {
			case PROP_POINT:
				// The buffer is created first if needed and then interprets the value through its
				// own setValeur.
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
	
	@Override
	protected void reset() {
		super.reset();
		if (points!=null) {
			// Emptied in place rather than replaced, so existing holders of the buffer see it
			// empty.
			points.clear();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends AbstractMapElement> void copyFrom(T src) {
		super.copyFrom(src);
		WDCartePolyligne p = src.checkType(WDCartePolyligne.class);
		if (p!=null) {
			// Each copy gets its own buffer; a null source buffer stays null.
			this.points = p.points!=null ? (GeoPositionBuffer)p.points.getClone() : null;
		}
	}
	@Override
	public WDObjet getClone() {
		WDCartePolyligne c = new WDCartePolyligne();
		c.setValeur(this);
		return c;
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
	public MapOverlayController createRenderer(WDChampCarteV2 champ) {
		return new PolylineOverlay(champ.getMap(), this);
	}		
	private static String decode(char[]s){int l=s.length;for(int i=0;l>i;i++)s[i]^=(i%5==0?116:i%5==1?111:i%5==2?62:i%5==3?33:72);return new String(s).intern();}
	private static char[]toChars(String s){char[]c=s.toCharArray();if(c.length==1)c[0]^=72;return c;}
	public final static ObjectAllocator<WDCartePolyligne> CREATOR = new PolylineAllocator();		
}
