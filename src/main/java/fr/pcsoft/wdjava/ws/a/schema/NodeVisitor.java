/*
 * Callback that receives element declarations one at a time, as ComplexType does while collecting
 * its children.
 */
package fr.pcsoft.wdjava.ws.a.schema;

public interface NodeVisitor {
	void visit(ElementDecl n);
}
