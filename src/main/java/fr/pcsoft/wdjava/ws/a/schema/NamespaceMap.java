/*
 * Holds one set of attributes as a map from qualified name to qualified value. Values are looked
 * up by full QName or by a QName built from a local name alone. Every lookup returns null when no
 * map was set or after release(), which clears the map and drops it.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Map;

public class NamespaceMap
implements Releasable
{
	private static final String messages
		=	decode(stringToChars(""));

	private Map<QName,QName> map
		= 	null;

	@Override
	public void release() {
		if(map!=null) {
			map.clear();
			map = null;
		}
	}

	public final QName findByName(String name) {
		return findByQName(new QName(name));
	}

	/**
	 * Stores the given map as is; setting it a second time replaces the first.
	 */
	public final void setMap(Map<QName, QName> map) {
		DebugAssertLog.assertNotNull(this.map, messages);
		this.map = map;
	}

	public final QName findByQName(QName qName) {
		return map==null ? null : map.get(qName);
	}

private static String decode(char[] key) {
	for (int kX=0, kLen=key.length; kLen>kX; ) {
	key[kX] ^= (char) (kX%5==0 ? 122 : kX%5==1 ? 118 : kX%5==2 ? 102 : kX%5==3 ? 96 : 13);
	kX++;
	}
	return new String(key).intern();
}

private static char[] stringToChars(String keyS) {
	char key[] = keyS.toCharArray();
	if (key.length == 1)  key[0] ^= 13;
	return key;
}}
