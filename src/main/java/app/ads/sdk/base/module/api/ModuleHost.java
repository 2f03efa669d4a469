package app.ads.sdk.base.module.api;

import app.callback.DoneCallback;

/** The module the session waits for: its callbacks run once it has started. */
public interface ModuleHost extends SdkModule {

    void addDoneCallback(DoneCallback callback);
}
