/*
 * Turns a map-language value into a Google Maps LatLng. Positions are read directly, while
 * addresses without a valid position and any other value are resolved by geocoding their text.
 * toLatLng checks the value's type in a fixed order and falls back to
 * AddressGeocoder.geocodeFirst, throwing GeoException when the geocoded address lacks coordinates.
 * createLatLng is the LatLng factory, and RouteFetchTask also uses it when it decodes route
 * points.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.geo.AddressGeocoder;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

class AddressLocator {
   /**
    * Message key for the geocoding failure, built once at class load by prepareChars and then
    * decryptString.
    */
   private static final String errorMessageKey = decryptString(prepareChars(""));

   private AddressLocator() {
   }

   /**
    * The map view argument is not kept, so construction is the same as with the private
    * constructor.
    */
   AddressLocator(CarteMapView ignored) {
      this();
   }

   /**
    * Type checks run in this order: plain position, address, marker, then any value as text. For
    * example, an address whose own position is valid returns that position and skips the geocoder,
    * while one with an invalid position is geocoded from getFullAddress().
    */
   LatLng toLatLng(WDObjet objet) throws GeoException {
      WDGeoPosition position = objet.checkType(WDGeoPosition.class);
      // A value that is a position but not an address has its location used as is. Addresses are
      // excluded here so that the validity check below applies to them.
      if (position != null && objet.checkType(WDAdresse.class) == null) {
         Location location = position.getLocation();
         return this.createLatLng(location.getLatitude(), location.getLongitude());
      }

      WDAdresse adresse = objet.checkType(WDAdresse.class);
      String text;
      if (adresse != null) {
         WDGeoPosition adressePosition = objet.checkType(WDGeoPosition.class);
         if (adressePosition != null && adressePosition.isValid()) {
            Location location = adressePosition.getLocation();
            return this.createLatLng(location.getLatitude(), location.getLongitude());
         }

         text = adresse.getFullAddress();
      } else {
         if (objet.checkType(WDMarqueur.class) != null) {
            // A marker's position comes from its PROP_POSITION property. If that is not a
            // position, the marker's string form is geocoded instead.
            WDGeoPosition marqueurPosition = objet.checkType(WDMarqueur.class).getProp(EWDPropriete.PROP_POSITION).checkType(WDGeoPosition.class);
            if (marqueurPosition != null) {
               Location location = marqueurPosition.getLocation();
               return this.createLatLng(location.getLatitude(), location.getLongitude());
            }
         }

         text = objet.getString();
      }

      // Only the first geocoder match is used. If it lacks latitude or longitude, the method
      // throws rather than return a partial point.
      Address address = AddressGeocoder.geocodeFirst(text);
      if (address.hasLatitude() && address.hasLongitude()) {
         return this.createLatLng(address.getLatitude(), address.getLongitude());
      }

      throw new GeoException(MessageFormatter.formatMessage(errorMessageKey, new String[0]));
   }

   /**
    * Used by toLatLng and by RouteFetchTask.decodePolyline for every decoded point.
    */
   LatLng createLatLng(double latitude, double longitude) {
      return new LatLng(latitude, longitude);
   }

   /**
    * XORs each character in place with one of five keys chosen by index modulo 5, then interns the
    * result. Index 4 keeps the initial key because that case has no branch.
    */
   private static String decryptString(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         char key = 66;
         switch(i % 5) {
         case 0:
            key = 27;
            break;
         case 1:
            key = 66;
            break;
         case 2:
            key = 97;
            break;
         case 3:
            key = 94;
         }

         buffer[i] = (char)(c ^ key);
      }

      return (new String(buffer)).intern();
   }

   /**
    * A one-character input is XORed once here before decryptString runs. Longer inputs pass
    * through unchanged, and the edit touches only the array from toCharArray, not the string.
    */
   private static char[] prepareChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 66);
      }

      return chars;
   }
}
