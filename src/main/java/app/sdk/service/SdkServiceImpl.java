/*
 * Forwards enable toggling and activation to the SdkCore singleton; below API 17 (Jelly Bean MR1)
 * enableFeature skips activation and does nothing.
 */
package app.sdk.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.SdkCore;
import lib.platform.core.base.service.api.SdkService;

@ServiceImpl
public class SdkServiceImpl implements SdkService {

    @Override
    public void setSdkEnabled(boolean enabled) {
        SdkCore.getInstance().setEnabled(enabled);
    }

    @Override
    public void enableFeature() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            SdkCore.getInstance().activate();
        }
    }
}
