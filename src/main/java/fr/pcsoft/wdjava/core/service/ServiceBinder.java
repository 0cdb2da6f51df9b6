/*
 * Binder returned to local clients so that they can call getService and reach the WDServiceLocal
 * instance directly.
 */
package fr.pcsoft.wdjava.core.service;

import android.os.Binder;

/**
 * Lien rendu par le service local à qui s'y attache : il donne accès au service lui-même.
 */
public class ServiceBinder extends Binder
{
	private final WDServiceLocal service;

	public ServiceBinder(WDServiceLocal service)
	{
		this.service = service;
	}

	public WDServiceLocal getService()
	{
		return service;
	}
}
