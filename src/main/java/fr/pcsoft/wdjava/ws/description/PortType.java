/*
 * Schema port type that holds SoapOperation objects keyed by operation name in a lazily created
 * map, plus a document-only flag. createOperation links each new operation back to this port type
 * and stores it under its name. findOperation selects by name and then narrows the choice with
 * optional binding and namespace filters.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public class PortType extends SchemaComponent {
	
	private Map<String, SoapOperation> 	operations;

	private boolean							documentOnly;

	final SoapOperation createOperation(String name) {
		SoapOperation result = new SoapOperation(name);
		result.setPortType(this);
		this.addOperation(result);
		return result;
	}
	
	/**
	 * A null binding or namespace argument skips that filter. The binding filter passes when the
	 * binding URI equals the operation prefix URI, or when that prefix URI is empty and the
	 * binding URI equals the operation name; an operation without a prefix fails. The namespace
	 * filter works the same way against the namespace declaration and the message name. A failing
	 * candidate is skipped, and null is returned when none passes or no operation exists.
	 */
	public SoapOperation findOperation(String operationName, Named operationBinding, HasNamespace operationNamespace) {
		if (operations==null)
			return null;
		for (SoapOperation o : this.operations.values()) {
			// On compare les noms
			if (o.getName().equals(operationName)) {
				if (operationBinding!=null) {
					OperationInput prefix = o.getPrefix();
					if (prefix!=null &&
						(operationBinding.getNamespaceUri().equals(prefix.getNamespaceUri()) ||
						(prefix.getNamespaceUri().equals("") &&
						operationBinding.getNamespaceUri().equals(o.getOperationName())))) {
						// OK par rapport a la liaison operation/binding
					}
					else {
						continue;
					}
				}
				if (operationNamespace!=null) {
					NamespaceDecl ns = o.getNamespaceDecl();
					if (ns!=null &&
						(operationNamespace.getNamespaceUri().equals(ns.getNamespaceUri()) ||
						(ns.getNamespaceUri().equals("") &&
						operationNamespace.getNamespaceUri().equals(o.getMessageName())))) {
						// OK par rapport a l'espace de noms de l'operation
					}
					else {
						continue;
					}
				}
				// Si on arrive là après les test en cascade, l'opération a été trouvaé
				return o;
			}
		}
		return null;
	}
	
	public PortType(QName qname) {
		super(qname);
		this.operations = null;
		this.documentOnly = false;
	}

	@Override
	public void release() {
		super.release();
		if (this.operations!=null) {
			for (SoapOperation n : this.operations.values())
				n.release();
			this.operations.clear();
			this.operations = null;
		}
	}

	private final void addOperation(SoapOperation o) {
		if (this.operations==null)
			this.operations = new HashMap<String, SoapOperation>();
		// put replaces any operation already stored under the same name, so a second
		// createOperation with that name hides the first.
		this.operations.put(o.getName(), o);
	}

	public final boolean isDocumentOnly() {
		return this.documentOnly;
	}

	final void setDocumentOnly(boolean documentOnly) {
		this.documentOnly = documentOnly;
	}

}
