/*
 * Deferred operation whose compute does nothing and always returns 0.
 */
package fr.pcsoft.wdjava.database.engine;

final class HfNullResult extends HFPendingOp {
    public HfNullResult(int code, String label) {
        super(code, label);
    }

    @Override
    public int compute() {
        return 0;
    }
}
