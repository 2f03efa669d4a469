/*
 * Sets up the SDK runtime under Robolectric for the engine tests, builds ad objects from JSON, and
 * waits on work that the loaders finish on other threads. init stores the application in
 * AppGlobals and then blocks in await until the download manager singleton exists. await idles the
 * main looper on every pass, so callbacks posted to the main thread run while a condition is
 * polled. Calls is a proxy handler that records each listener invocation as a string, so tests can
 * wait for a named call or look one up.
 */
package ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.robolectric.RuntimeEnvironment;

import ad.net.AppGlobals;
import app.download2.DownloadManager2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

// Shared by the engine tests: a started SDK runtime, ads from JSON, waiting on the loaders' threads.
public final class TestAds {

    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = app;
        AppGlobals.init(app);
        // Returns only once the download manager singleton is non-null, so a test can use it right
        // after init.
        await(() -> DownloadManager2.getInstance() != null);
        return app;
    }

    /**
     * A single asset URL on port 1 of the loopback address; the tests that use it expect the
     * resource download to fail.
     */
    public static final String UNREACHABLE_IMAGE = "{\"assetUrls\":[\"http://127.0.0.1:1/a.png\"]}";

    public static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    public static void await(BooleanSupplier done) {
        // Polls for at most 10000 ms, sleeping 10 ms between checks; the looper is idled before
        // the deadline check, so main-thread work posted by a loader can satisfy the condition.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever was posted after the condition turned true, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Records the calls made on a listener interface: "name" or "name:arg1,arg2"; offMain holds those made off the main thread.
    public static final class Calls implements InvocationHandler {
        public final List<String> calls = new CopyOnWriteArrayList<>();
        public final List<String> offMain = new CopyOnWriteArrayList<>();

        @SuppressWarnings("unchecked")
        public <T> T of(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Methods declared on Object are answered here and are not recorded: equals is
            // identity, hashCode is the identity hash, and any other, such as toString, returns
            // "Calls".
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Calls";
            }
            String call = method.getName();
            // For example, onAdLoadFailed(2001, "no ad returned") is recorded as
            // "onAdLoadFailed:2001,no ad returned"; a null argument becomes "null".
            if (args != null && args.length > 0) {
                call += ":" + String.join(",", Arrays.stream(args).map(String::valueOf).toArray(String[]::new));
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The call is added to offMain before calls, so a waiter that sees it in calls
                // also finds it here.
                offMain.add(call);
            }
            calls.add(call);
            // Every invocation returns null, so a proxied method with a primitive return type
            // would throw a NullPointerException on unboxing.
            return null;
        }

        public String await(String name) {
            TestAds.await(() -> find(name) != null);
            return find(name);
        }

        public String find(String name) {
            for (String call : calls) {
                // Matches the exact name or the name followed by a colon, so "onShow" does not
                // match "onShowFailed"; the earliest recorded match wins.
                if (call.equals(name) || call.startsWith(name + ":")) {
                    return call;
                }
            }
            return null;
        }
    }
}
