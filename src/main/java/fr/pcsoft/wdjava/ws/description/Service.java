/*
 * Keeps the ports of one service in creation order. createPort is the only way to add a port and
 * wires each port back to the service. The two findPort methods scan that list and return the
 * first match, and release tears the ports down.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

/**
 * Service WSDL (élément service) : ses ports, chacun donnant l'adresse d'une liaison.
 */
public class Service extends SchemaComponent {

	/**
	 * Stays null until the first port is created, so a service without ports allocates no list and
	 * both lookups return null.
	 */
	private LinkedList<ServicePort> ports = null;

	public Service(QName qname) {
		super(qname);
	}

	/**
	 * Port names are not checked for duplicates: a second port with the same name is added, but
	 * findPort(String) only ever returns the first.
	 */
	final ServicePort createPort(String name) {
		final ServicePort port = new ServicePort(name);
		port.setService(this);
		if (ports == null) {
			ports = new LinkedList<ServicePort>();
		}
		ports.add(port);
		return port;
	}

	/** Port de ce nom, null s'il n'y en a pas. */
	public final ServicePort findPort(String name) {
		if (ports != null) {
			for (ServicePort p : ports) {
				if (p.getName().equals(name)) {
					return p;
				}
			}
		}
		return null;
	}

	/** Premier port de la liaison donnée (ou premier port si binding est null), null s'il n'y en a pas. */
	public final ServicePort findPort(BindingOperation binding) {
		if (ports != null) {
			for (ServicePort p : ports) {
				// Bindings are compared by identity, not by equality.
				if (binding == null || p.getBinding() == binding) {
					return p;
				}
			}
		}
		return null;
	}

	@Override
	public void release() {
		// Each port is released before the list is dropped, which clears the port's own back
		// reference to this service.
		super.release();
		if (ports != null) {
			for (ServicePort p : ports) {
				p.release();
			}
			ports.clear();
			ports = null;
		}
	}
}
