/*
 * Interface for switching the SDK on or off and for enabling a feature.
 */
package lib.platform.core.base.service.api;

public interface SdkService {

    void setSdkEnabled(boolean enabled);

    void enableFeature();
}
