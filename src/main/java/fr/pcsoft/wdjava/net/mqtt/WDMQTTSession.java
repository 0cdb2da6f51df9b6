/*
 * Binds an mqttSession variable to a native session identifier. The object exposes no properties,
 * since every property index request reports an error, and it identifies itself to the native side
 * by nature code 10 and subtype code 450; CREATOR is the shared allocator for this type.
 */
package fr.pcsoft.wdjava.net.mqtt;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type mqttSession : session MQTT tenue par le moteur natif (module 10) sous un identifiant ;
 * MqttNative s'y connecte, publie et s'abonne par cet identifiant.
 */
public class WDMQTTSession extends WDObjetPOOJNI
{
	public final static HandleAllocator<WDMQTTSession> CREATOR = new MqttSessionFactory();

	public WDMQTTSession()
	{
		super(new String[0], true);
	}

	public WDMQTTSession(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "mqttSession";
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		erreurPropriete(prop);
		return 0;
	}

	@Override
	protected int getNatureCode()
	{
		return 10;
	}

	@Override
	protected int getSubtypeCode()
	{
		return 450;
	}
}
