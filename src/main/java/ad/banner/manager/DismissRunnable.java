/*
 * Does the work after a dismissal: it logs an ad event for the controller's slot id, then reports
 * the dismissal through that same controller.
 */
package ad.banner.manager;

import app.ads.manager.AdManager;

public class DismissRunnable implements Runnable {
    public final AdInteractionListener listener;

    public DismissRunnable(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdManager.getInstance().logAdEvent(this.listener.controller.getSlotId());
        this.listener.controller.reportDismiss();
    }
}
