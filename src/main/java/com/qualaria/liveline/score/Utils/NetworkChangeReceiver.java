/*
 * Re-broadcasts the device's connectivity state. Each time the receiver fires, it checks the
 * active network and sends an intent whose "status" extra is "Connected" or "NotConnected", under
 * a fixed action string that listeners must filter on.
 */
package com.qualaria.liveline.score.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (isNetworkConnected(context)){
            sendStatusBroadcast(context, "Connected");
        }else{
            sendStatusBroadcast(context, "NotConnected");
        }
    }

    private void sendStatusBroadcast(Context context, String status){
        try{
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("status", status);
            broadcastIntent.setAction("com.androiderstack.broadcastreceiverdemo.NetworkChangeReceiver");
            context.sendBroadcast(broadcastIntent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network, when that network is not connected, or when
     * the lookup throws, for example a SecurityException if ACCESS_NETWORK_STATE is not granted.
     */
    public  boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = (activeNetwork != null && activeNetwork.isConnected());
        }catch(Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }

}
