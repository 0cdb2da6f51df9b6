/*
 * Supplies WDMQTTSession instances to the handle allocator, either bound to an existing handle
 * through createByHandle or as a new session through create.
 */
package fr.pcsoft.wdjava.net.mqtt;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class MqttSessionFactory implements HandleAllocator<WDMQTTSession>
{

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.HandleAllocator#createByHandle(long)
	 */
	@Override
	public WDMQTTSession createByHandle(long p_handle)
	{
		return new WDMQTTSession(p_handle);
	}

	/**
	 * @see fr.pcsoft.wdjava.core.allocation.HandleAllocator#create()
	 */
	@Override
	public WDMQTTSession create()
	{
		return new WDMQTTSession();
	}

}
