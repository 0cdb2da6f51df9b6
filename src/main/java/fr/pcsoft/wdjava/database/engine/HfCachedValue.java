/*
 * Keeps a long value resolved by label through WDHF.resolveValue, with -1 meaning it has not been
 * fetched yet, plus a type and mode set by callers. getValue returns the cached value or fetches
 * and stores it, while fetchValue always asks the handle again. It is Externalizable and writes
 * label, type, mode and value in that order. HfNamedCachedValue appends its own fields after
 * these.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HfCachedValue implements Externalizable {

    private static final long serialVersionUID = 1;
    /**
     * -1 is the "not fetched" sentinel, so a resolved value that is itself -1 is looked up again
     * on every getValue call.
     */
    private long cachedValue = -1;
    private String label;
    private int mode = 0;
    private int type = 0;

    /**
     * Externalizable needs this public no-argument constructor to rebuild an instance before
     * readExternal runs.
     */
    public HfCachedValue() {
    }

    public HfCachedValue(long val) {
        this.cachedValue = val;
    }

    @Override
    public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        // Fields are read in exactly the order writeExternal writes them; changing one side alone
        // breaks reading of stored data.
        this.label = oi.readUTF();
        this.type = oi.readInt();
        this.mode = oi.readInt();
        this.cachedValue = oi.readLong();
    }

    @Override
    public void writeExternal(ObjectOutput oo) throws IOException {
        oo.writeUTF(this.label);
        oo.writeInt(this.type);
        oo.writeInt(this.mode);
        oo.writeLong(this.cachedValue);
    }

    public int getMode() {
        return this.mode;
    }

    public String getLabel() {
        return this.label;
    }

    public void setMode(int val) {
        this.mode = val;
    }

    public int getType() {
        return this.type;
    }

    public long fetchValue(WDHF handle, long code) throws WDJNIException {
        // The code and this label go to the handle, and whatever it returns replaces the cache,
        // even -1.
        long lw = handle.resolveValue(code, this.label);
        this.cachedValue = lw;
        return lw;
    }

    // Returns the cached value, fetching it when not yet known (-1)
    public long getValue(WDHF handle, long code) throws WDJNIException {
        return this.cachedValue != -1 ? this.cachedValue : fetchValue(handle, code);
    }

    public long getCachedValue() {
        return this.cachedValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int val) {
        this.type = val;
    }
}
