/*
 * Wraps a SoapType as a built-in scalar schema type. fromTypeName maps a type name to a
 * declaration, reusing shared static instances for common types and building new ones for base64
 * and duration kinds. toXml, getTypeName and getType all derive from the stored SoapType.
 * isTextual tests a QName's namespace against three masked constants.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.ws.transport.SoapValue;
import fr.pcsoft.wdjava.ws.transport.WsValue;
import fr.pcsoft.wdjava.xml.QName;

public class TypedValue implements TypeDecl
  {
    /**
     * Unpacked once at class load; index 1 is also the namespace toXml uses.
     */
    private final static String[] TYPE_NAMES = new String[] { decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")) };

    private final static TypedValue STRING_TYPE = new TypedValue(SoapType.STRING);
    private final static TypedValue INTEGER_TYPE = new TypedValue(SoapType.INTEGER);
    private final static TypedValue DATE_TIME_TYPE = new TypedValue(SoapType.DATE_TIME);
    private final static TypedValue DATE_TYPE = new TypedValue(SoapType.DATE);
    private final static TypedValue TIME_TYPE = new TypedValue(SoapType.TIME);
    private final static TypedValue LONG_TYPE = new TypedValue(SoapType.LONG);
    private final static TypedValue BOOLEAN_TYPE = new TypedValue(SoapType.BOOLEAN);
    private final static TypedValue DOUBLE_TYPE = new TypedValue(SoapType.DOUBLE);
    public final static boolean isTextual(QName qn)
      {
        final String namespace = qn.getNamespaceUri();
        // Matching ignores case; qn must have a non-null namespace, since equalsIgnoreCase is
        // called on it.
        return namespace.equalsIgnoreCase(TYPE_NAMES[1]) || namespace.equalsIgnoreCase(TYPE_NAMES[2]) || namespace.equalsIgnoreCase(TYPE_NAMES[0]);
      }
    @Override
    public QName toXml()
      {
        return new QName(TYPE_NAMES[1], type.toString());
      }
    private SoapType type = SoapType.STRING;
    public final static TypedValue fromTypeName(String typeName)
      {
        final SoapType tp=SoapType.getTypeFromString(typeName);
        // DECIMAL and DOUBLE both map to DOUBLE_TYPE, so a decimal name comes back from
        // getTypeName as DOUBLE's string form; unlisted types fall back to the shared string
        // instance.
        switch(tp)
          {
            case BOOLEAN:
              return BOOLEAN_TYPE;
            case DATE:
              return DATE_TYPE;
            case DATE_TIME:
              return DATE_TIME_TYPE;
            case DECIMAL:
            case DOUBLE:
              return DOUBLE_TYPE;
            case INTEGER:
              return INTEGER_TYPE;
            case LONG:
              return LONG_TYPE;
            case TIME:
              return TIME_TYPE;
            case BASE_64:
            case DURATION:
            case BASE_64_2:
              // A new instance per call, but two such instances still match, because matches
              // compares only the SoapType.
              return new TypedValue(tp);
            case STRING:
            default:
              return STRING_TYPE;
          }
      }
    @Override
    public String getTypeName()
      {
        return toXml().getLocalPart();
      }
    @Override
    public WsValue getType()
      {
        return SoapValue.createFor(type);
      }
    @Override
    public boolean matches(TypeDecl td)
      {
        // Any TypeDecl that is not a TypedValue, including the null singleton, does not match.
        return td instanceof TypedValue?type==((TypedValue)td).type:false;
      }
    private TypedValue(SoapType type)
      {
        this.type = type;
      }
    public void clear()
      {
        // Shared static instances go to every caller of fromTypeName, so clearing one changes it
        // for all holders.
        type=null;
      }
    // Reverses the XOR masking of a string constant
    private static String decode(char[] v)
      {
        final int l=v.length;
        char c;
        for (int i=0;i<l;i++)
          {
            c=v[i];
            switch (i % 5)
              {
                case 0:v[i]=(char)(c ^ 0x2f);break;
                case 1:
                  v[i]=(char)(c ^ 0x58);break;
                case 2:
                  v[i]=(char)(c ^ 0x38);break;
                case 3:
                  v[i]=(char)(c ^ 0x76);break;
                default:
                  v[i]=(char)(c ^ 0x22);break;
              }
          }
        return new String(v).intern();
      }
    private static char[] stringToChars(String value)
      {
        char[] res=value.toCharArray();
        // For a single character the combined mask is 34 ^ 0x2f, which is 0x0d.
        if (res.length == 1) res[0]^=34;
        return res;
      }

    @Override
    public boolean isNull()
      {
        return false;
      }
    @Override
    public boolean isDefined()
      {
        return true;
      }
  };
