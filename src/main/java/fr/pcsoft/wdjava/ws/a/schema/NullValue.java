/*
 * Singleton type declaration for the absence of a type: it yields no value, reports itself null
 * and undefined, and matches only itself. Its name is unpacked once from a masked constant when
 * the class loads.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.ws.transport.WsValue;
import fr.pcsoft.wdjava.xml.QName;

public class NullValue implements TypeDecl
  {
    /**
     * toXml pairs this name with an empty namespace.
     */
    private final static String NULL_NAME = decode(stringToChars(""));

    @Override
    public WsValue getType()
      {
        return null;
      }
    @Override
    public String getTypeName()
      {
        return NULL_NAME;
      }

    public final static NullValue INSTANCE = new NullValue();
    private NullValue()
      {
      }
    @Override
    public boolean matches(TypeDecl td)
      {
        // Identity test against the singleton; the private constructor means any other TypeDecl
        // fails.
        return td==INSTANCE;
      }
    public void reset()
      {
      }
    @Override
    public boolean isNull()
      {
        return true;
      }
    @Override
    public boolean isDefined()
      {
        return false;
      }

    @Override
    public QName toXml()
      {
        return new QName("",getTypeName());
      }
    // Reverses the XOR masking of a string constant
    private static String decode(char[] v)
      {
        final int l=v.length;
        char c;
        // The XOR key cycles through five values by position, so index 5 uses the same key as
        // index 0.
        for (int i=0;i<l;i++)
          {
            c=v[i];
            switch (i % 5)
              {
                case 0:v[i]=(char)(c ^ 0x4e);break;
                case 1:
                  v[i]=(char)(c ^ 0x35);break;
                case 2:
                  v[i]=(char)(c ^ 0x49);break;
                case 3:
                  v[i]=(char)(c ^ 0x6f);break;
                default:
                  v[i]=(char)(c ^ 0x0a);break;
              }
          }
        return new String(v).intern();
      }
    private static char[] stringToChars(String value)
      {
        char[] res=value.toCharArray();
        // For a single character the two steps combine, leaving it XORed with 0x44 (0x0a ^ 0x4e);
        // longer inputs skip this step.
        if (res.length == 1) res[0]^=10;
        return res;
      }
  };
