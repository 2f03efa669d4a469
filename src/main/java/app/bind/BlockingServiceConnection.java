/*
 * Turns the callback-based service binding into a blocking call. onServiceConnected puts the
 * binder into an unbounded queue, and awaitBinder waits on that queue until a binder arrives,
 * which keeps one caller waiting until the service is connected.
 */
package app.bind;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingServiceConnection implements ServiceConnection {
    public boolean consumed = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    // Blocks until the service is connected; may only be called once per connection object.
    public IBinder awaitBinder() throws InterruptedException {
        if (consumed) {
            throw new IllegalStateException();
        }
        // Set before waiting, so a second call throws even if the first is still blocked.
        consumed = true;


        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // The queue has no capacity limit, so put does not wait for space.
            binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
