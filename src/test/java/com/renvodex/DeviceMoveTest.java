/*
 * Opens the device-move map screen through its route, passing store, batch and location, and
 * checks that the moved-devices list shows only devices standing away from their store, each with
 * its distance. The open, layout and texts helpers come from WorkMapTest.
 */
package com.renvodex;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WorkMapTest.layout;
import static com.renvodex.WorkMapTest.open;
import static com.renvodex.WorkMapTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DeviceMoveTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @Test
    public void theStoresMovedDevicesAreListedWithTheirDistance() throws Exception {
        TodoMapDeviceMoveActivity screen = open("renvodex://page/operation_workspace_map_diff?store_id=2003"
                + "&batch_id=task-1001&latitude=31.2304&longitude=121.5438", TodoMapDeviceMoveActivity.class);
        View list = screen.findViewById(R.id.moved_devices_view);
        // The list fills only after the distance reply arrives, so each poll lays the view out
        // again before reading its texts; without that layout pass the new rows are not children
        // yet.
        TestEnv.until(() -> {
            layout(list);
            return texts(list).contains("CB10080006");
        });
        // CB10080006 stands 1.3 km from its store; CB10080005 stands at the store
        assertEquals(true, texts(list).contains("1.3km"));
        assertFalse(texts(list).contains("CB10080005"));
        // The store_id from the route reaches the distance request as a query parameter.
        assertEquals("2003", server.lastCall("maintain/jd_hero/task/deviceDistance").param("store_id"));
    }
}
