/*
 * Forwards each WLangage MQTT call to MqttNative. A subscribe or unsubscribe that succeeds also
 * updates a per-session set of topics, which desabonnerTout later replays one topic at a time.
 * That map is the only shared state: every access to it is synchronized on the map because
 * WeakHashMap is not thread-safe, while the native calls run outside the lock.
 */
package fr.pcsoft.wdjava.net.mqtt;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Fonctions MQTT du WLangage (MQTTConnecte, MQTTAbonne, MQTTPublie...) sur une session tenue par le moteur natif
 * ({@link MqttNative}). Les sujets auxquels chaque session est abonnée sont retenus ici pour MQTTDésabonneTout,
 * que le moteur ne fournit pas.
 */
public final class MQTTFonctions
{
	/**
	 * Weak keys drop a session's entry once the session is no longer reachable elsewhere; each
	 * LinkedHashSet keeps topics in subscription order and ignores a topic subscribed twice.
	 */
	private static final Map<WDMQTTSession, Set<String>> abonnements = new WeakHashMap<WDMQTTSession, Set<String>>();

	private MQTTFonctions()
	{
	}

	public static boolean connecter(WDMQTTSession session) throws ExecutionListener
	{
		return MqttNative.connect(session);
	}

	public static void deconnecter(WDMQTTSession session) throws ExecutionListener
	{
		MqttNative.disconnect(session);
		synchronized (abonnements)
		{
			// The entry is removed only after the native disconnect returns normally, so an
			// exception from it leaves the recorded topics in place.
			abonnements.remove(session);
		}
	}

	public static boolean abonner(WDMQTTSession session, String topic, int qos, CallbackSource callback) throws ExecutionListener
	{
		boolean ok = MqttNative.subscribe(session, topic, qos, callback);
		if (ok)
		{
			synchronized (abonnements)
			{
				Set<String> sujets = abonnements.get(session);
				if (sujets == null)
				{
					sujets = new LinkedHashSet<String>();
					abonnements.put(session, sujets);
				}
				sujets.add(topic);
			}
		}
		return ok;
	}

	public static boolean desabonner(WDMQTTSession session, String topic) throws ExecutionListener
	{
		boolean ok = MqttNative.unsubscribe(session, topic);
		if (ok)
		{
			synchronized (abonnements)
			{
				Set<String> sujets = abonnements.get(session);
				if (sujets != null)
					sujets.remove(topic);
			}
		}
		return ok;
	}

	/** Désabonne la session de tous les sujets auxquels elle s'est abonnée ; faux si un désabonnement échoue. */
	public static boolean desabonnerTout(WDMQTTSession session) throws ExecutionListener
	{
		ArrayList<String> sujets;
		synchronized (abonnements)
		{
			Set<String> s = abonnements.get(session);
			// The set is copied under the lock because desabonner removes entries from that same
			// set while the loop below runs.
			sujets = s != null ? new ArrayList<String>(s) : new ArrayList<String>();
		}
		boolean ok = true;
		for (String topic : sujets)
			ok = desabonner(session, topic) && ok;
		return ok;
	}

	/** Publie le message ; rend l'identifiant du message donné par le moteur. */
	public static int publier(WDMQTTSession session, String topic, byte[] message, boolean retain, int qos, CallbackSource callback) throws ExecutionListener
	{
		return MqttNative.publish(session, topic, message, retain, qos, callback);
	}
}
