// Stand-in for an outside SOAP library that can't be had (org.ksoap2clone is served by no repository):
// written here from what the runtime's callers use. An object the envelope writes and reads as a list of
// named properties.
package org.ksoap2clone.serialization;

import java.util.Hashtable;

public interface KvmSerializable
{
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/** Remplit info (nom, espace de noms, type) pour la propriété index. */
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
