/*
 * Abstract activity create, resume and pause callbacks, each receiving an AdController.
 */
package app.lifecycle.base;

import app.ads.manager.AdController;

public abstract class ActivityHandler extends HandlerBase {

    public abstract void onActivityCreate(AdController context);

    public abstract void onActivityResume(AdController context);

    public abstract void onActivityPause(AdController context);
}
