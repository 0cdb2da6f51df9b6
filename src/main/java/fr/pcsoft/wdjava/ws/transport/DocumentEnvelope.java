/*
 * Serializes the SOAP body for document-style operations. writeBody looks for a marshal registered
 * for the outgoing body object and lets it write the instance. Only when there is none does it
 * write the body as an object. SoapRequest creates this envelope when the operation style is
 * DOCUMENT and passes itself in, where it is kept in the request field.
 */
package fr.pcsoft.wdjava.ws.transport;

import java.io.IOException;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

class DocumentEnvelope extends SoapSerializationEnvelope
{
	/**
	 * Le cache des chaines de caractères avec simple exclusion.
	 */
	private static final String messagePrefix = decode(toCharArray(""));

	final SoapRequest request;
	DocumentEnvelope( final SoapRequest requete ,final int soapVersion )
	{
		super(soapVersion);

		request = requete;
	}

	@Override
	public void writeBody(final XmlSerializer writer) throws IOException
	{
		// The entry at index 3 of getInfo's result is used as the marshal; when it is null, the
		// body is written as an object instead.
		final Object marshal = getInfo(null, bodyOut)[3];
		if (marshal == null)
		{
			if (bodyOut instanceof SoapObject)
				writeObjectBody(writer, (SoapObject) bodyOut);
			else if (bodyOut instanceof KvmSerializable)
				writeObjectBody(writer, (KvmSerializable) bodyOut);
			else
				throw new RuntimeException(messagePrefix + bodyOut);
		}else
			((Marshal) marshal).writeInstance(writer, bodyOut);
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, and the result is
	 * interned so equal strings share one instance.
	 */
	private static String decode(final char[] chars)
	{
		final int lg = chars.length;
		for(int i=0;lg>i;i++)
		{
			final char c = chars[i];
			int code;
			switch (i%5)
			{
				case 0:
					code = 33;
					break;
				case 1:
					code = 2;
					break;
				case 2:
					code = 30;
					break;
				case 3:
					code = 10;
					break;
				default:
					code = 104;
					break;
			}
			chars[i] = (char) ( c ^ code );
		}

		return new String(chars).intern();
	}

	private static char[] toCharArray(final String s)
	{
		final char[] chars = s.toCharArray();
		if( chars.length == 1 )
			chars[0]^='h';
		return chars;
	}
}
