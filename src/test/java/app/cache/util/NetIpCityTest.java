package app.cache.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetIpCityTest {

    @Test
    public void fetchWithoutAddressKeepsEmptyValues() {
        NetIpCity ipCity = NetIpCity.getInstance();
        ipCity.fetch();
        assertEquals("", ipCity.getIp());
        assertEquals("", ipCity.getCity());
    }
}
