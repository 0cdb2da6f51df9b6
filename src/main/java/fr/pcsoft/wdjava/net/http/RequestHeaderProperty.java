/*
 * Exposes the header property of a WDHTTPRequete as a JNI-backed collection of WDChaine elements,
 * and reports that it is not a JNI array.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

class RequestHeaderProperty extends JniCollection
{
	final WDHTTPRequete request;
	
	RequestHeaderProperty(WDHTTPRequete p_request)
	{
		// The request goes to the base constructor and is also kept here, because getJniMemberId
		// resolves PROP_ENTETE on it at each call.
		super(p_request);
		request = p_request;
	}

	@Override
	protected int getJniMemberId()
	{
		return request.getPropertyIndex(EWDPropriete.PROP_ENTETE);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass()
	{
		return WDChaine.class;
	}
	
	@Override
	public int getTypeElement()
	{
		return WDChaine.getTypeCode();
	}

	
	@Override
	protected boolean isJniArray()
	{
		return false;
	}

}
