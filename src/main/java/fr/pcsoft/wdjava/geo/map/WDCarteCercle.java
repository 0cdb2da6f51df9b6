/*
 * Circle map element defined by a centre position and a radius, exposed through the runtime
 * property calls. getProp, setProp and setPropInt handle PROP_CENTRE and PROP_RAYON here and pass
 * every other key to the styled-element superclass. The centre is created lazily and updated in
 * place, so an object obtained from getCentre keeps tracking the circle. copyFrom deep-copies the
 * centre, and createRenderer hands the element itself to a CircleOverlay on the control's map.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

@WDTypeName(name="CarteCercle")
public class WDCarteCercle
	extends AbstractStyledMapElement {
	
	/**
	 * Message keys: index 0 gives the name returned by getNomType, index 1 the format of the error
	 * raised when a centre of another type is set, and index 2 the message inserted into that
	 * format.
	 */
	private final static String[] labels = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	/**
	 * Kept at zero or above by setRadius; reset puts it back to 100.
	 */
	double radius;
	WDGeoPosition centre = null;	
	
	/**
	 * Returns the live centre, not a copy, so editing it moves the circle.
	 */
	final WDGeoPosition getCentre() {
		if (centre==null) {
			centre = new WDGeoPosition();
		}
		return centre;
	}
	@Override
	public WDObjet getClone() {
		WDCarteCercle c = new WDCarteCercle();
		c.setValeur(this);
		return c;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends AbstractMapElement> void copyFrom(T src) {
		super.copyFrom(src);
		WDCarteCercle c = src.checkType(WDCarteCercle.class);
		if (c!=null) {
			// Cloned so the two circles never share one mutable position.
			this.centre = c.centre!=null ? (WDGeoPosition)c.centre.getClone() : null;
			this.radius = c.radius;
		}
	}
	private void setCentre(WDObjet position) {
		WDGeoPosition p = position.checkType(WDGeoPosition.class);
		if (p==null) {
			WDErreurManager.raiseError(MessageFormatter.formatMessage(
					labels[1],position.getNomType(),MessageFormatter.getMessage(labels[2], new String[0])));			
		} else {
			// The first assignment clones the source; later ones copy into the existing object so
			// earlier getCentre results stay valid.
			if (centre==null) {
				centre = (WDGeoPosition)p.getClone();
			} else {
				centre.setValeur(p);
			}
		}
	}
	@Override
	public MapOverlayController createRenderer(WDChampCarteV2 champ) {
		return new CircleOverlay(champ.getMap(), this);
	}
	
	@Override
	public void setPropInt(EWDPropriete key, int index) {
		switch(key) {
		case PROP_RAYON:
			setRadius(index);
			break;
			default:
				super.setPropInt(key, index);
				break;
		}
	}
	@Override
	public void setProp(EWDPropriete key, WDObjet value) {
		switch(key) {
			case PROP_CENTRE:
				setCentre(value);
				break;
			case PROP_RAYON:
				// Read through getInt, so a radius set by this path is a whole number.
				setRadius(value.getInt());
				break;
			default:
				super.setProp(key, value);
				break;
		}
	}
	
	
	@Override
	protected void reset() {
		super.reset();
		this.radius = 100;
	}
	
	@Override
	public void release() {
		super.release();
	}
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(labels[0], new String[0]);
	}
	@Override
	protected int getTypeCode() {
		return 2084;
	}
	@Override
	public EWDPropriete[] getProperties() {
		return properties;
	}
	
	public final static EWDPropriete[] properties = new EWDPropriete[]{
		/* Les propri&eacute;t&eacute;s communes */
		EWDPropriete.PROP_NOM,
		/* Les propri&eacute;t&eacute;s sp&eacute;cifiques */
		EWDPropriete.PROP_CENTRE,
		EWDPropriete.PROP_RAYON,
		/* Les propri&eacute;t&eacute;s communes (la suite) */
		EWDPropriete.PROP_DESCRIPTION,
		EWDPropriete.PROP_VISIBLE,
		EWDPropriete.PROP_ACTIONCLIC,
		EWDPropriete.PROP_COULEURTRAIT,
		EWDPropriete.PROP_COULEURFOND,
		EWDPropriete.PROP_TRAIT,
		EWDPropriete.PROP_EPAISSEUR,
		EWDPropriete.PROP_ALTITUDE
	};
	@Override
	public WDObjet getProp(EWDPropriete key) {
		switch(key) {
			case PROP_CENTRE:
				return getCentre();
			case PROP_RAYON:
				return new WDReel(radius);
			default:
				return super.getProp(key);
		}
	}
	private void setRadius(float r) {
		// Negative input is clamped: -5 gives 0.0, while 250 gives 250.0.
		radius = Math.max(0.0,r);
	}
	private static String decode(char[]s){int l=s.length;for(int i=0;l>i;i++)s[i]^=(i%5==0?96:i%5==1?71:i%5==2?2:i%5==3?22:19);return new String(s).intern();}
	private static char[]toChars(String s){char[]c=s.toCharArray();if(c.length==1)c[0]^=19;return c;}
	public final static ObjectAllocator<WDCarteCercle> CREATOR = new CircleAllocator();
}
