/*
 * Registers one shared ActionReceiver for two broadcast actions and runs a one-time setup task. On
 * its first call, init creates the single instance, which hands the application context to an
 * InitTask on TaskExecutor. register does not depend on init and registers the receiver with
 * whatever context it is given.
 */
package com.xiaomi.onetrack.event3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

public class ReceiverRegistrar {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 154);
    private static BroadcastReceiver receiver = new ActionReceiver();


    private static ReceiverRegistrar instance;

    private ReceiverRegistrar(Context context) {
        Context applicationContext = context.getApplicationContext();
        TaskExecutor.execute(new InitTask(this, applicationContext));
    }

    public static void init(Context context) {
        // Later calls are ignored, along with the context they pass.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    /**
     * 注册广播接收器
     */
    public static void register(Context context) {
        registerActionReceiver(context);
    }

    private static void registerActionReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 52));
        filter.addAction(StringDecoder2.decode(new byte[]{}, 187));
        context.registerReceiver(receiver, filter);
    }
}
