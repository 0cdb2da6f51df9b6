/*
 * Exposes MQTT session operations as static entry points that follow one pattern: open a context
 * with ouvrirAvecIndicateurs and flag value 16, check the first argument with toMqttSession,
 * delegate to MQTTFonctions, then wrap the outcome in a WDBooleen or, for publishing, a WDEntier4.
 * An ExecutionListener thrown during the call goes to WDErreurManager.traiterException, and the
 * result is then read from the exception itself. The context is released in a finally block, so it
 * is freed on every path, including when another exception escapes. The shorter mqttPublie
 * overloads fill in defaults and funnel into the six-argument version.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.net.mqtt.MQTTFonctions;
import fr.pcsoft.wdjava.net.mqtt.WDMQTTSession;

public class WDAPIMQTT {
   /**
    * Holds the context names and message keys, resolved once at class load through preparer and
    * then dechiffrer. Each method reads a fixed slot, so reordering the entries changes which name
    * or message a method uses.
    */
   private static final String[] CHAINES = {dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer("")),
         dechiffrer(preparer(""))};

   public static WDObjet mqttAbonne(WDObjet objetSession, String topic, int qos, CallbackSource callback) {
      // The context is opened before the session check, and toMqttSession runs inside the try. An
      // error it raises therefore happens while the context is open, and liberer still follows.
      // The qos and callback values pass through unchanged to MQTTFonctions.abonner.
      WDContexte wdContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[5], 16);

      WDObjet resultat;
      try {
         resultat = new WDBooleen(MQTTFonctions.abonner(toMqttSession(objetSession), topic, qos, callback));
      } catch (ExecutionListener e) {
         WDErreurManager.traiterException(e);
         // On failure, the boolean result is whatever getResultatBooleen yields from the
         // exception, not a fixed false.
         resultat = new WDBooleen(e.getResultatBooleen());
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static void mqttDeconnecte(WDObjet objetSession) {
      // Unlike the other operations, this one returns nothing, so a failure is only routed to
      // traiterException.
      WDContexte wdContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[4], 16);

      try {
         MQTTFonctions.deconnecter(toMqttSession(objetSession));
      } catch (ExecutionListener e) {
         WDErreurManager.traiterException(e);
      } finally {
         wdContexte.liberer();
      }

   }

   public static WDObjet mqttConnecte(WDObjet objetSession) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[0], 16);

      WDObjet resultat;
      try {
         resultat = new WDBooleen(MQTTFonctions.connecter(toMqttSession(objetSession)));
      } catch (ExecutionListener e) {
         WDErreurManager.traiterException(e);
         resultat = new WDBooleen(e.getResultatBooleen());
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDObjet mqttDesabonne(WDObjet objetSession, String topic) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[6], 16);

      WDObjet resultat;
      try {
         // The topic string is passed on as given, with no null or empty check here.
         resultat = new WDBooleen(MQTTFonctions.desabonner(toMqttSession(objetSession), topic));
      } catch (ExecutionListener e) {
         WDErreurManager.traiterException(e);
         resultat = new WDBooleen(e.getResultatBooleen());
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDObjet mqttDesabonneTout(WDObjet objetSession) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[7], 16);

      WDObjet resultat;
      try {
         // No topic is taken, so MQTTFonctions.desabonnerTout alone decides what to drop for the
         // session.
         resultat = new WDBooleen(MQTTFonctions.desabonnerTout(toMqttSession(objetSession)));
      } catch (ExecutionListener e) {
         WDErreurManager.traiterException(e);
         resultat = new WDBooleen(e.getResultatBooleen());
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDObjet mqttPublie(WDObjet objetSession, String topic, WDObjet message, boolean retain, int qos, CallbackSource callback) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(CHAINES[8], 16);

      WDObjet resultat;
      try {
         // getDonneeBinaire converts the message object, so any WDObjet payload reaches
         // MQTTFonctions.publier as binary data. The integer result, or getReturnCode on failure,
         // is wrapped in a WDEntier4 instead of a boolean.
         resultat = new WDEntier4(MQTTFonctions.publier(toMqttSession(objetSession), topic, message.getDonneeBinaire(), retain, qos, callback));
      } catch (ExecutionListener e) {
         WDErreurManager.traiterException(e);
         resultat = new WDEntier4(e.getReturnCode());
      } finally {
         wdContexte.liberer();
      }

      return resultat;
   }

   public static WDObjet mqttPublie(WDObjet objetSession, String topic, WDObjet message, boolean retain, int qos) {
      // Adds a null callback to the given arguments.
      return mqttPublie(objetSession, topic, message, retain, qos, (CallbackSource)null);
   }

   public static WDObjet mqttPublie(WDObjet objetSession, String topic, WDObjet message, boolean retain) {
      // Uses qos 0 and no callback.
      return mqttPublie(objetSession, topic, message, retain, 0, (CallbackSource)null);
   }

   public static WDObjet mqttPublie(WDObjet objetSession, String topic, WDObjet message) {
      // Uses all defaults: for example, mqttPublie(s, t, m) runs as mqttPublie(s, t, m, false, 0,
      // null).
      return mqttPublie(objetSession, topic, message, false, 0, (CallbackSource)null);
   }

   // Reports an error when the argument is not an MQTT session.
   private static WDMQTTSession toMqttSession(WDObjet objetSession) {
      // A null argument skips checkType, and a null from checkType is treated as a type mismatch.
      WDMQTTSession mqttSession = objetSession != null ? objetSession.checkType(WDMQTTSession.class) : null;
      if (mqttSession == null) {
         // The error carries two messages. The first names the parameter position, fixed at 1
         // because the session is always the first argument. The second names the actual type,
         // which is empty when the argument is null.
         WDErreurManager.declencherErreur(new String[]{MessageFormatter.getMessage(CHAINES[2], String.valueOf(1)), MessageFormatter.getMessage(CHAINES[3], objetSession != null ? objetSession.getNomType() : "", MessageFormatter.chargerMessage(CHAINES[1], new String[0]))});
      }

      return mqttSession;
   }

   // Decodes a string with a repeating five-value XOR key.
   private static String dechiffrer(char[] caracteres) {
      int longueur = caracteres.length;

      // Rewrites the given array in place, XORing each character with the key picked by its index
      // modulo 5. For example, index 7 uses 74 and index 10 wraps back to 81.
      for(int index = 0; longueur > index; ++index) {
         char caractere = caracteres[index];
         byte cle;
         switch(index % 5) {
         case 0:
            cle = 81;
            break;
         case 1:
            cle = 106;
            break;
         case 2:
            cle = 74;
            break;
         case 3:
            cle = 91;
            break;
         default:
            cle = 125;
         }

         caracteres[index] = (char)(caractere ^ cle);
      }

      // intern returns the pooled instance, so equal decoded strings share one object.
      return (new String(caracteres)).intern();
   }

   private static char[] preparer(String chaine) {
      // toCharArray gives a fresh array for dechiffrer to overwrite.
      char[] caracteres = chaine.toCharArray();
      // Only a one-character input gets this extra XOR with 125. dechiffrer then XORs that
      // character again with its index-0 key, 81.
      if (caracteres.length == 1) {
         caracteres[0] = (char)(caracteres[0] ^ 125);
      }

      return caracteres;
   }
}
