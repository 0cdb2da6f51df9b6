package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.xml.QName;

public abstract class SchemaComponent implements DefinitionNode {

	private Schema	schema;

	private QName	qname;

	final void setSchema(Schema schema) {
		this.schema = schema;
	}

	public SchemaComponent(QName qname) {
		this.schema = null;
		this.qname = qname;
	}

	public Schema getSchema() {
		return schema;
	}

	@Override
	public Definitions getDefinitions() {
		return schema.getDefinitions();
	}

	@Override
	public void release() {
		this.schema = null;
		this.qname = null;
	}

	/** Vrai pour un composant référencé avant d'avoir été lu (il est complété quand sa définition est lue). */
	private boolean incomplete = false;

	final void setIncomplete(boolean incomplete) {
		this.incomplete = incomplete;
	}

	public final boolean isIncomplete() {
		return incomplete;
	}

	public final QName getQName() {
		return this.qname;
	}

}
