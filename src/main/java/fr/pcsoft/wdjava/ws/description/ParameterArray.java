/*
 * Parallel arrays of parameter names and types filled at the same index. A size of zero or less
 * leaves both arrays null, so size() returns 0 and both getters return null for any index.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.ws.a.schema.TypeDecl;

public class ParameterArray {
	String[] names;

	TypeDecl[] types;

	public int size() {
		return names==null ? 0 : names.length;
	}

	public final TypeDecl getType(int io) {
		return types!=null ? types[io] : null;
	}

	public ParameterArray(int size) {
		if(size > 0) {
			names = new String[size];
			types = new TypeDecl[size];
		}
	}

	public final String getName(int io) {
		return names!=null ? names[io] : null;
	}
}
