/*
 * Holds one process-wide long counter in a lazily created singleton. The value starts at zero, and
 * reads and writes of it are not guarded by the getter's lock.
 */
package app.base.holder;

public class CounterHolder {
    public static CounterHolder instance;
    public long value;

    public static synchronized CounterHolder getInstance() {
        if (instance == null) {
            instance = new CounterHolder();
        }
        return instance;
    }
}
