/*
 * Schema message made of ordered MessagePart objects plus a wrapped flag. createPart links each
 * part back to this message, and callers read the parts by index, by iterator or by count.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class Message2 extends SchemaComponent {
	
	private LinkedList<MessagePart> parts;

	private boolean wrapped;

	public Message2(QName qname) {
		super(qname);
		this.parts = null;
		this.wrapped = false;
	}

	private final void addPart(MessagePart part) {
		if (this.parts==null) {
			this.parts = new LinkedList<MessagePart>();
		}
		this.parts.add(part);
	}

	final void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * Returns null rather than an empty iterator when there are no parts, while getPartCount
	 * returns 0 in that case.
	 */
	public Iterator<MessagePart> partIterator() {
		if (this.parts!=null) {
			return this.parts.iterator();
		}
		return null;
	}

	@Override
	public void release() {
		super.release();
		if (this.parts!=null) {
			for(Iterator<MessagePart> iter = this.parts.iterator() ; iter.hasNext() ;) {
				iter.next().release();
			}
			this.parts.clear();
			this.parts = null;
		}
	}

	public final boolean isWrapped() {
		return wrapped;
	}

	/**
	 * A negative or out-of-range index returns null instead of throwing; for example, with two
	 * parts, getPart(2) and getPart(-1) are both null.
	 */
	public final MessagePart getPart(int i) {
		if (this.parts!=null &&
			i>=0 && 
			i<this.parts.size()) {
			return this.parts.get(i);
		}
		return null;
	}

	final MessagePart createPart(String name) {
		MessagePart part = new MessagePart(name);
		part.setMessage(this);
		this.addPart(part);
		return part;
	}

	public final int getPartCount() {
		return (this.parts!=null) ? this.parts.size() : 0;
	}
}
