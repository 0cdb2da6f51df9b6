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

	public final QName getQName() {
		return this.qname;
	}

}
