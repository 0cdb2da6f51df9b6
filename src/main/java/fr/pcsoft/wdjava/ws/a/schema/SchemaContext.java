/*
 * Registry for one schema: it creates element declarations and container types bound to itself and
 * indexes them by qualified name in two maps. findByKey searches declarations first, then
 * containers. clear releases every registered object and nulls the fields.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.ws.description.Service2;
import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public class SchemaContext
  {
    private String rootName = "";
    private Service2 owner = null;
    /**
     * Both maps stay null until their first registration; keys are the QName returned by toXml at
     * registration time.
     */
    private Map<QName, ContainerNode> typedEntries = null;
    private Map<QName, ElementDecl> entries = null;
    private boolean exactMatch = false;
    private String description = "";
    private final static String MATCH_VALUE = decode(stringToChars(""));
    public SchemaContext(String rootName)
      {
        this.rootName = rootName;
      }
    private final void addEntry(ElementDecl ed)
      {
        if (entries == null) entries = new HashMap<QName, ElementDecl>();
        // An equal name overwrites the earlier map entry, so the last declaration registered under
        // a name wins lookups.
        entries.put(ed.toXml(), ed);
      }
    public final ElementDecl createEntry(String defaultNamespaceUri,boolean addToList)
      {
        final ElementDecl ref = new ElementDecl(defaultNamespaceUri,this);
        // Here true registers the declaration, while createTextValue and createValue register only
        // when the flag is false.
        if (addToList) addEntry(ref);
        return ref;
      }
    public final Service2 getOwner()
      {
        return owner;
      }
    public final Node2 findByKey(QName qn)
      {
        // If both maps hold the same name, the ElementDecl shadows the container.
        Node2 nod=entries!=null?entries.get(qn):null;
        if (nod==null) nod=typedEntries!=null?typedEntries.get(qn):null;
        return nod;
      }
    public void clear()
      {
        owner = null;
        // After clear, getRootName and getDescription return null until set again, although
        // setDescription itself never stores null.
        rootName = null;
        description=null;
        if (typedEntries!=null)
          {
            for(final ContainerNode cn:typedEntries.values())
              {
                cn.release();
              }
            typedEntries.clear();
            typedEntries=null;
          }
        if (entries!=null)
          {
            for(final ElementDecl ed:entries.values())
              {
                ed.release();
              }
            entries.clear();
            entries=null;
          }
      }
    private final void addDefault(ContainerNode value)
      {
        if (typedEntries == null) typedEntries=new HashMap<QName, ContainerNode>();
        typedEntries.put(value.toXml(), value);
      }
    public final String getRootName()
      {
        return rootName;
      }
    public final void setOwner(Service2 owner)
      {
        this.owner = owner;
      }
    public final TextValue createTextValue(String defaultNamespaceUri,boolean addToList)
      {
        final TextValue ref = new TextValue(defaultNamespaceUri,this);
        // With addToList true the caller gets an unregistered node that neither findDefault nor
        // findByKey can reach.
        if (!addToList) addDefault(ref);
        return ref;
      }
    public final boolean isExactMatch()
      {
        return exactMatch;
      }
    public final ContainerNode findDefault(QName qn)
      {
        return typedEntries!=null?typedEntries.get(qn):null;
      }
    public final ComplexType createValue(String defaultNamespaceUri,boolean addToList)
      {
        final ComplexType ref = new ComplexType(defaultNamespaceUri,this);
        if (!addToList) addDefault(ref);
        return ref;
      }
    public final void setExactMatch(String value)
      {
        // Enabled only when the argument equals the fixed constant; a null argument gives false.
        exactMatch=MATCH_VALUE.equals(value);
      }
    public final void setDescription(String description)
      {
        this.description = description!=null?description:"";
      }
    public String getDescription()
      {
        return description;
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
                case 0:v[i]=(char)(c ^ 0x2c);break;
                case 1:
                  v[i]=(char)(c ^ 0x14);break;
                case 2:
                  v[i]=(char)(c ^ 0x67);break;
                case 3:
                  v[i]=(char)(c ^ 0x1b);break;
                default:
                  v[i]=(char)(c ^ 44);break;
              }
          }
        return new String(v).intern();
      }
    private static char[] stringToChars(String value)
      {
        char[] res=value.toCharArray();
        // For a single character the combined mask is 44 ^ 0x2c, which is zero, so that character
        // passes through unchanged.
        if (res.length == 1) res[0]^=44;
        return res;
      }
  };
