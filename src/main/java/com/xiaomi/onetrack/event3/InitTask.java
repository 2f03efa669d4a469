/*
 * Runnable that registers receivers for the stored context through the static
 * ReceiverRegistrar.register when run.
 */
package com.xiaomi.onetrack.event3;

import android.content.Context;

public class InitTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public InitTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
