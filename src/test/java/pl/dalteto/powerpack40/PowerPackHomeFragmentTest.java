/*
 * Drives PowerPackHomeFragment through MainActivity under Robolectric. It covers the no-Wi-Fi
 * container and its button, which adds the unit's network, and the connectivity broadcast that
 * hides the container and starts the Modbus link. It also covers the pump switch, which mirrors
 * register 0x3000 and writes it only on a tap. Wi-Fi and connectivity states are set on
 * Robolectric shadows, and broadcasts reach the receivers when idle runs the main looper.
 */
package pl.dalteto.powerpack40;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import device.ControllerStandIn;
import pl.dalteto.powerpack40.view.CustomSwitch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.dalteto.powerpack40.TestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class PowerPackHomeFragmentTest {
    /**
     * In the quoted form that WifiInfo reports; the configuration the button adds carries the same
     * form.
     */
    private static final String UNIT_SSID = "\"POWER PACK 4.0\"";

    private ControllerStandIn mController;

    @After
    public void tearDown() {
        if (mController != null) mController.close();
    }

    @Test
    public void offTheUnitsNetworkTheButtonJoinsIt() {
        setWifiNetwork("\"Office\"");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noWifiConnectionContainer).getVisibility());

        // A scan alone does not connect until the button allows it.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // No configured network yet: scan results alone add nothing until the button calls
        // setCanConnect(true).
        assertTrue(wifiManager().getConfiguredNetworks().isEmpty());

        activity.findViewById(R.id.wifiConnectButton).performClick();
        // Read without idling, so the click's tryConnect adds the network before performClick
        // returns.
        List<WifiConfiguration> networks = wifiManager().getConfiguredNetworks();
        assertEquals(1, networks.size());
        WifiConfiguration network = networks.get(0);
        assertEquals(UNIT_SSID, network.SSID);
        // The added network uses WPA_PSK key management with RSN. The second value of the last
        // enabled network is enableNetwork's disableOthers flag, which is true.
        assertTrue(network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(network.allowedProtocols.get(WifiConfiguration.Protocol.RSN));
        assertEquals(network.networkId, (int) shadowOf(wifiManager()).getLastEnabledNetwork().first);
        assertTrue(shadowOf(wifiManager()).getLastEnabledNetwork().second);

        // Once allowed, each scan retries while still off the unit's network, and stops once on it.
        setWifiNetwork("\"Office\"");
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // A retry adds another configuration rather than reusing the first, so the count goes from
        // one to two. On the unit's SSID the next scan adds none.
        assertEquals(2, wifiManager().getConfiguredNetworks().size());
        setWifiNetwork(UNIT_SSID);
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals(2, wifiManager().getConfiguredNetworks().size());
    }

    @Test
    public void onTheUnitsWifiTheContainerHidesAndTheLinkStarts() throws Exception {
        mController = new ControllerStandIn(MODBUS_PORT);
        mController.set(0x3000, 1);
        setWifiNetwork("\"Office\"");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Off Wi-Fi there is no toast, and off the unit's network no link.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A connected mobile network is not Wi-Fi, so there is no toast and the container stays
        // visible.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noWifiConnectionContainer).getVisibility());

        setWifiNetwork(UNIT_SSID);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // With the active network now Wi-Fi and the unit's SSID, the toast shows and updateView
        // hides the container.
        assertEquals("Wifi Connected!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.noWifiConnectionContainer).getVisibility());

        CustomSwitch pumpSwitch = activity.findViewById(R.id.switcher);
        // The switch turns on only after a poll has read 0x3000 as 1, which shows that updateView
        // started the link.
        waitFor(pumpSwitch::isChecked);
        assertTrue(activity.getModbusManager().isConnected());
    }

    @Test
    public void theSwitchFollowsTheMainPumpAndATapWritesIt() throws Exception {
        mController = new ControllerStandIn(MODBUS_PORT);
        mController.set(0x3000, 1);
        setWifiNetwork(UNIT_SSID);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CustomSwitch pumpSwitch = activity.findViewById(R.id.switcher);
        waitFor(pumpSwitch::isChecked);

        // The click flips the switch to off before the listener reads isChecked, so 0 is written
        // to 0x3000.
        pumpSwitch.performClick();
        waitFor(() -> mController.get(0x3000) == 0);

        // A refresh from a poll shows the register and writes nothing back.
        mController.set(0x3000, 1);
        waitFor(pumpSwitch::isChecked);
        // The sleep spans more polls after the switch turned back on. A refresh that wrote back
        // through setChecked would have changed the register.
        Thread.sleep(1200);
        assertEquals(1, mController.get(0x3000));
    }
}
