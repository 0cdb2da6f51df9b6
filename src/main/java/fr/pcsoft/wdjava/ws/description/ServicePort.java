/*
 * Records one port's name, owning service, binding and address. The setters are package-private,
 * so only the description package fills them in, and the definitions are reached through the
 * owning service.
 */
package fr.pcsoft.wdjava.ws.description;

/**
 * Port d'un service WSDL : la liaison qu'il expose et son adresse (attribut location de soap:address).
 */
public class ServicePort implements DefinitionNode {

	private String name;
	private Service service = null;
	private BindingOperation binding = null;
	private String location = null;

	public ServicePort(String name) {
		// A null name is stored as "", so the equals call in Service.findPort works on every port
		// that has not been released.
		this.name = name == null ? "" : name;
	}

	final void setService(Service service) {
		this.service = service;
	}

	final void setBinding(BindingOperation binding) {
		this.binding = binding;
	}

	final void setLocation(String location) {
		this.location = location;
	}

	public final String getName() {
		return name;
	}

	public final BindingOperation getBinding() {
		return binding;
	}

	public final String getLocation() {
		return location;
	}

	@Override
	public Definitions getDefinitions() {
		// A port not yet attached to a service has no definitions and returns null.
		return service != null ? service.getDefinitions() : null;
	}

	@Override
	public void release() {
		// After release, getName and getBinding return null, while the location is kept.
		service = null;
		binding = null;
		name = null;
	}
}
