/*
 * Schema component that owns an ordered list of named Part objects. createPart fills the list,
 * which is created on first use, and findPart and getFirstPart read it.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class Element2 extends SchemaComponent {
	
	private LinkedList<Part>	parts;

	public Element2(QName qname) {
		super(qname);
		this.parts = null;
	}

	private final void addPart(Part part) {
		if (this.parts==null) {
			this.parts = new LinkedList<Part>();
		}
		this.parts.add(part);
	}

	/**
	 * Unlike BindingOperation.createPart, this links the part to no operation, so the part's
	 * getDefinitions returns null.
	 */
	final Part createPart(String name) {
		Part part = new Part(name);
		this.addPart(part);
		return part;
	}

	@Override
	public void release() {
		super.release();
		if (this.parts!=null) {
			for(Iterator<Part> iter = this.parts.iterator() ; iter.hasNext() ;) {
				iter.next().release();
			}
			this.parts.clear();
			this.parts = null;
		}
	}

	/**
	 * Linear search with an exact, case-sensitive name match. Among duplicate names the first one
	 * created wins, and null is returned when nothing matches or no part exists.
	 */
	public final Part findPart(String name) {
		if (this.parts!=null && this.parts.size()>0) {
			for (Part part : this.parts) {
				if (part.getName().equals(name))
					return part;
			}
		}
		return null;
	}

	public final Part getFirstPart() {
		if (this.parts!=null && this.parts.size()>0)
			return this.parts.get(0);
		return null;
	}
	
}
