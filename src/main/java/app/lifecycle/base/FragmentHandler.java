/*
 * Abstract fragment create, view-created and destroy callbacks; only view-created also receives an
 * AdCallback alongside the AdController.
 */
package app.lifecycle.base;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;

public abstract class FragmentHandler extends HandlerBase {

    public abstract void onFragmentCreate(AdController context);

    public abstract void onFragmentViewCreated(AdController context, AdCallback callback);

    public abstract void onFragmentDestroy(AdController context);
}
