/*
 * Abstract page callbacks for create, start, resume, pause, stop and destroy, each receiving an
 * AdController and inheriting handleCode from HandlerBase.
 */
package app.lifecycle.base;

import app.ads.manager.AdController;

public abstract class PageHandler extends HandlerBase {
    public abstract void onPageCreate(AdController ac);

    public abstract void onPageStart(AdController ac);

    public abstract void onPageResume(AdController ac);

    public abstract void onPagePause(AdController ac);

    public abstract void onPageStop(AdController ac);

    public abstract void onPageDestroy(AdController ac);

}
