/*
 * Immutable qualified XML name holding a namespace URI, a local part and a prefix, with null
 * arguments stored as empty strings. Equality and hashing ignore the prefix and compare the other
 * two parts without regard to case.
 */
package fr.pcsoft.wdjava.xml;

/**
 * Nom qualifi&eacute; : espace de noms, nom local et pr&eacute;fixe.
 */
public class QName {
    private static final String DEFAULT_PREFIX_EMPTY = "";
    private final static boolean UNUSED_FLAG = false;
    private static final String DEFAULT_LOCAL_EMPTY = "";

    private final String namespaceUri;
    private final String localPart;
    private final String prefix;

    public QName(String namespaceUri, String localPart, String prefix) {
        // Nulls are normalised here so equals and hashCode can call methods on the fields without
        // null checks.
        this.namespaceUri = (namespaceUri == null ? "" : namespaceUri);
        this.localPart = (localPart == null ? "" : localPart);
        this.prefix = (prefix == null ? "" : prefix);
    }

    public QName(String namespaceUri, String localPart) {
        this(namespaceUri, localPart, DEFAULT_PREFIX_EMPTY);
    }

    public QName(String localPart) {
        this(DEFAULT_LOCAL_EMPTY, localPart, DEFAULT_PREFIX_EMPTY);
    }

    public final String getLocalPart() {
        return this.localPart;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getNamespaceUri() {
        return this.namespaceUri;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        boolean sResult = UNUSED_FLAG;
        if (o instanceof QName) {
            QName aQName = (QName)o;

            // The prefix is not compared, so a:Item and b:ITEM in the same namespace are equal.
            sResult = (this.namespaceUri.equalsIgnoreCase(aQName.namespaceUri) && this.localPart
                    .equalsIgnoreCase(aQName.localPart));
        }
        return sResult;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Both parts are lower-cased so names that differ only in ASCII case hash alike; XOR of
        // the two hashes means swapping namespace and local part gives the same value.
        return this.namespaceUri.toLowerCase().hashCode() ^ this.localPart.toLowerCase().hashCode();
    }

}
