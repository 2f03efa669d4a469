/*
 * Forwards each lifecycle callback of this activity to an app.bridge.ActivityTracker built with
 * it, always after the superclass call, and exposes that tracker's Lifecycle as its own. onCreate,
 * onResume, onPause, onActivityResult and onNewIntent also pass the activity itself, while the
 * other hooks pass only their own arguments. Because the tracker is created in a field
 * initializer, it already exists before onCreate runs and before any framework call to
 * getLifecycle.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IBase;
import com.qq.e.base.IStart;

import app.bridge.ActivityTracker;

public class MainActivity extends Activity implements LifecycleOwner, IBase, IStart {

    public final ActivityTracker tracker = new ActivityTracker(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker.handleCreate(savedInstanceState, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        tracker.handleStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.handleResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        tracker.handlePause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        tracker.handleStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.handleDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        tracker.handleWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tracker.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tracker.handleNewIntent(this, intent);
    }

    @Override
    public Lifecycle getLifecycle() {
        return tracker.getLifecycle();
    }
}
