/*
 * HfCachedValue that also carries host and login strings, serialized after the base fields. Both
 * start as empty strings, so writeExternal has a value to write for them even if the setters were
 * never called.
 */
package fr.pcsoft.wdjava.database.engine;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HfNamedCachedValue extends HfCachedValue {
    private String host = "";
    private String login = "";

    @Override
    public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        // The base fields must be read first, matching writeExternal, so host and login come after
        // label, type, mode and value.
        super.readExternal(oi);
        this.host = oi.readUTF();
        this.login = oi.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput oo) throws IOException {
        super.writeExternal(oo);
        oo.writeUTF(this.host);
        oo.writeUTF(this.login);
    }

    public HfNamedCachedValue() {
    }

    public HfNamedCachedValue(long id) {
        super(id);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    public final void setLogin(String login) {
        this.login = login;
    }

    public final String getLogin() {
        return this.login;
    }
}
