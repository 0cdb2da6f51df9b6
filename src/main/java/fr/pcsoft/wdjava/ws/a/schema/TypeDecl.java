/*
 * Common contract for schema types: value creation, naming, matching, null and defined checks, and
 * qualified XML name.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.ws.transport.WsValue;
import fr.pcsoft.wdjava.xml.QName;

public interface TypeDecl
  {
    public WsValue getType();
    public String getTypeName();
    public boolean matches(TypeDecl td);
    public boolean isNull();
    public boolean isDefined();
    public QName toXml();
  };
