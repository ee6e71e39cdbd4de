/*
 * Draws a walking route on an AMap map as a polyline. The constructor stores the map, the path and
 * the converted start and end points. addToMap rebuilds mPolylineOptions from the start point,
 * every step's points and the end point. It then colours the line either with customColor or with
 * a per-point alpha gradient. showPolyline adds that line plus a second, textured line over the
 * same points.
 */
package com.renvodex.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.renvodex.R;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {
    WalkPath walkPath;
    @Nullable
    BitmapDescriptor walkStationDescriptor = null;
    @Nullable
    PolylineOptions mPolylineOptions;
    List<Integer> colorValues = new ArrayList<>();
    /**
     * -1 marks "no custom colour". Because -1 is also opaque white (0xFFFFFFFF),
     * setColor(Color.WHITE) selects the gradient.
     */
    int customColor = -1;

    /**
     * 通过此构造函数创建步行路线图层。
     */
    public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
                            @NonNull LatLonPoint start, @NonNull LatLonPoint end) {
        // mAMap, startPoint and endPoint are fields inherited from RouteOverlay.
        super(context);
        mAMap = amap;
        this.walkPath = path;

        startPoint = AMapServicesUtil.convertToLatLng(start);
        endPoint = AMapServicesUtil.convertToLatLng(end);
    }

    public void setColor(int value) {
        this.customColor = value;
    }

    /**
     * 添加步行路线到地图中。
     */
    public void addToMap() {
        // A fresh PolylineOptions is made on each call, so calling addToMap again does not keep
        // points from an earlier build.
        initPolylineOptions();

        try {
            List<WalkStep> walkPaths = walkPath.getSteps();

            if (mPolylineOptions != null) {
                mPolylineOptions.add(startPoint);
            }

            // Step point lists are concatenated, so any gap between one step's last point and the
            // next step's first point is drawn as a straight segment.
            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep step = walkPaths.get(i);
                addWalkPolyLines(step);
            }

            if (mPolylineOptions != null) {
                mPolylineOptions.add(endPoint);
            }

            if (customColor != -1) {
                mPolylineOptions.color(customColor);
            } else {
                colorValues.clear();
                int size = mPolylineOptions.getPoints().size();
                // For 10 points, alphaStep is 15.5. i runs from 10 down to 0, giving 11 colours
                // with alpha from 255 down to 100, so the line fades from opaque at the start to
                // faint at the end.
                float alphaStep = 155 / ((float) size);
                for (int i = size; i >= 0; i--) {
                    int alpha = 100 + (int) (alphaStep * i);
                    colorValues.add(Color.argb(alpha, 0x8b, 0xff, 0xcf));
                }
                mPolylineOptions.useGradient(true);
                mPolylineOptions.colorValues(colorValues);
            }
            mPolylineOptions.width(getRouteWidth());
            mPolylineOptions.zIndex(10f);
            mPolylineOptions.transparency(0.5f);
            showPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the last point of curStep and the first point of nextStep as a pair, bridging the gap
     * between steps. The pair is skipped when the two points are equal.
     */
    void checkDistanceToNextStep(@NonNull WalkStep curStep, @NonNull WalkStep nextStep) {
        if (curStep == null || nextStep == null) {
            return;
        }
        LatLonPoint latLonPoint = getLastWalkPoint(curStep);
        LatLonPoint nextLatLonPoint = getFirstWalkPoint(nextStep);

        boolean unnecessary = latLonPoint.equals(nextLatLonPoint);
        if (unnecessary) {
            return;
        }
        addWalkPolyLine(latLonPoint, nextLatLonPoint);
    }

    private LatLonPoint getLastWalkPoint(@NonNull WalkStep walkStep) {
        if (walkStep == null) {
            return null;
        }
        // Expects a non-empty step polyline; an empty list throws IndexOutOfBoundsException.
        return walkStep.getPolyline().get(walkStep.getPolyline().size() - 1);
    }

    private LatLonPoint getFirstWalkPoint(@NonNull WalkStep walkStep) {
        if (walkStep == null) {
            return null;
        }
        return walkStep.getPolyline().get(0);
    }

    private void addWalkPolyLine(@NonNull LatLonPoint curLatLonPoint, @NonNull LatLonPoint nextLatLonPoint) {
        if (curLatLonPoint == null || nextLatLonPoint == null) {
            return;
        }
        addWalkPolyLine(AMapServicesUtil.convertToLatLng(curLatLonPoint),
                AMapServicesUtil.convertToLatLng(nextLatLonPoint));
    }

    /**
     * Appends both points as two new vertices to the current list.
     */
    private void addWalkPolyLine(LatLng curLatLngPoint, LatLng nextLatLngPoint) {
        if (mPolylineOptions != null) {
            mPolylineOptions.add(curLatLngPoint, nextLatLngPoint);
        }
    }

    private void addWalkPolyLines(@NonNull WalkStep walkStep) {
        if (walkStep == null) {
            return;
        }
        if (mPolylineOptions != null) {
            mPolylineOptions.addAll(AMapServicesUtil.convertArrList(walkStep.getPolyline()));
        }
    }

    void initPolylineOptions() {
        BitmapDescriptor textureDescriptor = walkStationDescriptor;
        mPolylineOptions = new PolylineOptions();
    }

    /**
     * Adds the configured line first, then a copy of its points drawn with a per-vertex texture.
     * The texture list and index list each hold one entry per point, all using the same decoded
     * bitmap.
     */
    void showPolyline() {
        addPolyLine(mPolylineOptions);
        PolylineOptions options = new PolylineOptions();
        options.addAll(mPolylineOptions.getPoints());
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_route_layer));
        List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
        List<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < options.getPoints().size(); i++) {
            indexList.add(i);
            textureList.add(descriptor);
        }
        options.setCustomTextureList(textureList);
        options.setCustomTextureIndex(indexList);
        options.setUseTexture(true);
        // The width is 22.3 density-independent pixels converted to pixels; at density 3 it
        // becomes 66.9 pixels.
        options.width(mContext.getResources().getDisplayMetrics().density * 22.3f);
        addPolyLine(options);
    }
}
