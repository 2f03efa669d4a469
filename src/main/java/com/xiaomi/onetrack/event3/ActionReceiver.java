/*
 * Handles incoming broadcasts. For either of two accepted actions it writes one log entry through
 * Logger2, choosing the message by which action arrived, and it ignores every other action.
 */
package com.xiaomi.onetrack.event3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(StringDecoder.decode(new byte[]{}, 121)) ||
                action.equals(StringDecoder2.decode(new byte[]{}, 25))) {
            String target;
            // A match here selects the first message, and any other accepted action gets the
            // second.
            if (action.equals(StringDecoder2.decode(new byte[]{}, 210))) {
                target = StringDecoder.decode(new byte[]{}, 33);
            } else {
                target = StringDecoder2.decode(new byte[]{}, 9);
            }

            Logger2.log(StringDecoder.decode(new byte[]{}, 208), target);
        }
    }
}
