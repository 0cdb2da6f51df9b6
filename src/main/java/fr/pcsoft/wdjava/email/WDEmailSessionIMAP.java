/*
 * Session type whose only differences from WDEmailSession are the subtype, native id and type name
 * it returns, and its allocator; all properties and their engine access are inherited.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;

/**
 * Variable de type emailSessionIMAP : session IMAP tenue par le module email (10) du moteur natif.
 */
@ApiClass(api = WDAPIEmail.class)
public class WDEmailSessionIMAP extends WDEmailSession
{
	/**
	 * Allocator through which instances of this type are built.
	 */
	public static final HandleAllocator<WDEmailSessionIMAP> CREATOR = new WDEmailSessionIMAPAllocator();

	public WDEmailSessionIMAP()
	{
		super();
	}

	public WDEmailSessionIMAP(long handle)
	{
		super(handle);
	}

	@Override
	protected int getSubType()
	{
		return 3;
	}

	@Override
	protected int getNativeId()
	{
		return 2044;
	}

	@Override
	public String getNomType()
	{
		return "emailSessionIMAP";
	}
}
