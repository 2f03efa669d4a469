/*
 * A single shared holder of a debugMode flag, off by default, reached through getInstance.
 */
package adsdk.control.core.config;

public class AdController {
    private static final AdController instance = new AdController();
    public boolean debugMode = false;

    public static AdController getInstance() {
        return instance;
    }
}
