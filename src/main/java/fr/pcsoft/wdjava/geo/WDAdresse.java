/*
 * WLanguage Adresse object holding text fields for an address plus a WDGeoPosition. It is filled
 * either from an Android geocoder Address or by WLanguage property access through getProp and
 * setProp. Assignment and cloning go through setValeur, which copies the fields and clones the
 * position. When the object is asked for as a geoPosition, checkType hands out the inner position
 * instead.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;
import android.location.Location;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Type Adresse : rue, ville, code postal, région, pays, position géographique, étiquette et type d'une
 * adresse (rendue par le géocodage, GeocodeRequest).
 */
public class WDAdresse extends WDObjetPOO {

	/**
	 * Properties this object exposes. getProp and setProp map them to case numbers through
	 * AddressPropertyIndexMap.
	 */
	private static final EWDPropriete[] PROPRIETES = {
		EWDPropriete.PROP_RUE, EWDPropriete.PROP_VILLE, EWDPropriete.PROP_CODEPOSTAL, EWDPropriete.PROP_REGION,
		EWDPropriete.PROP_PAYS, EWDPropriete.PROP_POSITION, EWDPropriete.PROP_ETIQUETTE, EWDPropriete.PROP_TYPE
	};

	private String rue = "";
	private String ville = "";
	private String codePostal = "";
	private String region = "";
	private String pays = "";
	private String etiquette = "";
	private int type = 0;
	/**
	 * Starts as a default, invalid position, and stays so unless the geocoder supplies both
	 * latitude and longitude.
	 */
	private WDGeoPosition position = new WDGeoPosition();

	public WDAdresse() {
	}

	/** Adresse rendue par le géocodeur Android. */
	public WDAdresse(Address adresse) {
		StringBuilder lignes = new StringBuilder();
		// getMaxAddressLineIndex is -1 when the Address has no lines, so the loop then leaves
		// lignes empty. The lines are joined with '\n'.
		for (int i = 0; i <= adresse.getMaxAddressLineIndex(); i++) {
			if (lignes.length() > 0) {
				lignes.append('\n');
			}
			lignes.append(adresse.getAddressLine(i));
		}
		// With a thoroughfare the street is built from the number and the street name, for example
		// "12" and "Rue X" give "12 Rue X". Without one, all address lines are used instead.
		rue = adresse.getThoroughfare() != null ? (adresse.getSubThoroughfare() != null ? adresse.getSubThoroughfare() + " " : "") + adresse.getThoroughfare() : lignes.toString();
		ville = nonNull(adresse.getLocality());
		codePostal = nonNull(adresse.getPostalCode());
		region = nonNull(adresse.getAdminArea());
		pays = nonNull(adresse.getCountryName());
		etiquette = nonNull(adresse.getFeatureName());
		// Both coordinates are needed. A Location with an empty provider name carries them, and
		// the WDGeoPosition built from it is marked valid.
		if (adresse.hasLatitude() && adresse.hasLongitude()) {
			Location l = new Location("");
			l.setLatitude(adresse.getLatitude());
			l.setLongitude(adresse.getLongitude());
			position = new WDGeoPosition(l);
		}
	}

	private static String nonNull(String s) {
		return s != null ? s : "";
	}

	@Override
	protected int getTypeCode() {
		return 111;
	}

	@Override
	public String getNomType() {
		return "Adresse";
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	/** La position de l'adresse quand on la demande comme geoPosition. */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T checkType(Class<T> classe) {
		if (classe == WDGeoPosition.class) {
			// Returns the inner instance itself, not a copy, so changes made through it change
			// this address's position. getProp case 6 does the same.
			return (T) position;
		}
		return super.checkType(classe);
	}

	/** Adresse complète sur une ligne (pour la géolocaliser). */
	public String getFullAddress() {
		StringBuilder s = new StringBuilder();
		// Empty parts are skipped along with their separator. Street "12 Rue X", postal code
		// "75001" and city "Paris" give "12 Rue X, 75001, Paris".
		for (String partie : new String[] { rue, codePostal, ville, region, pays }) {
			if (partie.length() > 0) {
				if (s.length() > 0) {
					s.append(", ");
				}
				s.append(partie);
			}
		}
		return s.toString();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// A property whose table entry matches none of the cases, including 0, goes to the parent
		// class.
		switch (AddressPropertyIndexMap.addressPropertyIndex[propriete.ordinal()]) {
			case 1: return new WDChaineU(rue);
			case 2: return new WDChaineU(ville);
			case 3: return new WDChaineU(codePostal);
			case 4: return new WDChaineU(region);
			case 5: return new WDChaineU(pays);
			case 6: return position;
			case 7: return new WDChaineU(etiquette);
			case 8: return new WDEntier4(type);
			default: return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (AddressPropertyIndexMap.addressPropertyIndex[propriete.ordinal()]) {
			case 1: rue = valeur.getString(); break;
			case 2: ville = valeur.getString(); break;
			case 3: codePostal = valeur.getString(); break;
			case 4: region = valeur.getString(); break;
			case 5: pays = valeur.getString(); break;
			case 6: position.setValeur(valeur); break;
			case 7: etiquette = valeur.getString(); break;
			case 8: type = valeur.getInt(); break;
			default: super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Any object that checkType resolves to a WDAdresse is copied field by field; other values
		// are left to the parent's assignment.
		WDAdresse a = valeur != null ? valeur.checkType(WDAdresse.class) : null;
		if (a == null) {
			super.setValeur(valeur);
			return;
		}
		rue = a.rue;
		ville = a.ville;
		codePostal = a.codePostal;
		region = a.region;
		pays = a.pays;
		etiquette = a.etiquette;
		type = a.type;
		// The position is cloned so that the two addresses never share one mutable WDGeoPosition;
		// the strings can be shared because they are immutable.
		position = (WDGeoPosition) a.position.getClone();
	}

	@Override
	public WDObjet getClone() {
		WDAdresse a = new WDAdresse();
		a.setValeur(this);
		return a;
	}

	@Override
	public String getString() {
		return getFullAddress();
	}
}
