/*
 * Sends an app-wide broadcast whose intent action is chosen by a boolean. Each of the two methods
 * picks between its own pair of actions, and the broadcast goes out through the application object
 * from AppGlobals.
 */
package app.analytics2;

import android.app.Application;
import android.content.Intent;

import ad.net.AppGlobals;
import text.codec.internal.runtime.decoder.AltStringDecoder;
import text.codec.internal.runtime.decoder.StringDecoder;

public class BroadcastSender {
    public static void sendStateBroadcast(boolean state) {
        Application application;
        Intent intent;
        // true and false each map to a different action string, so receivers tell the state apart
        // by action alone, with no extras.
        if (state) {
            application = AppGlobals.getApplication();
            intent = new Intent(StringDecoder.decode(new byte[]{}, 132));
        } else {
            application = AppGlobals.getApplication();
            intent = new Intent(AltStringDecoder.decode(new byte[]{}, 60));
        }
        application.sendBroadcast(intent);
    }

    public static void sendStatusBroadcast(boolean state) {
        Application application;
        Intent intent;
        // Uses its own pair of action strings, separate from the pair in sendStateBroadcast.
        if (state) {
            application = AppGlobals.getApplication();
            intent = new Intent(AltStringDecoder.decode(new byte[]{}, 2));
        } else {
            application = AppGlobals.getApplication();
            intent = new Intent(StringDecoder.decode(new byte[]{}, 4));
        }
        application.sendBroadcast(intent);
    }
}
