/*
 * Non-async startup module that, on the first init of an instance, registers
 * PackageInstallReceiver for two broadcast actions restricted to one data scheme.
 */
package app.startup.modules;

import android.app.Application;
import android.content.IntentFilter;

import lib.text.codec.core.decode.StringDecoder;
import ad.cache.PackageInstallReceiver;

public class PackageModule implements Module {

    /**
     * Instance-level guard, so each new instance that ModuleLoader creates starts unregistered.
     */
    public boolean registered = false;

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void init(Application app) {
        if (!registered) {
            registered = true;

            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 187));
            filter.addAction(StringDecoder.decode(new byte[]{}, 159));
            // Once a data scheme is set, the filter matches only intents whose data URI uses that
            // scheme.
            filter.addDataScheme(StringDecoder.decode(new byte[]{}, 150));
            app.registerReceiver(new PackageInstallReceiver(), filter);
        }
    }
}
