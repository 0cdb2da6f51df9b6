/*
 * Builds SOAP struct items from the wrapped complex type's target, using the target's type name
 * when the produced value carries no text.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.transport.AbstractSoapStruct;
import fr.pcsoft.wdjava.ws.transport.WsValue;

class ComplexTypeValue extends AbstractSoapStruct
  {
    final ComplexType complexType;
    @Override
    protected WsValue createItem()
      {
        final WsValue value=complexType.target.getType();
        // A value that already has text keeps it.
        if (StringUtils.isEmpty(value.getText())) value.setText(complexType.target.getTypeName());
        return value;
      }
    ComplexTypeValue(ComplexType complexType)
      {
        this.complexType = complexType;
      }
  }
