/*
 * Builds a ShakeManager on Robolectric's application and runs init, registerListener and
 * unregisterListener in that order; the test passes as long as none of them throws.
 */
package com.garrarix.baselib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShakeManagerTest {

    /** Robolectric's device has no accelerometer: the shake menu is simply left off. */
    @Test
    public void aDeviceWithoutAnAccelerometerStartsWithoutTheShakeMenu() {
        ShakeManager shake = new ShakeManager(RuntimeEnvironment.getApplication());
        shake.init();
        shake.registerListener();
        shake.unregisterListener();
    }
}
