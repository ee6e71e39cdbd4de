/*
 * Holds the shared state of a route layer. mAMap and the two end points must be set before drawing
 * or framing; until then, both quietly do nothing. Lines go onto the map only through addPolyLine,
 * which records each one in allPolyLines, so removeFromMap later takes off exactly those lines and
 * forgets them.
 */
package com.renvodex.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route layers: keeps the lines a route added to the map so they can be taken off
 * again, and frames the route on screen.
 */
public class RouteOverlay {

    protected final List<Polyline> allPolyLines = new ArrayList<>();
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected AMap mAMap;
    protected Context mContext;

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * Takes every line of this route off the map.
     */
    public void removeFromMap() {
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        // Clearing after removal means a second call does nothing.
        allPolyLines.clear();
    }

    /**
     * Line width in pixels.
     */
    protected float getRouteWidth() {
        return 18f;
    }

    protected void addPolyLine(PolylineOptions options) {
        // Without a map the line is dropped, not queued, so it will not appear once mAMap is set
        // later.
        if (options == null || mAMap == null) {
            return;
        }
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    /**
     * Moves the camera so the start and end of the route show with a margin.
     *
     * @param isFromMeToShop the route runs from the user to the shop, else the other way; the
     *                       frame is the same for both
     */
    public void zoomToSpan1(boolean isFromMeToShop) {
        if (startPoint == null || endPoint == null || mAMap == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(startPoint)
                .include(endPoint)
                .build();
        // Converts an 80 dp margin to pixels; a density of 2.0 gives 160 px.
        int padding = (int) (mContext.getResources().getDisplayMetrics().density * 80);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }
}
