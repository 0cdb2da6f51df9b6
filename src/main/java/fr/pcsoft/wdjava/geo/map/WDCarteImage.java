/*
 * Image map element: a bitmap drawn at a geographic position with a width, height, angle,
 * alignment and opacity, handed to an ImageOverlay by createRenderer. setProp, setPropInt and
 * setPropDouble route their keys to private setters that clamp or check each value, and any other
 * key goes to the styled-element superclass. getProp returns fresh wrapper objects except for the
 * position. reset restores the defaults, release drops the bitmap and position, and copyFrom
 * copies all fields, cloning the position but sharing the bitmap.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ui.image.ImageUtils;

@WDTypeName(name="CarteImage")
public class WDCarteImage extends AbstractStyledMapElement{
	
	/**
	 * Message keys: index 0 gives the name returned by getNomType, index 1 the format of the error
	 * raised when a non-position value is set as position, and index 2 the message inserted into
	 * it.
	 */
	private final static String[] labels = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	Bitmap image;
	private WDGeoPosition position;
	/**
	 * Stored as given by setAlignment with no range check; reset sets it to 2.
	 */
	int alignment;
	float width,height;
	int angle;
	/**
	 * A percentage kept between 0 and 100 by setOpacity2.
	 */
	int opacity;
	
	@Override
	protected void reset() {
		super.reset();
		image = null;
		position = null;
		width = height = 0;
		angle = 0;
		alignment = 2;
		opacity = 100;
	}
	@Override
	public void release() {
		super.release();
		image = null;
		position = null;
	}
	
	/**
	 * Built from the element name, the core separator and this class name, so two image elements
	 * with the same name share one id.
	 */
	@Override
	public String getUniqueId() {
		return name+CoreConstants.SEPARATOR+getClass().getName();
	}

	
	@Override
	public EWDPropriete[] getProperties() {
		return properties;
	}
	
	public final static EWDPropriete[] properties = new EWDPropriete[]{
		/* Les propri&eacute;t&eacute;s communes */
		EWDPropriete.PROP_NOM,
		/* Les propri&eacute;t&eacute;s sp&eacute;cifiques */
		EWDPropriete.PROP_POSITION,
		/* Les propri&eacute;t&eacute;s communes (la suite) */
		EWDPropriete.PROP_DESCRIPTION,
		EWDPropriete.PROP_VISIBLE,
		EWDPropriete.PROP_ACTIONCLIC,
		EWDPropriete.PROP_ALTITUDE,		
		/* Les propri&eacute;t&eacute;s sp&eacute;cifiques (la suite) */
		EWDPropriete.PROP_IMAGE,		
		EWDPropriete.PROP_LARGEUR,		
		EWDPropriete.PROP_HAUTEUR,		
		EWDPropriete.PROP_ANGLE,		
		EWDPropriete.PROP_ALIGNEMENT,		
		EWDPropriete.PROP_OPACITE,		
	};
	
	@Override
	public void setProp(EWDPropriete key, WDObjet value) {
		switch(key) {
			case PROP_POSITION :
				setPosition(value);
				break;
			case PROP_LARGEUR :
				setWidth(value.getDouble());
				break;
			case PROP_HAUTEUR :
				setHeight(value.getDouble());
				break;
			case PROP_ALIGNEMENT :
				setAlignment(value.getInt());
				break;
			case PROP_OPACITE :
				setOpacity2(value.getInt());
				break;
			case PROP_ANGLE :
				setAngle(value.getInt());
				break;	
			case PROP_IMAGE :
				setImage(value);
				break;			
			default:
				super.setProp(key, value);
				break;
		}
	}
	
	@Override
	public void setPropInt(EWDPropriete key, int value) {
		switch(key) {
			case PROP_LARGEUR :
				setWidth(value);
				break;
			case PROP_HAUTEUR :
				setHeight(value);
				break;
			case PROP_ALIGNEMENT :
				setAlignment(value);
				break;
			case PROP_OPACITE :
				setOpacity2(value);
				break;
			case PROP_ANGLE :
				setAngle(value);
				break;			
			default:
				super.setPropInt(key, value);
				break;
		}
	}
	@Override
	public void setPropDouble(EWDPropriete key, double value) {
		switch(key) {
			case PROP_LARGEUR :
				setWidth(value);
				break;
			case PROP_HAUTEUR :
				setHeight(value);
				break;
			default:
				super.setPropDouble(key, value);
				break;
		}
	}
	
	private void setWidth(final double w) {
		// Negative sizes become 0, so -12.5 gives 0f; the double is narrowed to float for storage.
		width = (float)Math.max(0,w);
	}
	
	private void setHeight(final double h) {
		height = (float)Math.max(0,h);
	}
	
	private void setAlignment(final int align) {
		alignment = align;
	}
	
	private void setOpacity2(final int a) {
		// Clamped to 0..100: 150 gives 100 and -3 gives 0.
		opacity = Math.min(100,Math.max(0,a));
	}

	private void setAngle(final int a) {
		// Values outside 0..359 reset to 0 rather than wrap: 45 stays 45, while 360 and -10 both
		// give 0.
		angle = a>=0 && a<360 ? a:0;
	}
	private void setImage(final WDObjet i) {
		// Converted once to an Android Bitmap through ImageUtils; only the result is kept, not the
		// source object.
		image = ImageUtils.getBitmap(i,null);
	}
	
	@Override
	public WDObjet getProp(EWDPropriete k) {
		switch(k) {
			case PROP_POSITION: return getPosition();
			case PROP_LARGEUR: return new WDReel(width);
			case PROP_HAUTEUR: return new WDReel(height);
			case PROP_ALIGNEMENT: return new WDEntier4(alignment);
			case PROP_OPACITE: return new WDEntier4(opacity);
			case PROP_ANGLE: return new WDEntier4(angle);
			// Wraps the current bitmap in a new WDImage on each call.
			case PROP_IMAGE: return new WDImage(image);
				default : return super.getProp(k);
		}
	}
	@Override
	protected int getTypeCode() {
		return 2085;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends AbstractMapElement> void copyFrom(T src) {
		super.copyFrom(src);
		WDCarteImage img = src.checkType(WDCarteImage.class);
		if (img!=null) {
			this.position = img.position!=null ? (WDGeoPosition)img.position.getClone() : null;
			// The bitmap reference is shared between both elements, unlike the position, which is
			// cloned.
			this.image = img.image;
			this.width = img.width;
			this.height = img.height;
			this.alignment = img.alignment;
			this.opacity = img.opacity;
			this.angle = img.angle;
		}
	}
	
	/**
	 * Creates a default position on first use and returns the live object, so changes to it move
	 * the image.
	 */
	final WDGeoPosition getPosition() {
		if (position==null) {
			position = new WDGeoPosition();
		}
		return position;
	}
	private void setPosition(WDObjet src) {
		WDGeoPosition srcPosition = src.checkType(WDGeoPosition.class);
		if (srcPosition==null) {
			WDErreurManager.raiseError(MessageFormatter.formatMessage(labels[1],
								src.getNomType(),
								MessageFormatter.getMessage(labels[2], new String[0])));			
		}else {
			// The first assignment clones the source; later ones copy into the existing object so
			// references from getPosition stay current.
			if (position==null) {
				position = (WDGeoPosition)srcPosition.getClone();
			} else {
				position.setValeur(srcPosition);
			}
		}
	}
	@Override
	public WDObjet getClone() {
		WDCarteImage c = new WDCarteImage();
		c.setValeur(this);
		return c;
	}
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(labels[0], new String[0]);
	}
	@Override
	public MapOverlayController createRenderer(WDChampCarteV2 champ) {
		return new ImageOverlay(champ.getMap(), this);
	}
	private static String decode(char[]s){int l=s.length;for(int i=0;l>i;i++)s[i]^=(i%5==0?95:i%5==1?110:i%5==2?81:i%5==3?123:109);return new String(s).intern();}
	private static char[]toChars(String s){char[]c=s.toCharArray();if(c.length==1)c[0]^=109;return c;}
	public final static ObjectAllocator<WDCarteImage> CREATOR = new MapImageAllocator();
}
