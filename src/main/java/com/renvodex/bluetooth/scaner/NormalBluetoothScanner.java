/*
 * Runs classic Bluetooth discovery on the default adapter and hands each device from an
 * ACTION_FOUND broadcast to the inherited onNewDeviceFound. startScan registers the receiver and
 * then starts discovery, and stopScan unregisters it and then cancels discovery, each passing the
 * adapter's boolean to the optional callback. destroy unregisters the receiver again, tolerating a
 * receiver that is no longer registered.
 */
package com.renvodex.bluetooth.scaner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renvodex.bluetooth.IBluetooth;

public class NormalBluetoothScanner extends BluetoothScanner {

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                onNewDeviceFound(device);
            }
        }
    };

    public NormalBluetoothScanner(Context context) {
        super(context);
    }

    @Override
    public void startScan(String[] filters, IBluetooth.AsyncReturnCallback callbackFun) {
        // Registering before startDiscovery means no ACTION_FOUND broadcast sent just after
        // discovery begins can be missed.
        context.registerReceiver(broadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        boolean result = getBluetoothAdapter().startDiscovery();
        if (callbackFun != null) {
            callbackFun.onReturn(result);
        }
    }

    @Override
    public void stopScan(IBluetooth.AsyncReturnCallback callbackFun) {
        context.unregisterReceiver(broadcastReceiver);
        boolean result = getBluetoothAdapter().cancelDiscovery();
        if (callbackFun != null) {
            callbackFun.onReturn(result);
        }
    }

    /***********************************
     *  inner functions
     ***********************************/

    @Override
    public void destroy() {
        // unregisterReceiver throws when the receiver is not registered, for example after
        // stopScan has already run, so the failure is ignored and super.destroy still runs.
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
        super.destroy();
    }

    private BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
