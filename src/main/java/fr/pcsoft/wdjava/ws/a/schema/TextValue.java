/*
 * Container node for a text-only schema type: it has no children, holds an optional QName, and
 * always yields a string SOAP value.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.ws.transport.SoapValue;
import fr.pcsoft.wdjava.ws.transport.WsValue;
import fr.pcsoft.wdjava.xml.QName;

public class TextValue extends ContainerNode
  {
    private QName text = null;
    public final QName getText()
      {
        return text;
      }
    TextValue(String key,SchemaContext ctx)
      {
        super(key,ctx);
      }
    public final void setText(QName t)
      {
        text = t;
      }
    @Override
    public void release()
      {
        // Parent state is released first, then the text reference is dropped.
        super.release();
        text = null;
      }
    @Override
    public ElementDecl getChild(int parsed)
      {
        return null;
      }
    @Override
    public int childCount()
      {
        return 0;
      }
    @Override
    public boolean isDefined()
      {
        return true;
      }
    @Override
    public boolean isNull()
      {
        return false;
      }
    @Override
    public WsValue getType()
      {
        return SoapValue.createFor(SoapType.STRING);
      }
  };
