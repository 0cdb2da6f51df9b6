/*
 * Session type whose only differences from WDEmailSession are the subtype, native id and type name
 * it returns, and its allocator; all properties and their engine access are inherited.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;

/**
 * Variable de type emailSessionSMTP : session SMTP tenue par le module email (10) du moteur natif.
 */
@ApiClass(api = WDAPIEmail.class)
public class WDEmailSessionSMTP extends WDEmailSession
{
	/**
	 * Allocator through which instances of this type are built.
	 */
	public static final HandleAllocator<WDEmailSessionSMTP> CREATOR = new WDEmailSessionSMTPAllocator();

	public WDEmailSessionSMTP()
	{
		super();
	}

	public WDEmailSessionSMTP(long handle)
	{
		super(handle);
	}

	@Override
	protected int getSubType()
	{
		return 4;
	}

	@Override
	protected int getNativeId()
	{
		return 2042;
	}

	@Override
	public String getNomType()
	{
		return "emailSessionSMTP";
	}
}
