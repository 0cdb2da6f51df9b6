/*
 * Exposes the header property of a WDHTTPReponse as a JNI-backed collection of WDChaine elements,
 * not a JNI array.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

class ResponseHeaderProperty extends JniCollection
{
	final WDHTTPReponse response;

	@Override
	protected int getJniMemberId()
	{
		return response.getPropertyIndex(EWDPropriete.PROP_ENTETE);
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

	ResponseHeaderProperty(WDHTTPReponse p_response)
	{
		// The response goes to the base constructor and is also kept here, because getJniMemberId
		// resolves PROP_ENTETE on it at each call.
		super(p_response);
		response=p_response;
	}

	@Override
	protected boolean isJniArray()
	{
		return false;
	}

}
