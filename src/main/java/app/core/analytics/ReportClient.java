/*
 * Turns each StatsAdapter callback below into a no-op, so a concrete stats backend overrides only
 * the events it reports and any other call is accepted and dropped. Being abstract, it is used
 * only through such subclasses.
 */
package app.core.analytics;

import android.app.Application;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import sdk.adapter.StatsAdapter;

/** Base of the stats plug-ins: the calls a backend does not handle do nothing. */
public abstract class ReportClient extends StatsAdapter {

    @Override
    public void eventValue(android.content.Context context, String eventId, HashMap<String, String> params, int value) {
    }

    @Override
    public void finishLevel(String level, String reason) {
    }

    @Override
    public void failLevel(String level, String reason) {
    }

    /**
     * Both bonus overloads are empty, so a subclass must override each one its callers use.
     */
    @Override
    public void bonus(double coin, int source) {
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
    }

    @Override
    public void use(String item, int amount, double price) {
    }

    @Override
    public void buy(String item, int amount, double price) {
    }

    @Override
    public void profileSignIn(String userId) {
    }

    @Override
    public void profileSignIn(String provider, String userId) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void startLevel(String level) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void setDebugMode(boolean flag) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    /**
     * The application hooks are empty as well, so any setup a backend needs at create or attach
     * time lives only in its override.
     */
    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }
}
