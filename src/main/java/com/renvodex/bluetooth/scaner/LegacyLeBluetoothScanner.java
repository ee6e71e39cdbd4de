/*
 * Runs Bluetooth Low Energy discovery through the adapter's startLeScan and stopLeScan calls,
 * available from the API level marked by TargetApi, and hands every reported device to the
 * inherited onNewDeviceFound. Both startScan and stopScan use the same leScanCallback instance,
 * and each reports its outcome through the optional callback.
 */
package com.renvodex.bluetooth.scaner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.renvodex.bluetooth.IBluetooth;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LegacyLeBluetoothScanner extends BluetoothScanner {

    /**
     * Kept in a field because stopLeScan stops only the scan that was started with this same
     * callback object; the RSSI and scan record are dropped.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onNewDeviceFound(device);
        }
    };

    public LegacyLeBluetoothScanner(Context context) {
        super(context);
    }

    @Override
    public void startScan(String[] filters, IBluetooth.AsyncReturnCallback callbackFun) {
        boolean result = getBluetoothAdapter().startLeScan(leScanCallback);

        if (callbackFun != null) {
            callbackFun.onReturn(result);
        }
    }

    @Override
    public void stopScan(IBluetooth.AsyncReturnCallback callbackFun) {
        // stopLeScan returns nothing, so success is always reported as true.
        getBluetoothAdapter().stopLeScan(leScanCallback);

        if (callbackFun != null) {
            callbackFun.onReturn(true);
        }
    }

    /***********************************
     *  inner functions
     ***********************************/

    private BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }
}
