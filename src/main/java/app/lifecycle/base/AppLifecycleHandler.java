/*
 * Abstract application-create plus activity create, destroy, resume and pause callbacks, each
 * receiving an AdController; handleCode comes from HandlerBase.
 */
package app.lifecycle.base;

import app.ads.manager.AdController;

public abstract class AppLifecycleHandler extends HandlerBase {
    public abstract void onAppCreate(AdController context);
    public abstract void onActivityCreate(AdController context);
    public abstract void onActivityDestroy(AdController context);
    public abstract void onActivityResume(AdController context);
    public abstract void onActivityPause(AdController context);

}
