/*
 * A marker subtype of AdCallback that adds no methods of its own.
 */
package app.ads.manager;

public interface ActivityAdCallback extends AdCallback {
}
