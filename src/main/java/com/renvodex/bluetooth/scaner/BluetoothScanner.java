/*
 * Base of the Bluetooth discovery strategies. It keeps the application context and one listener;
 * subclasses implement startScan and stopScan and pass each device they see to onNewDeviceFound,
 * which reports it. destroy drops the listener.
 */
package com.renvodex.bluetooth.scaner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.renvodex.bluetooth.IBluetooth;

/**
 * Base of the discovery strategies: subclasses start and stop their scan and pass each device
 * they see to {@link #onNewDeviceFound}, which reports it to the listener.
 */
public abstract class BluetoothScanner {

    protected Context context;
    private IBluetooth.DeviceFoundListener deviceFoundListener;

    public BluetoothScanner(Context context) {
        // The application context is kept so a scanner does not hold onto an activity.
        this.context = context.getApplicationContext();
    }

    public void setDeviceFoundListener(IBluetooth.DeviceFoundListener listener) {
        this.deviceFoundListener = listener;
    }

    protected void onNewDeviceFound(BluetoothDevice device) {
        // A null device, or one found before a listener is set, is dropped.
        if (device != null && deviceFoundListener != null) {
            deviceFoundListener.onDeviceFound(device);
        }
    }

    public abstract void startScan(String[] filters, IBluetooth.AsyncReturnCallback callbackFun);

    public abstract void stopScan(IBluetooth.AsyncReturnCallback callbackFun);

    /**
     * Releases what the scanner holds; it is not used afterwards.
     */
    public void destroy() {
        // Later devices are no longer reported once the listener is cleared.
        deviceFoundListener = null;
    }
}
