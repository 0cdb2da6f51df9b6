/*
 * Base of deferred HF operations: each carries an int code and a string label fixed at
 * construction, and subclasses supply compute. release is an empty hook by default. getCode and
 * getType return the same code, and getLabel and getName the same label, unless a subclass
 * overrides them.
 */
package fr.pcsoft.wdjava.database.engine;

abstract class HFPendingOp {
    private String aliasName = null;
    private int param1 = 0;

    public abstract int compute();

    public void release() {
    }

    public final int getCode() {
        return this.param1;
    }

    public HFPendingOp(int code, String alias) {
        this.param1 = code;
        this.aliasName = alias;
    }

    public final String getLabel() {
        return this.aliasName;
    }

    public int getType() {
        return this.param1;
    }

    public String getName() {
        return this.aliasName;
    }
}
