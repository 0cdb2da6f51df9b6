/*
 * Carries the details of one session entry or engine error: an id, a name, source, title,
 * description, alias, format, a length and the name of the call context that was current when it
 * was built. As an HFPendingOp, its compute returns the id, and its release clears the strings.
 * The error accessors reuse the same fields under other names; for instance, getServerName reads
 * title and getNationalCode reads length. copy gives a field-by-field clone.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public class HFSession extends HFPendingOp implements Cloneable {
    private static final String logTag = xorDecode(toChars(""));
    private String alias;
    private String context;
    private String description;
    private String format;
    private int index;
    private int length;
    private String name;
    private String source;
    private String title;

    /**
     * Only id, name and title are supplied here, so source, description, alias and format stay
     * empty and length stays 0.
     */
    public HFSession(int id, String name, String title) {
        super(id, name);
        this.index = 0;
        this.name = "";
        this.source = "";
        this.length = 0;
        this.title = "";
        this.description = "";
        this.context = "";
        this.alias = "";
        this.format = "";
        this.index = id;
        this.name = name;
        this.title = title;
        // The context name is read from WDAppelContexte's current context once, at construction;
        // later context changes do not affect it.
        this.context = WDAppelContexte.getContexte().getContextName();
    }

    /**
     * Every field is set from the arguments; name also goes to the base class as its label.
     */
    public HFSession(int id, String name, int length, String source, String title, String description, String alias, String format) {
        super(id, name);
        this.index = 0;
        this.name = "";
        this.source = "";
        this.length = 0;
        this.title = "";
        this.description = "";
        this.context = "";
        this.alias = "";
        this.format = "";
        this.index = id;
        this.name = name;
        this.source = source;
        this.length = length;
        this.title = title;
        this.description = description;
        this.alias = alias;
        this.format = format;
        this.context = WDAppelContexte.getContexte().getContextName();
    }

    public String getFormat() {
        return this.format;
    }

    /**
     * Only the string fields are nulled; index and length are kept, so getters for strings return
     * null afterwards.
     */
    public void clear() {
        this.name = null;
        this.source = null;
        this.title = null;
        this.description = null;
        this.context = null;
        this.alias = null;
        this.format = null;
    }

    public int getLength() {
        return this.length;
    }

    public HFSession copy() {
        try {
            // Object.clone copies each field, so the clone shares the same String references and
            // keeps the captured context name.
            return (HFSession) super.clone();
        } catch (CloneNotSupportedException e) {
            DebugAssertLog.logError(logTag, e);
            // On failure the caller gets this same instance rather than a separate copy.
            return this;
        }
    }

    public String getDescription() {
        return this.description;
    }

    public int getIndex() {
        return this.index;
    }

    public String getSource() {
        return this.source;
    }

    public String getTitle() {
        return this.title;
    }

    public String getName() {
        return this.name;
    }

    public String getContext() {
        return this.context;
    }

    public String getAlias() {
        return this.alias;
    }

    // An error reported by the engine: its code, then the details of the connection it came from
    // (database, server, user, provider), the national code of the message and the call context.

    @Override
    public int compute() {
        // compute, getStatus and getIndex all return the id given to the constructor.
        return this.index;
    }

    public int getStatus() {
        return this.index;
    }

    public int getNationalCode() {
        return this.length;
    }

    public String getDatabaseName() {
        return this.source;
    }

    public String getServerName() {
        return this.title;
    }

    public String getUserName() {
        return this.alias;
    }

    public String getProviderName() {
        return this.format;
    }

    /**
     * getVersion returns the captured call context name.
     */
    public String getVersion() {
        return this.context;
    }

    @Override
    public void release() {
        clear();
    }

    // Decodes an obfuscated string with a rotating XOR key
    private static String xorDecode(char[] v) {
        int l = v.length;
        for (int i = 0; l > i; i++) {
            // The key cycles every five characters, picked by i % 5.
            int r = i % 5;
            v[i] = (char) (v[i] ^ (r != 0 ? r != 1 ? r != 2 ? r != 3 ? '\u0013' : 'F' : 'l' : 6 : 1));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(v).intern();
    }

    private static char[] toChars(String str) {
        char[] v = str.toCharArray();
        // A one-character input is XORed with 19 here before xorDecode applies its own key.
        if (v.length == 1) {
            v[0] = (char) (v[0] ^ 19);
        }
        return v;
    }
}
