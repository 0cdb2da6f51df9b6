/*
 * Holds the SchemaContext objects created for a schema and searches them in creation order for a
 * type declaration or a node. A QName key is used as is, while any other key goes through toString
 * and is qualified with each context's getDescription value. The list is created by the first
 * createPort, so both find methods need at least one port created beforehand.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.ws.a.schema.ContainerNode;
import fr.pcsoft.wdjava.ws.a.schema.Node2;
import fr.pcsoft.wdjava.ws.a.schema.SchemaContext;
import fr.pcsoft.wdjava.ws.a.schema.TypeDecl;
import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

public class Service2 extends SchemaComponent {

	private LinkedList<SchemaContext> ports;

	@Override
	public void release() {
		super.release();
		if (this.ports!=null) {
			// Each context is cleared before the list itself is cleared and set to null.
			for (SchemaContext m : this.ports) {
				m.clear();
			}
			this.ports.clear();
			this.ports = null;
		}
	}

	public Service2() {
		// Takes an empty-named QName, since Schema holds it in a field and never looks it up by
		// name.
		super(new QName(""));
		this.ports = null;
	}
	
	/**
	 * Each call appends a new context owned by this service, and contexts with the same name are
	 * kept side by side.
	 */
	public SchemaContext createPort(String name) {		
		SchemaContext port = new SchemaContext(name);
		port.setOwner(this);
		if (this.ports==null)
			this.ports = new LinkedList<SchemaContext>();
		this.ports.add(port);
		return port;
	}

	public final TypeDecl findPortFor(Object key) {
		for (SchemaContext p : this.ports) { 
			
			ContainerNode n = p.findDefault(key instanceof QName ? (QName)key : new QName(p.getDescription(), key.toString()));
			if (n!=null)
				return n;
		}
		return null;
	}
	
	public final Node2 findBindingFor(Object key) {
		for (SchemaContext p : this.ports) { 
			
			Node2 n = p.findByKey(key instanceof QName ? (QName)key : new QName(p.getDescription(), key.toString()));
			if (n!=null)
				return n;
		}
		return null;
	}

}
