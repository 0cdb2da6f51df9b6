/*
 * Supplies custom info-window contents for map markers by loading an internal window, named at
 * construction, for the marker's WDMarqueur. That window is torn down when the info window closes.
 * getInfoContents resolves the marker from its tag through champCarte.getMapObject, loads the
 * window and records it in windowsByMarker; onInfoWindowClose removes it from that map and
 * releases it. Clicks on an info window run the marker's getActionDeplacement callback through the
 * map field. The constructor registers this object as the map's close and click listener.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

import java.util.HashMap;
import java.util.Map;

final class InfoWindowHandler implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowCloseListener, GoogleMap.OnInfoWindowClickListener {
   /**
    * Assertion messages: index 0 for a marker without a tag, 1 for a tag with no matching marker,
    * and 2 for a close with no recorded window.
    */
   private static final String[] strings = new String[]{decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars(""))};
   /**
    * Links each marker whose contents were built here to its internal window, so onInfoWindowClose
    * can release the right one.
    */
   private Map<Marker, WDFenetreInterne> windowsByMarker = null;
   private String fenetreName;
   final WDChampCarteV2 champCarte;

    InfoWindowHandler(WDChampCarteV2 champCarte, String fenetreName, GoogleMap map) {
      this.champCarte = champCarte;
      this.windowsByMarker = new HashMap<>();
      this.fenetreName = fenetreName;
      map.setOnInfoWindowCloseListener(this);
      map.setOnInfoWindowClickListener(this);
   }

   @Override
   public View getInfoContents(Marker m) {
      // With no window name, returning null lets Google Maps show its default contents.
      if (StringUtils.isEmpty(this.fenetreName)) {
         return null;
      } else {
         Object tag = m.getTag();
         DebugAssertLog.assertNotNull(tag, strings[0]);
         if (tag == null) {
            return null;
         } else {
            // The tag's string form is the key passed to getMapObject.
            WDMarqueur marqueur = this.champCarte.getMapObject(tag.toString(), WDMarqueur.class);
            DebugAssertLog.assertNotNull(marqueur, strings[1]);
            if (marqueur != null) {
               WDFenetre fenetreMere = this.champCarte.getFenetreMere();
               // A new internal window is loaded each time contents are requested. If loading
               // fails, returning null falls back to the default contents.
               WDFenetreInterne fenetreInterne = WDFenetreInterne.loadAndInit(this.fenetreName, fenetreMere, marqueur);
               if (fenetreInterne != null) {
                  // Recorded before returning so the close handler can find and release this
                  // window.
                  this.windowsByMarker.put(m, fenetreInterne);
                  return fenetreInterne.getCompPrincipal();
               }
            }

            return null;
         }
      }
   }

   @Override
   public View getInfoWindow(Marker m) {
      // Returning null keeps the default info-window frame, so Google Maps asks getInfoContents
      // for the inner view.
      return null;
   }

   @Override
   public void onInfoWindowClick(Marker m) {
      Object tag = m.getTag();
      DebugAssertLog.assertNotNull(tag, strings[0]);
      if (tag != null) {
         WDMarqueur marqueur = this.champCarte.getMapObject(tag.toString(), WDMarqueur.class);
         DebugAssertLog.assertNotNull(marqueur, strings[1]);
         if (marqueur != null) {
            WDCallback callback = marqueur.getActionDeplacement();
            if (callback != null) {
               // Runs the callback as an event of the map field with event code 1158, passing the
               // marker.
               this.champCarte.executeMapObjectEventCallbackAsPCode(1158, callback, marqueur);
            }
         }

      }
   }

   @Override
   public void onInfoWindowClose(Marker m) {
      // Because the entry is removed first, a second close for the same marker finds nothing and
      // only triggers the assertion.
      WDFenetreInterne fenetreInterne = this.windowsByMarker.remove(m);
      DebugAssertLog.assertNotNull(fenetreInterne, strings[2]);
      if (fenetreInterne != null) {
         // Runs the window's code for event 2 and saves its values before detaching it from the
         // parent window, so the window is still attached while they run.
         fenetreInterne.appelPCode(2);
         fenetreInterne.sauverValeur();
         WDFenetre fenetreMere = this.champCarte.getFenetreMere();
         if (fenetreMere != null) {
            fenetreMere.supprimerFenetreInterne(fenetreInterne);
         }

      }
   }

   /**
    * XORs each character in place with one of five keys chosen by index modulo 5, then interns the
    * result.
    */
   private static String decryptString(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         char key = 0;
         switch(i % 5) {
         case 0:
            key = 75;
            break;
         case 1:
            key = 9;
            break;
         case 2:
            key = 23;
            break;
         case 3:
            key = 35;
            break;
         default:
            key = 37;
         }

         buffer[i] = (char)(c ^ key);
      }

      return (new String(buffer)).intern();
   }

   /**
    * A one-character input is XORed once here before decryptString runs. Longer inputs pass
    * through unchanged.
    */
   private static char[] prepareChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 37);
      }

      return chars;
   }
}
