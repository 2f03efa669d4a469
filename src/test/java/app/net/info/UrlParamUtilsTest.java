package app.net.info;

import static org.junit.Assert.assertEquals;

import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlParamUtilsTest {

    // The pattern's and the replacement's fixed parts are hidden (""), so the name itself is replaced by name + value.
    @Test
    public void nameAndValueAreTakenLiterally() {
        assertEquals("http://h/?axb=1&a.bUS$5=2",
                UrlParamUtils.replaceParam("http://h/?axb=1&a.b=2", "a.b", "US$5"));
    }

    @Test
    public void nrMobileNetworkCountsAsConnected() {
        assertEquals(NetState.MN4G, NetworkStateHelper.toNetState(TelephonyManager.NETWORK_TYPE_NR));
    }
}
