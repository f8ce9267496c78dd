/*
 * Exercises mapboxView through MapboxViewExample.show on example/page.json and keeps each onevent
 * payload in events. Each test calls show first, which also sets the page, component, MapView and
 * map fields that the helpers use. await pumps the main looper until an exact event count is
 * reached, touch feeds synthetic MotionEvents to the MapView, and tap aims them at a hotel's
 * screen pixel.
 */
package com.example.athree_mapbox2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapboxViewTest {
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private JSONObject page;
    private mapboxView component;
    private MapView mapView;
    private MapboxMap map;

    private void show() throws Exception {
        page = JSON.parseObject(Files.readString(Path.of("example/page.json")));
        component = MapboxViewExample.show(page, event -> {
            // A listener call from any thread other than the main looper's fails here.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            events.add(new JSONObject(event));
        });
        // The component must place the MapView as its host view's first child.
        mapView = (MapView) component.getHostView().getChildAt(0);
        map = mapView.getMapboxMap();
    }

    /**
     * Idles the looper and sleeps 50 ms up to 100 times, about 5 s, until count events exist. It
     * then demands exactly count, so an extra event also fails, and returns the last one.
     */
    private JSONObject await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, events.size());
        return events.get(count - 1);
    }

    /**
     * xy holds one x,y pair per pointer; with pointer ids 0 and 1, only one or two pairs fit.
     */
    private void touch(int action, float... xy) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, coords.length, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Waits for one event first. It then presses and releases at the hotel's pixel from
     * pixelForCoordinate with no move in between, so the MapView takes it as a click.
     */
    private JSONObject tap(int hotel) throws InterruptedException {
        await(1);
        JSONObject item = page.getJSONObject("data").getJSONArray("hotels").getJSONObject(hotel);
        ScreenCoordinate pixel = map.pixelForCoordinate(Point.fromLngLat(item.getDouble("lng"), item.getDouble("lat")));
        touch(MotionEvent.ACTION_DOWN, (float) pixel.getX(), (float) pixel.getY());
        touch(MotionEvent.ACTION_UP, (float) pixel.getX(), (float) pixel.getY());
        return item;
    }

    /**
     * Annotations of the first manager registered on the map, in the order they were created.
     */
    private List<PointAnnotation> markers() {
        return map.annotationManagers.get(0).annotations;
    }

    @Test
    public void firstChangeReportsTheVisibleBoundsOfTheData() throws Exception {
        show();
        JSONObject change = await(1);
        double east = change.getJSONObject("northeast").getDoubleValue("lng"), west = change.getJSONObject("southwest").getDoubleValue("lng");
        assertEquals("change", change.getString("type"));
        assertEquals("{\"lng\":121.47,\"lat\":31.23}", change.getString("center"));
        assertEquals(11.0, change.getDoubleValue("zoom"), 0);
        // Span in degrees is width × 360 / (512 × 2^zoom); e.g. 1024 px at zoom 11 covers 1024 ×
        // 360 / 1048576 ≈ 0.352°.
        assertEquals(mapView.getWidth() * 360 / (512 * Math.pow(2, 11)), east - west, 1e-9);
        assertEquals(121.47, (east + west) / 2, 1e-9);
        GesturesPlugin gestures = mapView.getPlugin("MAPBOX_GESTURES_PLUGIN_ID");
        // The component must have turned pitch and rotation gestures off.
        assertFalse(gestures.pitchEnabled || gestures.rotateEnabled);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void aPriceIsDrawnCentredOnThePriceBackgroundAndPriceZeroGetsTheNoPriceOne() throws Exception {
        show();
        await(1);
        Bitmap priced = markers().get(0).getIconImageBitmap();
        Bitmap unpriced = markers().get(2).getIconImageBitmap();
        assertEquals(List.of(90, 42, 36, 36), List.of(priced.getWidth(), priced.getHeight(), unpriced.getWidth(), unpriced.getHeight()));
        double x = 0, y = 0, count = 0;
        // Sums the positions of pixels whose red exceeds 0xe0; their centroid must lie within 2 px
        // of the 90 × 42 icon's centre, 44.5 and 20.5. With no such pixel, count stays 0 and the
        // means are NaN, which fails.
        for (int i = 0; i < 90 * 42; i++) {
            if (Color.red(priced.getPixel(i % 90, i / 90)) > 0xe0) {
                x += i % 90;
                y += i / 90;
                count++;
            }
        }
        assertEquals(44.5, x / count, 2);
        assertEquals(20.5, y / count, 2);
    }

    @Test
    public void setMarkersReplacesTheMarkersAndRecentresAndNoHotelsClearThem() throws Exception {
        show();
        component.setMarkers(JSON.parseObject("{lng: 116.4, lat: 39.9, map_level: 13, clusterMaxZoom: 16, hotels: [{id: 9, price: '150', lng: 116.4, lat: 39.9}]}"));
        await(1);
        // The marker's data holds the hotel as JSON, so its id can be read back.
        assertEquals(9, JSON.parseObject(markers().get(0).getData().getAsString()).getIntValue("id"));
        assertEquals(1, markers().size());
        assertEquals(Point.fromLngLat(116.4, 39.9), map.getCameraState().getCenter());
        component.setMarkers(JSON.parseObject("{lng: 2.35, lat: 48.85, map_level: 9, hotels: []}"));
        // Checked with no await, so setMarkers must clear the markers and move the camera before
        // it returns.
        assertTrue(markers().isEmpty());
        assertEquals(Point.fromLngLat(2.35, 48.85), map.getCameraState().getCenter());
    }

    @Test
    public void tapOnAMarkerSendsItsHotel() throws Exception {
        show();
        JSONObject hotel = tap(3);
        // The second event must equal type tap plus the page's hotel object as data, and nothing
        // more.
        assertEquals(JSON.parseObject("{type: 'tap'}").fluentPut("data", hotel), await(2));
    }

    @Test
    public void tapOnAClusterFliesToItsExpansionZoomThenReportsIt() throws Exception {
        show();
        tap(0);
        assertEquals("change", await(2).getString("type"));
        // Hotel 0 must sit in a cluster in the first view; tapping it must end at expansion zoom
        // 14 and report that in one change.
        assertEquals(14.0, events.get(1).getDoubleValue("zoom"), 0);
    }

    @Test
    public void aDragAndAPinchSendOneChangeEach() throws Exception {
        show();
        await(1);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 100);
        touch(MotionEvent.ACTION_MOVE, 160, 100);
        touch(MotionEvent.ACTION_UP, 160, 100);
        // Dragging the map 60 px right brings western ground to the centre, so its longitude drops
        // below 121.47.
        assertTrue(await(2).getJSONObject("center").getDoubleValue("lng") < 121.47);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_2_DOWN, 100, 100, 150, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 100, 150, 100);
        touch(MotionEvent.ACTION_POINTER_2_UP, 50, 100, 150, 100);
        touch(MotionEvent.ACTION_UP, 50, 100);
        // The second finger stays at 150 while the first goes from 100 to 50, doubling the span
        // from 50 to 100 px: zoom 11 + log2(100 / 50) = 12. The exact count of 3 means one change
        // per gesture.
        assertEquals(12.0, await(3).getDoubleValue("zoom"), 1e-9);
    }

    @Test
    public void missingPermissionsAreAskedForAndOnlyADenialOfThemIsReported() throws Exception {
        show();
        // The component must ask for camera, audio and fine location under code 0x141.
        assertEquals(0x141, shadowOf(component.MainActivity).getLastRequestedPermission().requestCode);
        String[] permissions = shadowOf(component.MainActivity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION), List.of(permissions));
        // A denial under another code and a full grant under 0x141 must both pass with no toast
        // and no event.
        component.onRequestPermissionsResult(0x142, permissions, new int[]{-1, -1, -1});
        component.onRequestPermissionsResult(0x141, permissions, new int[]{0, 0, 0});
        assertNull(ShadowToast.getLatestToast());
        await(1);
        // Any single denial under 0x141 must show a toast and send an onNoPermission event.
        component.onRequestPermissionsResult(0x141, permissions, new int[]{0, -1, 0});
        assertEquals("没有相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(JSON.parseObject("{type: 'onNoPermission', msg: '没有相机权限'}"), await(2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        show();
        // Once all three are granted, a fresh show must request nothing.
        assertNull(shadowOf(component.MainActivity).getLastRequestedPermission());
    }

    @Test
    public void lifecycleCallsReachTheMapView() throws Exception {
        show();
        component.onActivityStop();
        assertEquals("stopped", mapView.lifecycle);
        component.onActivityStart();
        assertEquals("started", mapView.lifecycle);
        component.onActivityDestroy();
        assertEquals("destroyed", mapView.lifecycle);
        // Started again after onActivityDestroy, the MapView must still end destroyed once destroy
        // is called.
        component.onActivityStart();
        component.destroy();
        assertEquals("destroyed", mapView.lifecycle);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dp2pxTruncatesByDensity() throws Exception {
        show();
        // 15.5 dp at hdpi density 1.5 is 23.25 px, which is expected to be truncated to 23.
        assertEquals(23, component.dp2px(component.MainActivity, 15.5));
    }
}
