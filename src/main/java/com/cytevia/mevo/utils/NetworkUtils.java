package com.cytevia.mevo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives CONNECTIVITY_ACTION (App registers it) and tells every added NetworkChangeReceiver
 * whether the device is online now.
 */
public class NetworkUtils extends BroadcastReceiver {

    public interface NetworkChangeReceiver {
        void onNetworkChangeReceive(boolean isNetworkOnline);
    }

    private final List<NetworkChangeReceiver> receivers = new ArrayList<>();

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addNetworkChangeReceiver(NetworkChangeReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeNetworkChangeReceiver(NetworkChangeReceiver receiver) {
        receivers.remove(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = isNetworkOnline(context);
        for (NetworkChangeReceiver receiver : new ArrayList<>(receivers)) {
            receiver.onNetworkChangeReceive(online);
        }
    }
}
