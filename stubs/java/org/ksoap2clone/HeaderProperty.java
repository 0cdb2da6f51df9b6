// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. An HTTP header (name, value) sent with or read from a call.
package org.ksoap2clone;

public class HeaderProperty
{
	private final String key;
	private final String value;

	public HeaderProperty(final String key, final String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return key + ": " + value;
	}
}
