/*
 * Activity whose three Runnable fields each show a centred short Toast. Two show fixed decoded
 * text and one shows the current value of message. Every Toast goes through showToast, which posts
 * on uiHandler. uiHandler is only created in onCreate, so these tasks must not run before
 * onCreate.
 */
package app.idcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class PopupActivity extends Activity {

    public interface MessageCallback {
        void onMessage(String msg);
    }

    public static MessageCallback callback;
    public ProgressDialog progressDialog;
    public Handler uiHandler;
    /**
     * Starts as an empty string, so storedMessageTask has text to show before anything assigns
     * message.
     */
    public String message="";

    public Runnable firstMessageTask = new Runnable() {
        @Override
        public void run() {
            String text = app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 42);
            showToast(text);
        }
    };

    public Runnable secondMessageTask = new Runnable() {
        @Override
        public void run() {
            String text = app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 200);
            showToast(text);
        }
    };

    // 显示当前保存的消息
    public Runnable storedMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built with no arguments binds to the calling thread's Looper. Here that is the
        // thread running onCreate.
        uiHandler = new Handler();
    }

    public void showToast(final String text) {
        // Posting lets the tasks above run from any thread while the Toast is still built and
        // shown on the handler's thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(PopupActivity.this, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
                toast.show();
            }
        });
    }
}
