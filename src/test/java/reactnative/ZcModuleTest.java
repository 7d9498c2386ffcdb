/*
 * Checks ZcModule's network calls on the host machine under Robolectric. getIp is compared with
 * eth0's addresses found through java.net, and setIp is checked by reading eth0's settings back
 * with IPTools.
 */
package reactnative;

import static org.junit.Assert.assertEquals;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

import peltevex.IPTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZcModuleTest {
    private final JsRecorder rec = new JsRecorder();
    private final ZcModule module = new ZcModule(rec.context);

    @Test
    public void ipIsTheLastIpv4AddressOfEth0() throws Exception {
        // Expected is the last IPv4 address listed for eth0, or empty when there is no eth0 or it
        // has no IPv4 address.
        String expected = "";
        NetworkInterface eth0 = NetworkInterface.getByName("eth0");
        if (eth0 != null) for (InterfaceAddress address : eth0.getInterfaceAddresses())
            if (address.getAddress() instanceof Inet4Address) expected = address.getAddress().getHostAddress();
        module.getIp(rec);
        assertEquals(expected, rec.answer());
    }

    @Test
    public void staticAddressReachesEth0() {
        // Arguments go in as ip, mask, gateway, dns, and each must come back in its own place for
        // eth0.
        module.setIp("192.168.9.9", "255.255.255.0", "192.168.9.1", "9.9.9.9");
        assertEquals("192.168.9.9", IPTools.getIP("eth0"));
        assertEquals("255.255.255.0", IPTools.getSubnetMask("eth0"));
        assertEquals("192.168.9.1", IPTools.getGateWay("eth0"));
        assertEquals("9.9.9.9", IPTools.getDns("eth0"));
    }
}
