/*
 * Named, labelled part that can be linked to a BindingOperation, through which it reaches the
 * Definitions.
 */
package fr.pcsoft.wdjava.ws.description;

public class Part implements DefinitionNode {

	private BindingOperation	operation;

	private String				name;
	private String				label;

	/**
	 * A null name becomes an empty string, and the label also starts empty.
	 */
	public Part(String name) {
		this.operation = null;
		this.name = name==null ? "" : name;
		this.label = "";
	}

	final void setOperation(BindingOperation operation) {
		this.operation = operation;
	}

	public final BindingOperation getOperation() {
		return operation;
	}

	public final String getName() {
		return name;
	}

	@Override
	public void release() {
		// The label is kept; only the operation link and the name are cleared.
		this.operation = null;
		this.name = null;
	}

	public final String getLabel() {
		return label;
	}

	final void setLabel(String label) {
		this.label = label;
	}

	@Override
	public Definitions getDefinitions() {
		// Returns null when no operation is linked, for example for parts made by
		// Element2.createPart.
		if (operation != null)
			return this.operation.getDefinitions();
		return null;
	}

}
