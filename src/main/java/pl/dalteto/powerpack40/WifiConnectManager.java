/*
 * Joins the device to one fixed WPA2 network and reports connectivity changes. The constructor
 * registers two receivers on the given activity. When scan results arrive, a connection attempt
 * runs if the device is not already on that network and setCanConnect(true) was called. On each
 * connectivity broadcast, a toast appears when the active network is Wi-Fi, and every listener is
 * notified. unregisterReceivers must be called once when the activity ends, because unregistering
 * a receiver that is not registered throws.
 */
package pl.dalteto.powerpack40;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class WifiConnectManager
{

    private static final String TAG = WifiConnectManager.class.getSimpleName();
    private static final String PASSWORD = "YOUR_WIFI_PASSWORD";

    final private WifiManager mWifiManager;
    private final WifiScanResultBroadcastReceiver mBroadcastReceiver;
    private final ConnectionChangeReceiver mConnectionChangeReceiver;
    /**
     * Stays false until setCanConnect(true), so scan results trigger nothing until a caller allows
     * it.
     */
    private boolean mCanConnect = false;
    private static final String SSID = "POWER PACK 4.0";
    /**
     * Iterated by ConnectionChangeReceiver, which runs on the main thread.
     */
    private List<WifiConnectListener> mListeners = new ArrayList<>();
    private final Activity mActivity;

    public WifiConnectManager(Activity activity)
    {
        mActivity = activity;
        mWifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mBroadcastReceiver = new WifiScanResultBroadcastReceiver();
        mConnectionChangeReceiver = new ConnectionChangeReceiver();
        // Both receivers are registered on the passed activity, until unregisterReceivers.
        mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mActivity.registerReceiver(mConnectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceivers()
    {
        mActivity.unregisterReceiver(mBroadcastReceiver);
        mActivity.unregisterReceiver(mConnectionChangeReceiver);
    }

    public boolean isConnected()
    {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // getSSID usually returns the name wrapped in double quotes, so contains is used instead
        // of equals. It also matches any SSID that includes this text.
        return info != null && info.getSSID().contains(SSID);
    }

    public void tryConnect()
    {
        // Each call adds another network configuration through connectToWifiWPA2.
        connectToWifiWPA2(SSID,PASSWORD);
    }

    public void setCanConnect(boolean canConnect)
    {
        mCanConnect = canConnect;
    }

    public void addListener(WifiConnectListener listener)
    {
        mListeners.add(listener);
    }

    public void removeListener(WifiConnectListener listener)
    {
        mListeners.remove(listener);
    }

    private class WifiScanResultBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Scan results arrive repeatedly, so every scan seen while disconnected and allowed
            // starts a new attempt.
            if(!isConnected() && mCanConnect) tryConnect();
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if ( activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI )
            {
                Toast.makeText(context,"Wifi Connected!",Toast.LENGTH_SHORT).show();
            }
            // Listeners are called on every connectivity broadcast, including losing Wi-Fi, and
            // not only when the toast shows.
            for (WifiConnectListener l : mListeners) l.wifiStateDidChange();
        }
    }

    private void connectToWifiWPA2(String ssid, String password)
    {
        Log.d(TAG, "connectToWifiWPA2");
        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects a text SSID and passphrase inside double quotes, so POWER PACK
        // 4.0 is stored as "POWER PACK 4.0" with the quotes.
        conf.SSID = "\"" + ssid + "\"";
        conf.preSharedKey = "\"" + password + "\"";
        conf.status = WifiConfiguration.Status.ENABLED;
        // Allows TKIP and CCMP ciphers with WPA-PSK key management over RSN, the WPA2 protocol.
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        int networkId = mWifiManager.addNetwork(conf);
        // Disconnect drops the current network, enableNetwork with true selects the new one, and
        // reconnect starts the association.
        mWifiManager.disconnect();
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.reconnect();
    }

    public interface WifiConnectListener {
        void wifiStateDidChange();
    }
}
