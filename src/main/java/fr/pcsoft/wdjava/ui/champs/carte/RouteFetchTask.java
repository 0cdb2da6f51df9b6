/*
 * Downloads a route description as XML on a background thread and decodes its encoded polylines
 * into a list of LatLng points. doInBackground posts to the given URL and walks the XML with a
 * pull parser, tracking which known tags are open as a bit set. It decodes text only inside the
 * exact polyline tag path, and reads status and message texts directly under the root. Any
 * exception, or a non-success status with a message, is stored on the result as its error.
 * fetchRoute must be the entry point, since it sets the AddressLocator used to build points before
 * starting the task.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;

import java.io.StringReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class RouteFetchTask extends AsyncTask<String, Void, LatLngListResult> {
   /**
    * Status text compared case-insensitively to decide whether the response reports success.
    */
   private static final String successStatus = decryptString(prepareChars(""));
   /**
    * Each tag gets a distinct power of two as its second argument, read back through
    * RouteTag.getFlag as its bit in openTags.
    */
   private static final RouteTag rootTag = new RouteTag(decryptString(prepareChars("")), 1, null);
   private static final RouteTag pathTagLevel1 = new RouteTag(decryptString(prepareChars("")), 2, null);
   private static final RouteTag pathTagLevel2 = new RouteTag(decryptString(prepareChars("")), 4, null);
   private static final RouteTag pathTagLevel3 = new RouteTag(decryptString(prepareChars("")), 8, null);
   private static final RouteTag pathTagLevel4 = new RouteTag(decryptString(prepareChars("")), 16, null);
   private static final RouteTag polylineTag = new RouteTag(decryptString(prepareChars("")), 32, null);
   private static final RouteTag statusTag = new RouteTag(decryptString(prepareChars("")), 64, null);
   private static final RouteTag messageTag = new RouteTag(decryptString(prepareChars("")), 128, null);
   /**
    * Set by fetchRoute before execute. decodePolyline calls createLatLng on it for every point.
    */
   private AddressLocator listener = null;

   @Override
   protected LatLngListResult doInBackground(String... urls) {
      String status = "";
      String statusMessage = "";
      LatLngListResult result = new LatLngListResult();

      try {
         HttpResponse response = (new DefaultHttpClient()).execute(new HttpPost(urls[0]));
         HttpEntity entity = response.getEntity();
         String content = EntityUtils.toString(entity);
         XmlPullParserFactory factory;
         (factory = XmlPullParserFactory.newInstance()).setNamespaceAware(true);
         XmlPullParser parser = factory.newPullParser();
         parser.setInput(new StringReader(content));
         int eventType = parser.getEventType();
         // Bit set of the tags currently open
         int openTags = 0;

         // Event codes are XmlPullParser constants: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG and
         // 4 TEXT. Other events fall through the switch untouched.
         while(eventType != 1) {
            switch(eventType) {
            case 2:
               String startName;
               int startFlag;
               // Start tags set their bit. Unknown tags leave openTags unchanged, so they do not
               // block matching.
               if ((startName = parser.getName()).equals(rootTag.toString())) {
                  openTags |= RouteTag.getFlag(rootTag);
                  break;
               }

               if (startName.equals(pathTagLevel1.toString())) {
                  startFlag = RouteTag.getFlag(pathTagLevel1);
               } else if (startName.equals(pathTagLevel2.toString())) {
                  startFlag = RouteTag.getFlag(pathTagLevel2);
               } else if (startName.equals(pathTagLevel3.toString())) {
                  startFlag = RouteTag.getFlag(pathTagLevel3);
               } else if (startName.equals(pathTagLevel4.toString())) {
                  startFlag = RouteTag.getFlag(pathTagLevel4);
               } else if (startName.equals(polylineTag.toString())) {
                  startFlag = RouteTag.getFlag(polylineTag);
               } else if (startName.equals(polylineTag.toString())) {
                  startFlag = RouteTag.getFlag(polylineTag);
               } else if (startName.equals(statusTag.toString())) {
                  startFlag = RouteTag.getFlag(statusTag);
               } else {
                  if (!startName.equals(messageTag.toString())) {
                     break;
                  }

                  startFlag = RouteTag.getFlag(messageTag);
               }

               openTags |= startFlag;
               break;
            case 3:
               String endName;
               int endFlag;
               if ((endName = parser.getName()).equals(rootTag.toString())) {
                  endFlag = RouteTag.getFlag(rootTag);
               } else if (endName.equals(pathTagLevel1.toString())) {
                  endFlag = RouteTag.getFlag(pathTagLevel1);
               } else if (endName.equals(pathTagLevel2.toString())) {
                  endFlag = RouteTag.getFlag(pathTagLevel2);
               } else if (endName.equals(pathTagLevel3.toString())) {
                  endFlag = RouteTag.getFlag(pathTagLevel3);
               } else if (endName.equals(pathTagLevel4.toString())) {
                  endFlag = RouteTag.getFlag(pathTagLevel4);
               } else if (endName.equals(polylineTag.toString())) {
                  endFlag = RouteTag.getFlag(polylineTag);
               } else if (endName.equals(statusTag.toString())) {
                  endFlag = RouteTag.getFlag(statusTag);
               } else {
                  if (!endName.equals(messageTag.toString())) {
                     break;
                  }

                  endFlag = RouteTag.getFlag(messageTag);
               }

               // An end tag clears only its own bit.
               openTags = ~endFlag & openTags;
               break;
            case 4:
               // This is an equality test, not a subset test. Polyline text counts only when
               // exactly the root, the four path levels and the polyline tag are open. Every match
               // appends to the same result, so several polylines join into one list in document
               // order.
               if (openTags == (RouteTag.getFlag(rootTag) | RouteTag.getFlag(pathTagLevel1) | RouteTag.getFlag(pathTagLevel2)
                     | RouteTag.getFlag(pathTagLevel3) | RouteTag.getFlag(pathTagLevel4) | RouteTag.getFlag(polylineTag))) {
                  this.decodePolyline(parser.getText().trim(), result);
               } else if (openTags == (RouteTag.getFlag(rootTag) | RouteTag.getFlag(statusTag))) {
                  status = parser.getText().trim();
               } else if (openTags == (RouteTag.getFlag(rootTag) | RouteTag.getFlag(messageTag))) {
                  statusMessage = parser.getText().trim();
               }
               break;
            }

            int next = parser.next();
            eventType = next;
         }
      } catch (Exception e) {
         // An exception from the request, parsing or decoding ends the walk, but points decoded
         // before it stay in the result.
         result.setError(e);
      }

      // A failing status without a message sets no error here, and a success status never does.
      if (!StringUtils.isEmpty(status) && !status.equalsIgnoreCase(successStatus) && !StringUtils.isEmpty(statusMessage)) {
         result.setError(new GeoException(statusMessage));
      }

      return result;
   }

   /**
    * Decodes an encoded polyline into the list; coordinates are stored in 1e-5 degree units.
    */
   private void decodePolyline(String encodedPath, List<LatLng> array) {
      // Each point is two variable-length numbers, the latitude delta then the longitude delta,
      // and lat and lng accumulate those deltas.
      int length = encodedPath.length();
      int index = 0;
      int lat = 0;
      int lng = 0;

      while(index < length) {
         int value = 0;
         int shift = 0;

         int chunk;
         do {
            int position = index++;
            // Each character minus 63 gives a 6-bit chunk. Its low 5 bits are data, added least
            // significant first, and a chunk of 32 or more means another chunk follows. For
            // example, 'A' is 65, giving chunk 2, which is the last chunk, so the value is 2.
            chunk = encodedPath.charAt(position) - 63;
            value |= (chunk & 31) << shift;
            shift += 5;
         } while(chunk >= 32);

         // Sign decoding: an even value v adds v >> 1, and an odd value adds ~(v >> 1). For
         // example, value 2 adds 1 and value 3 adds -2.
         lat += 0 != (value & 1) ? ~(value >> 1) : value >> 1;
         value = 0;
         shift = 0;

         do {
            int position = index++;
            chunk = encodedPath.charAt(position) - 63;
            value |= (chunk & 31) << shift;
            shift += 5;
         } while(chunk >= 32);

         lng += 0 != (value & 1) ? ~(value >> 1) : value >> 1;
         // Dividing by 100000 gives degrees, so the lat of 1 from 'A' becomes 0.00001. A string
         // that ends in the middle of a point makes charAt throw, and doInBackground records that
         // as the error.
         array.add(this.listener.createLatLng((double)lat / (double)100000, (double)lng / (double)100000));
      }

   }

   /**
    * Stores the point factory before execute so the background thread sees it. An AsyncTask can be
    * executed only once, so each fetch needs a new instance.
    */
   public void fetchRoute(String url, AddressLocator adapter) {
      this.listener = adapter;
      this.execute(new String[]{url});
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
            key = 12;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 26;
            break;
         case 3:
            key = 74;
            break;
         default:
            key = 25;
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
         chars[0] = (char)(chars[0] ^ 25);
      }

      return chars;
   }
}
