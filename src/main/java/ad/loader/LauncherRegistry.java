/*
 * Holds weakly referenced StateCallback listeners and tells each of them about the foreground and
 * background changes that ActivityTracker reports. Cleared references are purged before every
 * register and dispatch.
 */
package ad.loader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LauncherRegistry {

    /**
     * Entries are weak, so a caller must keep its own strong reference, or its callback may be
     * collected and silently dropped.
     */
    public final List<WeakReference<StateCallback>> launchers;

    public static class Holder {
        public static final LauncherRegistry INSTANCE = new LauncherRegistry();

        public static LauncherRegistry get() {
            return INSTANCE;
        }
    }

    private LauncherRegistry() {
        launchers = new ArrayList<>();
    }

    public static LauncherRegistry getInstance() {
        return Holder.get();
    }


    public final void purgeCleared() {
        // The null entry makes removeAll also drop null references.
        List<WeakReference<StateCallback>> removedList = new ArrayList<>();
        removedList.add(null);
        for (int i = 0; i < launchers.size(); i++) {
            WeakReference<StateCallback> one = launchers.get(i);
            if (one == null) {
                continue;
            }
            StateCallback cb = one.get();
            if (cb == null) {
                removedList.add(one);
            }
        }
        launchers.removeAll(removedList);
    }

    /**
     * There is no duplicate check: registering the same callback twice makes it receive each
     * dispatch twice.
     */
    public void register(StateCallback stateCallback) {
        purgeCleared();
        launchers.add(new WeakReference<>(stateCallback));
    }

    /**
     * Callbacks run in registration order, with true meaning the app went to the background and
     * false meaning it came back.
     */
    public void dispatchBackgroundChange(boolean backgrounded) {
        purgeCleared();
        for (int i = 0; i < launchers.size(); i++) {
            WeakReference<StateCallback> one = launchers.get(i);
            if (one == null) {
                continue;
            }
            StateCallback cb = one.get();
            if (cb != null) {
                cb.onResult(backgrounded);
            }
        }
    }
}
