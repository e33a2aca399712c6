/*
 * Watches the system Wi-Fi state broadcast and forwards each change to one callback object.
 * register stores the callback and registers at most one receiver on the context, so calling it
 * again only swaps the callback. Each broadcast first fires onStateChanged and then exactly one
 * state-specific method. unregister removes the receiver from the same context, and a later
 * register starts delivery again.
 */
package com.jaldevex.shoearttown.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Reports WiFi on/off state changes to a WLANStateListener.
 */
public class WLANListener {
    private final Context context;
    private WLANStateListener stateListener;
    /**
     * Null while unregistered. It also acts as the flag that stops a second system registration.
     */
    private WLANBroadcastReceiver receiver;

    public WLANListener(Context context) {
        this.context = context;
    }

    public void register(WLANStateListener listener) {
        stateListener = listener;
        // A repeated register call replaces the listener but keeps the existing receiver, so each
        // broadcast is still delivered once.
        if (receiver == null) {
            receiver = new WLANBroadcastReceiver();
            context.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a later register call creates and registers a fresh receiver.
            receiver = null;
        }
    }

    private class WLANBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is delivered while no listener has been set, and other actions are ignored.
            if (stateListener == null || !WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }
            stateListener.onStateChanged();
            // A missing state extra defaults to WIFI_STATE_UNKNOWN, which falls into the default
            // branch.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                case WifiManager.WIFI_STATE_DISABLED:
                    stateListener.onStateDisabled();
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    stateListener.onStateDisabling();
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    stateListener.onStateEnabled();
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    stateListener.onStateEnabling();
                    break;
                default:
                    stateListener.onStateUnknow();
                    break;
            }
        }
    }

    /**
     * A receiver registered without a handler runs onReceive on the main thread, so these
     * callbacks run there too.
     */
    public interface WLANStateListener {
        void onStateChanged();

        void onStateDisabled();

        void onStateDisabling();

        void onStateEnabled();

        void onStateEnabling();

        void onStateUnknow();
    }
}
