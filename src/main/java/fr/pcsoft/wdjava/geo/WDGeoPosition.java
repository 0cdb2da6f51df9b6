/*
 * WLanguage geoPosition object wrapping an Android Location, with a validity flag and a tracking
 * flag kept beside it. WLanguage reads and writes it through getProp and setProp, and other code
 * uses the typed getters, toLatLng and getLocation. setValeur is the single copy path, used by
 * opCopie and getClone, and it copies the Location so that no two positions share one. razVariable
 * returns the object to its empty, invalid state.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Type geoPosition : une position géographique (latitude, longitude, altitude, direction, précision,
 * vitesse, date de mesure), tenue dans une Location Android.
 */
public class WDGeoPosition extends WDObjetPOO implements fr.pcsoft.wdjava.core.poo.WDObjetCopiable {

	private static final EWDPropriete[] PROPRIETES = {
		EWDPropriete.PROP_LATITUDE, EWDPropriete.PROP_LONGITUDE, EWDPropriete.PROP_DIRECTION,
		EWDPropriete.PROP_PRECISION, EWDPropriete.PROP_VITESSE, EWDPropriete.PROP_DATEMESURE,
		EWDPropriete.PROP_ALTITUDEVALIDE, EWDPropriete.PROP_DIRECTIONVALIDE, EWDPropriete.PROP_PRECISIONVALIDE,
		EWDPropriete.PROP_VITESSEVALIDE, EWDPropriete.PROP_POSITIONVALIDE, EWDPropriete.PROP_ALTITUDE
	};

	private Location location;
	/**
	 * True once a real Location was given or a latitude or longitude has been set. Altitude and
	 * the other measures do not change it.
	 */
	private boolean valide;
	/** Position rendue par le suivi de position (LocationService). */
	private boolean tracked = false;

	public WDGeoPosition() {
		location = new Location("");
		valide = false;
	}

	public WDGeoPosition(Location location) {
		// The Location is copied, so later changes by the caller do not reach this position. A
		// null Location gives an empty, invalid position.
		this.location = location != null ? new Location(location) : new Location("");
		valide = location != null;
	}

	@Override
	protected int getTypeCode() {
		return 111;
	}

	@Override
	public String getNomType() {
		return "geoPosition";
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	/**
	 * Returns the internal Location itself, so changes made to it change this position directly.
	 */
	public Location getLocation() {
		return location;
	}

	public boolean isValid() {
		return valide;
	}

	public boolean isTracked() {
		return tracked;
	}

	public void setTracked(boolean tracked) {
		this.tracked = tracked;
	}

	public Double getLatitude() {
		return location.getLatitude();
	}

	public Double getLongitude() {
		return location.getLongitude();
	}

	public Double getAltitude() {
		return location.getAltitude();
	}

	/** Date de mesure (getDate() de WDObjet rend la valeur date en chaîne). */
	public Date getDateMesure() {
		return new Date(location.getTime());
	}

	public void setLatitude(double latitude) {
		location.setLatitude(latitude);
		// Setting either coordinate alone is enough to mark the position valid; the other keeps
		// its current value, 0 for a new object.
		valide = true;
	}

	public void setLongitude(double longitude) {
		location.setLongitude(longitude);
		valide = true;
	}

	public void setAltitude(double altitude) {
		location.setAltitude(altitude);
	}

	/** Date de mesure donnée en millisecondes depuis le 01/01/1970. */
	public void setTimestamp(String millisecondes) {
		// The text is trimmed and then parsed. Non-numeric text throws NumberFormatException.
		// "1700000000000" sets that many milliseconds since the epoch.
		location.setTime(Long.parseLong(millisecondes.trim()));
	}

	public LatLng toLatLng() {
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (PositionPropertyIndexMap.positionPropertyIndex[propriete.ordinal()]) {
			case 1: return new WDReel(location.getLatitude());
			case 2: return new WDReel(location.getLongitude());
			case 3: return new WDReel(location.getBearing());
			// Bearing, accuracy and speed are floats in Location; they are widened into WDReel.
			case 4: return new WDReel(location.getAccuracy());
			case 5: return new WDReel(location.getSpeed());
			case 6: {
				// The measurement time in milliseconds is turned into a date-time in the default
				// time zone of the Calendar.
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(location.getTime());
				return new WDDateHeure(c);
			}
			case 7: return new WDBooleen(location.hasAltitude());
			case 8: return new WDBooleen(location.hasBearing());
			case 9: return new WDBooleen(location.hasAccuracy());
			case 10: return new WDBooleen(location.hasSpeed());
			case 11: return new WDBooleen(valide);
			case 12: return new WDReel(location.getAltitude());
			default: return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (PositionPropertyIndexMap.positionPropertyIndex[propriete.ordinal()]) {
			// Going through setLatitude and setLongitude also marks the position valid. Cases 7 to
			// 11, the validity flags, cannot be written and go to the parent.
			case 1: setLatitude(valeur.getDouble()); break;
			case 2: setLongitude(valeur.getDouble()); break;
			// Values are narrowed to float for Location, so extra double precision is lost.
			case 3: location.setBearing((float) valeur.getDouble()); break;
			case 4: location.setAccuracy((float) valeur.getDouble()); break;
			case 5: location.setSpeed((float) valeur.getDouble()); break;
			case 6: {
				WDDateHeure d = new WDDateHeure(valeur);
				location.setTime(d.getCalendar().getTimeInMillis());
				break;
			}
			case 12: setAltitude(valeur.getDouble()); break;
			default: super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDGeoPosition p = valeur != null ? valeur.checkType(WDGeoPosition.class) : null;
		if (p == null) {
			super.setValeur(valeur);
			return;
		}
		// The Location is copied rather than shared, and the tracking flag travels with the copy.
		location = new Location(p.location);
		valide = p.valide;
		tracked = p.tracked;
	}

	@Override
	public void opCopie(WDObjet source) {
		setValeur(source);
	}

	@Override
	public WDObjet getClone() {
		WDGeoPosition p = new WDGeoPosition();
		p.setValeur(this);
		return p;
	}

	/**
	 * A fresh Location drops every measure, including time and altitude, not only the coordinates.
	 */
	@Override
	public void razVariable() {
		location = new Location("");
		valide = false;
		tracked = false;
	}

	@Override
	public String getString() {
		// An invalid position prints as an empty string. A valid one prints latitude and longitude
		// joined by a comma, for example "48.85,2.35".
		return valide ? location.getLatitude() + "," + location.getLongitude() : "";
	}
}
