/*
 * Models a map marker: position, description, image, click and drag callbacks, altitude, opacity,
 * visibility, draggable and popup flags, and a note. It is read and written through getProp and
 * the typed setProp overloads, with unknown properties passed to AbstractMapElement. As a
 * ClusterItem it gives the clustering library its position, title (the element name) and snippet
 * (the description). Drawing goes through the MarqueurMapsView built by createRenderer, and
 * applyMarker and applyMarkerOptions forward only to that renderer type. copyFrom and getClone
 * duplicate a marker, cloning the image and position but sharing the callbacks.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

@WDTypeName(name = "Marqueur")
public class WDMarqueur extends AbstractMapElement implements ClusterItem
{
	public final static int ALIGNEMENT_CENTRE = 1;
	public final static int ALIGNEMENT_DROITE = 4;
	public final static int ALIGNEMENT_HAUT = 0;
	public final static int ALIGNEMENT_BAS= 2;
	public final static int ALIGNEMENT_GAUCHE = 3;

	/**
	 * Entry 0 is the message key for the type name. Entries 1 and 2 build the error reported when
	 * a position of the wrong type is assigned.
	 */
	private static final String[] labels = { decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")), decrypt(toCharBuffer("")) };

	public static final EWDPropriete[] properties = {
			EWDPropriete.PROP_NOM,
			EWDPropriete.PROP_POSITION,
			EWDPropriete.PROP_DESCRIPTION,
			EWDPropriete.PROP_IMAGE,
			EWDPropriete.PROP_ACTIONCLIC,
			EWDPropriete.PROP_ALIGNEMENT,
			EWDPropriete.PROP_VISIBLE,
			EWDPropriete.PROP_ALTITUDE,
			EWDPropriete.PROP_OPACITE,
			EWDPropriete.PROP_DEPLACABLE,
			EWDPropriete.PROP_ACTIONDEPLACEMENT,
			EWDPropriete.PROP_AVECPOPUP,
			EWDPropriete.PROP_CLUSTER,
			EWDPropriete.PROP_NOTE};

	public static final ObjectAllocator<WDMarqueur> CREATOR = new MarkerAllocator();

	/**
	 * Created lazily by getGeoPosition. The first assignment stores a clone, and later assignments
	 * copy values into this same object.
	 */
	private WDGeoPosition geoPosition;
	private WDObjet image;
	private WDCallback actionClic;
	private WDCallback actionDeplacement;
	/**
	 * PROP_ALTITUDE reads and writes this field.
	 */
	private int altitude2;
	/**
	 * Kept within 0 to 100 by setOpacite; reset sets it to 100.
	 */
	private int opacite;
	/**
	 * PROP_VISIBLE reads and writes this field. The inherited visible field is separate and is
	 * copied only in copyFrom.
	 */
	private boolean visible2;
	private boolean deplacable = false;
	private boolean avecPopup;
	private WDObjet note = null;

	@Override
	protected int getTypeCode()
	{
		return 2011;
	}

	@Override
	public void release()
	{
		// Drops references only. Numbers and flags keep their values, unlike reset.
		name = null;
		description = null;
		image = null;
		actionCallback = null;
		actionClic = null;
		actionDeplacement = null;
		geoPosition = null;
		note = null;
	}

	@Override
	protected void reset()
	{
		// The parent's fields are reset first, then the marker defaults are applied: fully opaque,
		// hidden, not draggable, no popup.
		super.reset();
		actionClic = null;
		actionDeplacement = null;
		image = null;
		geoPosition = null;
		altitude2=0;
		opacite = 100;
		visible2 = false;
		deplacable = false;
		avecPopup = false;
		note = null;
	}

	private void setGeoPosition(WDObjet p_element)
	{
		WDGeoPosition nodePosition = p_element.checkType(WDGeoPosition.class);
		if (nodePosition != null)
		{
			// Copying into an existing position means any reference already returned by
			// getProp(PROP_POSITION) sees the new coordinates.
			if (geoPosition == null)
				geoPosition = (WDGeoPosition)nodePosition.getClone();
			else
				geoPosition.setValeur(nodePosition);
		}
		else
			WDErreurManager.reportError(MessageFormatter.getErrorMessage(labels[2],p_element.getValeur().getNomType(),MessageFormatter.getMessage(labels[1])));
	}

	private WDGeoPosition getGeoPosition()
	{
		if (geoPosition == null)
			geoPosition = new WDGeoPosition();
		return geoPosition;
	}

	@Override
	public WDObjet getProp(EWDPropriete p_enumPropriete)
	{
		WDObjet wdResultat;
		switch (p_enumPropriete)
		{
			case PROP_ACTIONCLIC:
				// When no callback is set, an empty string is returned instead of null, so callers
				// always get a value.
				wdResultat = actionClic != null ? new WDProcedure(
						actionClic) : new WDChaine();
				break;
			case PROP_ACTIONDEPLACEMENT:
				wdResultat = actionDeplacement != null ? new WDProcedure(
						actionDeplacement) : new WDChaine();
				break;
			case PROP_ALTITUDE:
				wdResultat = new WDEntier4(getAltitude());
				break;
			case PROP_IMAGE:
			{
				WDObjet wdImage = getImage();
				// An image that was never set is reported as an empty string, in the same way as
				// the callbacks.
				wdResultat = wdImage != null ? wdImage : new WDChaine();
				break;
			}
			case PROP_OPACITE:
				wdResultat = new WDEntier4(getOpacite());
				break;
			case PROP_POSITION:
				wdResultat = getGeoPosition();
				break;
			case PROP_VISIBLE:
				wdResultat = new WDBooleen(getVisible());
				break;
			case PROP_DEPLACABLE:
				wdResultat = new WDBooleen(getDeplacable());
				break;
			case PROP_AVECPOPUP:
				wdResultat = new WDBooleen(getAvecPopup());
				break;
			case PROP_NOTE:
				wdResultat = getNote();
				break;
			default:
				wdResultat = super.getProp(p_enumPropriete);
		}
		return wdResultat;
	}

	private void setActionClic(WDObjet p_wdValeur)
	{
		// Accepts a procedure value directly, otherwise a procedure name as a string. An empty
		// string clears the callback instead of resolving a procedure.
		WDProcedure nodeProc = p_wdValeur.checkType(WDProcedure.class);
		if (nodeProc == null)
		{
			String sProcedure = p_wdValeur.getString();
			if (StringUtils.isEmpty(sProcedure))
				nodeProc = null;
			else
				nodeProc = p_wdValeur.getProcedure();
		}
		// getCallback(-1) turns the procedure into the callback stored for click events.
		actionClic = nodeProc != null ? nodeProc.getCallback(-1) : null;
	}

	private void setAltitude2(int p_wdValeur)
	{
		altitude2 = p_wdValeur;
	}

	@Override
	public void setProp(EWDPropriete p_propriete, WDObjet p_wdValeur)
	{
		switch (p_propriete)
		{
			case PROP_ACTIONCLIC:
				setActionClic(p_wdValeur);
				break;
			case PROP_ACTIONDEPLACEMENT:
				setActionDeplacement(p_wdValeur);
				break;
			case PROP_ALTITUDE:
				setAltitude2(p_wdValeur.getInt());
				break;
			case PROP_IMAGE:
				setImage(p_wdValeur);
				break;
			case PROP_OPACITE:
				setOpacite(p_wdValeur.getInt());
				break;
			case PROP_POSITION:
				setGeoPosition(p_wdValeur);
				break;
			case PROP_VISIBLE:
				setVisible2(p_wdValeur.getBoolean());
				break;
			case PROP_DEPLACABLE:
				setDeplacable(p_wdValeur.getBoolean());
				break;
			case PROP_AVECPOPUP:
				setAvecPopup(p_wdValeur.getBoolean());
				break;
			case PROP_NOTE:
				note = p_wdValeur.getClone();
			default:
				super.setProp(p_propriete, p_wdValeur);
		}
	}

	private void setVisible2(boolean p_visible)
	{
		visible2 = p_visible;
	}

	public void setLatLng(LatLng p_latLng)
	{
		// Writes into the existing position object rather than replacing it, so holders of that
		// object see the update.
		geoPosition.setLatitude(p_latLng.latitude);
		geoPosition.setLongitude(p_latLng.longitude);
	}

	@Override
	protected <T extends AbstractMapElement> void copyFrom(T p_source)
	{
		// The parent copies its own fields first. The marker fields are copied only when the
		// source really is a WDMarqueur.
		super.copyFrom(p_source);
		WDMarqueur nodeMarqueur = p_source.checkType(WDMarqueur.class);
		if (nodeMarqueur != null)
		{
			// Image and position are cloned, so the copies can be edited independently. The
			// callbacks below are shared references.
			image = nodeMarqueur.image != null ? nodeMarqueur.image
					.getClone() : null;
			description = nodeMarqueur.description;
			actionClic = nodeMarqueur.actionClic;
			actionDeplacement = nodeMarqueur.actionDeplacement;
			geoPosition = nodeMarqueur.geoPosition != null ? (WDGeoPosition) nodeMarqueur.geoPosition
					.getClone()
					: null;
			altitude2 = nodeMarqueur.altitude2;
			visible = nodeMarqueur.visible;
			deplacable = nodeMarqueur.deplacable;
			opacite = nodeMarqueur.opacite;
			visible2 = nodeMarqueur.visible2;
			avecPopup = nodeMarqueur.avecPopup;
		}
	}

	@Override
	public void setProp(EWDPropriete p_propriete,
			boolean p_valeur)
	{
		switch (p_propriete)
		{
			case PROP_VISIBLE:
				setVisible2(p_valeur);
				break;
			case PROP_DEPLACABLE:
				setDeplacable(p_valeur);
				break;
			case PROP_AVECPOPUP:
				setAvecPopup(p_valeur);
				break;
			default:
				super.setProp(p_propriete, p_valeur);
		}
	}

	public final void applyMarker(MapOverlayController p_renderer,
			Marker p_marker)
	{
		// Any other renderer type is ignored without error; the same holds for applyMarkerOptions.
		if (p_renderer instanceof MarqueurMapsView)
			((MarqueurMapsView) p_renderer).applyMarker(p_marker);
	}

	public final void applyMarkerOptions(MapOverlayController p_renderer,
			MarkerOptions p_markerOptions, WDChampCarteV2 p_champCarte)
	{
		if (p_renderer instanceof MarqueurMapsView)
			((MarqueurMapsView) p_renderer).applyMarkerOptions(p_markerOptions,p_champCarte);
	}

	@Override
	public void setProp(EWDPropriete p_enumPropriete,
			int p_vProp)
	{
		switch (p_enumPropriete)
		{
			case PROP_ALTITUDE:
				setAltitude2(p_vProp);
				break;
			case PROP_OPACITE:
				setOpacite(p_vProp);
				break;
			default:
				super.setProp(p_enumPropriete, p_vProp);
		}
	}

	public final boolean getAvecPopup()
	{
		return avecPopup;
	}

	@Override
	public String getSnippet()
	{
		return description;
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return properties;
	}

	private void setDeplacable(boolean p_deplacable)
	{
		deplacable = p_deplacable;
	}

	@Override
	public String getUniqueId()
	{
		// Built from the name and the class name. For example, two markers both named "A" get the
		// same id, "A" + SEPARATOR + "fr.pcsoft.wdjava.geo.map.WDMarqueur".
		return name + CoreConstants.SEPARATOR + getClass().getName();
	}

	public boolean getDeplacable()
	{
		return deplacable;
	}

	final boolean getVisible()
	{
		return visible2;
	}

	public WDObjet getNote()
	{
		// When no note is set, a new empty string is returned each time and is not stored.
		return note != null ? note : new WDChaine();
	}

	@Override
	public MapOverlayController createRenderer(WDChampCarteV2 p_champCarte)
	{		
		// The renderer gets the map of the control as well as the control itself, and holds this
		// marker as its source of data.
		return new MarqueurMapsView(p_champCarte.getMap(), this, p_champCarte);
	}

	final WDObjet getImage()
	{
		return image;
	}

	private void setActionDeplacement(WDObjet p_ad)
	{
		// Resolved the same way as the click action: procedure value, procedure name, or an empty
		// string to clear it.
		WDProcedure nodeProc = p_ad.checkType(WDProcedure.class);
		if (nodeProc == null)
		{
			String sActionDeplacement = p_ad.getString();
			if (StringUtils.isEmpty(sActionDeplacement))
				nodeProc = null;
			else
				nodeProc = p_ad.getProcedure();
		}
		actionDeplacement = nodeProc != null ? nodeProc.getCallback(-1) : null;
	}

	@Override
	public WDObjet getClone()
	{
		// The copy is made by passing this marker to setValeur on a new instance, rather than
		// through a superclass clone.
		WDMarqueur nodeObjet = new WDMarqueur();
		nodeObjet.setValeur(this);
		return nodeObjet;
	}

	private void setOpacite(int p_opacite)
	{
		// Clamps to the 0 to 100 range; for example, 150 becomes 100 and -5 becomes 0.
		opacite = Math.max(0, Math.min(100, p_opacite));
	}

	public WDCallback getActionClic()
	{
		return actionClic;
	}

	public WDCallback getActionDeplacement()
	{
		return actionDeplacement;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(labels[0]);
	}

	public void setNote(String p_note)
	{
		// Wraps the text in a WDChaine so getNote returns the same type as an assigned note.
		note = new WDChaine(p_note);
	}

	@Override
	public void setProp(EWDPropriete p_enumPropriete, String p_vProp)
	{
		switch (p_enumPropriete)
		{
			case PROP_NOTE:
				setNote(p_vProp);
				break;
			default:
			super.setProp(p_enumPropriete, p_vProp);
		}
	}

	private void setImage(WDObjet p_wdValeur)
	{
		// Stores a clone, so later changes to the caller's value do not affect the marker.
		image = p_wdValeur.getClone();
	}

	final int getAltitude()
	{
		return altitude2;
	}

	@Override
	public String getTitle()
	{
		return getName2();
	}

	private void setAvecPopup(boolean p_avecPopup)
	{
		avecPopup = p_avecPopup;
	}

	final int getOpacite()
	{
		return opacite;
	}

	@Override
	public LatLng getPosition()
	{
		// Reading the position creates an empty WDGeoPosition when none is set, so this call does
		// not return null.
		return getGeoPosition().toLatLng();
	}

	// XOR each character with a key that repeats every 5 characters
	private static String decrypt(char[] p_cryptedString)
	{
		// Changes the given array in place; the key character at position i depends on i % 5.
		for (int i = 0, longueur = p_cryptedString.length; longueur > i; i++)
		{
			char c = p_cryptedString[i];
			switch (i % 5)
			{
				case 0:
					p_cryptedString[i] = (char) (c ^ '"');
					break;
				case 1:
					p_cryptedString[i] = (char) (c ^ 'S');
					break;
				case 2:
					p_cryptedString[i] = (char) (c ^ 'F');
					break;
				case 3:
					p_cryptedString[i] = (char) (c ^ 'W');
					break;
				default:
					p_cryptedString[i] = (char) (c ^ '0');
			}
		}
		return new String(p_cryptedString).intern();
	}

	private static char[] toCharBuffer(String p_string)
	{
		// Only a one-character input is pre-XORed, with the key that decrypt applies at positions
		// i % 5 == 4; longer inputs pass through unchanged.
		char[] t = p_string.toCharArray();
		if (t.length == 1)
			t[0] ^= '0';
		return t;
	}
}
