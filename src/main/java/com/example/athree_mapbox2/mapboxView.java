/*
 * Hosts a Mapbox map inside a FrameLayout as a Weex component, draws hotel markers as clustered
 * point annotations with bitmap icons, and reports map activity to the page. The constructor reads
 * the data and style url attributes and asks for permissions. initComponentHostView builds the
 * MapView, and only after the style loads does it set up plugins and gesture listeners and run the
 * first setData. setData relies on the colors, sizes and image paths that setParameter stores.
 * Every event goes out through the global "onevent" callback, with a type of "tap", "change" or
 * "onNoPermission".
 */
package com.example.athree_mapbox2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonPrimitive;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.bindgen.Expected;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.CoordinateBounds;
import com.mapbox.maps.FeatureExtensionValue;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.QueriedFeature;
import com.mapbox.maps.QueryFeatureExtensionCallback;
import com.mapbox.maps.RenderedQueryGeometry;
import com.mapbox.maps.RenderedQueryOptions;
import com.mapbox.maps.ScreenBox;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin;
import com.mapbox.maps.plugin.animation.MapAnimationOptions;
import com.mapbox.maps.plugin.annotation.AnnotationConfig;
import com.mapbox.maps.plugin.annotation.AnnotationPlugin;
import com.mapbox.maps.plugin.annotation.AnnotationSourceOptions;
import com.mapbox.maps.plugin.annotation.ClusterOptions;
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManagerKt;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions;
import com.mapbox.maps.plugin.attribution.AttributionPlugin;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import com.mapbox.maps.plugin.gestures.GesturesUtils;
import com.mapbox.maps.plugin.gestures.OnMapClickListener;
import com.mapbox.maps.plugin.gestures.OnMoveListener;
import com.mapbox.maps.plugin.gestures.OnScaleListener;
import com.mapbox.maps.plugin.scalebar.ScaleBarPlugin;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

/**
 * The component listens to its own map for clicks, pans and pinches, and turns them into cluster
 * zooms and "change" events.
 */
public class mapboxView extends WXComponent<FrameLayout> implements OnMapClickListener, OnMoveListener, OnScaleListener {
    private static final String TAG = " mapbox ";


    /**
     * Requested together in the constructor under request code 0x141, which
     * onRequestPermissionsResult matches on.
     */
    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION // 定位权限
    };

    /**
     * Both stay null until initComponentHostView runs, so lifecycle and gesture methods depend on
     * the host view having been built.
     */
    private MapView mapView = null;
    private MapboxMap mapboxMap = null;


    /**
     * The Weex instance context cast to Activity, used for the MapView, permission checks, toasts
     * and dp conversion.
     */
    public Activity MainActivity;


    /**
     * Created on the first setData call that has at least one hotel and reused after that; a null
     * value means no markers have been drawn yet.
     */
    private PointAnnotationManager pointAnnotationManager = null;
    private AnnotationPlugin annotationPlugin;
    private AnnotationConfig annotationConfig;
    /**
     * Stays null until the style has loaded, so setMarkers uses it to tell whether the map is
     * ready for setData.
     */
    private List<PointAnnotationOptions> dataList = null;
    private AnnotationSourceOptions annotationSourceOptions;

    private ClusterOptions clusterOptions;


    private FrameLayout MainView = null;

    private CameraAnimationsPlugin mCameraAnimationsPlugin;

    /**
     * The latest marker payload, with map_level, lng, lat, hotels and clusterMaxZoom; it is kept
     * so that onStyleLoaded can apply data that arrived earlier.
     */
    private JSONObject dataObj;
    private String url;

    /**
     * Filled by setParameter; colors are stored with a leading "#" and the size objects hold width
     * and height in dp.
     */
    private String priceTextColor;
    private double priceTextSize;

    private String priceBgImage;
    private JSONObject priceBgSize;
    private String noPriceBgImage;
    private JSONObject noPriceBgSize;
    private String clusterColor;
    private String clusterTextColor;
    private double clusterTextSize;

    //点击事件
    private OnPointAnnotationClickListener clickListener = new OnPointAnnotationClickListener() {
        @Override
        public boolean onAnnotationClick(@NonNull PointAnnotation annotation) {

            // Sends an event such as {"type":"tap","data":{...}}, where data is the hotel item
            // that setData attached to the annotation.
            JSONObject json = new JSONObject();
            json.put("type", "tap");
            // The data was stored as a JsonPrimitive holding the item's JSON text, so its string
            // form comes back quoted and escaped; the outer quotes are stripped and the escapes
            // undone before parsing it again.
            String jsonStr = annotation.getData().toString().trim();

            //去除 "  符号
            if (jsonStr.startsWith("\"")) {
                jsonStr = jsonStr.substring(1);
            }
            if (jsonStr.endsWith("\"")) {
                jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
            }
            //去除\符号
            jsonStr = jsonStr.replaceAll("\\\\(.)", "$1");
            JSONObject data = JSON.parseObject(jsonStr);
            json.put("data", data);
            getInstance().fireGlobalEventCallback("onevent", json);
            // Returning false does not consume the click, so listeners registered after this one
            // still receive it.
            return false;

        }
    };


    /**
     * This constructor does not read the attributes, so dataObj and url stay null on this path.
     */
    public mapboxView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * The instance context has to be an Activity or the cast fails, and the "data" attribute is
     * parsed from its string form.
     */
    public mapboxView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        WXAttr attr = basicComponentData.getAttrs();
        MainActivity = (Activity) instance.getContext();
        this.dataObj = JSON.parseObject(attr.get("data").toString());

        this.url = (String) attr.get("url");
        // A request is made only when at least one permission is missing, and its outcome arrives
        // in onRequestPermissionsResult.
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(MainActivity, NEEDED_PERMISSIONS, 0x141);
        }
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {

        MainView = new FrameLayout(context);
        // The MapView is built with the Activity rather than the context passed in, and it becomes
        // the only child of the host FrameLayout.
        mapView = new MapView(MainActivity);
        MainView.addView(mapView);
        mapboxMap = mapView.getMapboxMap();
        if (mapboxMap != null) {

            // Everything that needs the map, including plugins, listeners and the first setData,
            // waits until the style at url has loaded.
            mapboxMap.loadStyleUri(url, new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(@NonNull Style style) {
                    //生命周期启动
                    dataList = new ArrayList<>();
                    mapView.onStart();

                    //插件配置
                    GesturesPlugin gesturesPlugin = mapView.getPlugin("MAPBOX_GESTURES_PLUGIN_ID");
                    gesturesPlugin.setPitchEnabled(false);
                    gesturesPlugin.setRotateEnabled(false);


                    mCameraAnimationsPlugin = mapView.getPlugin("MAPBOX_CAMERA_PLUGIN_ID");
                    annotationPlugin = mapView.getPlugin("MAPBOX_ANNOTATION_PLUGIN_ID");
                    ScaleBarPlugin scaleBarPlugin = mapView.getPlugin("MAPBOX_SCALEBAR_PLUGIN_ID");


                    //隐藏比例尺
                    if (scaleBarPlugin != null) {
                        scaleBarPlugin.setEnabled(false);
                    }

                    //隐藏版权界面
                    AttributionPlugin attributionPlugin = mapView.getPlugin("MAPBOX_ATTRIBUTION_PLUGIN_ID");
                    if (attributionPlugin != null) {
                        attributionPlugin.setEnabled(false);
                    }

                    // The component is registered as its own move, scale and click listener so
                    // that gestures reach the handlers below.
                    GesturesUtils.addOnMoveListener(mapboxMap, mapboxView.this);

                    GesturesUtils.addOnScaleListener(mapboxMap, mapboxView.this);

                    GesturesUtils.addOnMapClickListener(mapboxMap, mapboxView.this);

                    //设置数据点
                    setData(dataObj);
                    // Waits 500 ms off the UI thread, then posts change back to the host view so
                    // the first "change" event reports the camera after setData moved it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            MainView.post(mapboxView.this::change);
                        }
                    }).start();

                }
            });


        }
        return MainView;
    }

    @JSMethod(uiThread = true)
    public void setMarkers(JSONObject data) {
        Log.e("######", data.toJSONString());
        this.dataObj = data;

        if (dataList != null) setData(dataObj);
    }


    @JSMethod(uiThread = true)
    public void setParameter(JSONObject data) {
        this.priceTextColor = "#" + data.getString("priceTextColor");
        this.priceTextSize = data.getDouble("priceTextSize");
        this.priceBgImage = data.getString("priceBgImage");
        this.priceBgSize = data.getJSONObject("priceBgSize");
        this.noPriceBgImage = data.getString("noPriceBgImage");
        this.noPriceBgSize = data.getJSONObject("noPriceBgSize");
        this.clusterColor = "#" + data.getString("clusterColor");
        this.clusterTextColor = "#" + data.getString("clusterTextColor");
        this.clusterTextSize = data.getDouble("clusterTextSize");

    }


    /**
     * Rebuilds camera options from the current camera state and asks the map for the coordinate
     * bounds they cover, then sends the corners, center and zoom as a "change" event.
     */
    private void change() {

        CameraState cameraState = mapboxMap.getCameraState();
        final CameraOptions option = new CameraOptions.Builder()
                .center(cameraState.getCenter())
                .zoom(cameraState.getZoom())
                .padding(cameraState.getPadding())
                .bearing(cameraState.getBearing())
                .pitch(cameraState.getPitch())
                .build();
        // The northeast and southwest corners of these bounds are the visible area reported to the
        // page.
        CoordinateBounds result = mapboxMap.coordinateBoundsForCamera(option);
        JSONObject data = new JSONObject();
        data.put("type", "change");
        JSONObject northeast = new JSONObject();
        northeast.put("lat", result.getNortheast().latitude());
        northeast.put("lng", result.getNortheast().longitude());
        data.put("northeast", northeast);
        JSONObject southwest = new JSONObject();
        southwest.put("lat", result.getSouthwest().latitude());
        southwest.put("lng", result.getSouthwest().longitude());
        data.put("southwest", southwest);
        JSONObject center = new JSONObject();
        center.put("lat", cameraState.getCenter().latitude());
        center.put("lng", cameraState.getCenter().longitude());
        data.put("center", center);
        data.put("zoom", cameraState.getZoom());
        Log.e("####change", data.toJSONString());
        getInstance().fireGlobalEventCallback("onevent", data);
    }


    @Override
    public boolean onMapClick(@NonNull Point point) {
        ScreenCoordinate pointSC = mapboxMap.pixelForCoordinate(point);
        // Queries a 100 by 100 pixel box centered on the tap across all layers, so a tap at pixel
        // (300, 400) searches from (250, 350) to (350, 450).
        mapboxMap.queryRenderedFeatures(new RenderedQueryGeometry(new ScreenBox(new ScreenCoordinate(pointSC.getX() - 50, pointSC.getY() - 50), new ScreenCoordinate(pointSC.getX() + 50, pointSC.getY() + 50))), new RenderedQueryOptions(null, Expression.literal(true)), expected -> {

            List<QueriedFeature> resultFeature = expected.getValue();
            // Only the first feature found is checked, and only a cluster, which carries
            // "point_count", leads to a zoom.
            if (resultFeature == null || resultFeature.isEmpty() || !resultFeature.get(0).getFeature().properties().has("point_count")) {
                return;
            }
            // Uses the same source id that setData gives the annotation config, so the cluster
            // expansion zoom comes from the markers' own source.
            mapboxMap.getGeoJsonClusterExpansionZoom(
                    "fireHydrantClusters",
                    resultFeature.get(0).getFeature(),
                    new QueryFeatureExtensionCallback() {

                        @Override
                        public void run(Expected<String, FeatureExtensionValue> expected) {
                            // The expansion zoom comes back as a Number and is cut to an int
                            // before the camera flies to the tapped point over 500 ms.
                            int zoom = ((Number) expected.getValue().getValue().getContents()).intValue();
                            Log.e("###", zoom + "");
                            mCameraAnimationsPlugin.flyTo(new CameraOptions.Builder().center(point).zoom((double) zoom).build(),
                                    new MapAnimationOptions.Builder().duration(
                                            500
                                    ).build());
                            // Waits 550 ms, just past the 500 ms flight, before sending "change",
                            // so the event reports where the camera ends up.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(550);
                                    } catch (InterruptedException e) {
                                        throw new RuntimeException(e);
                                    }
                                    MainView.post(mapboxView.this::change);
                                }
                            }).start();
                        }
                    }
            );


        });
        // Returning false leaves the click unconsumed for other map click listeners.
        return false;
    }

    /**
     * Moves the camera to the payload's level and center, then replaces all markers with one
     * annotation per hotel.
     */
    private void setData(JSONObject data) {
        dataList.clear();
        CameraOptions option = new CameraOptions.Builder().zoom(data.getDouble("map_level")).center(Point.fromLngLat(data.getDouble("lng"), data.getDouble("lat"))).build();
        mapboxMap.setCamera(option);
        JSONArray hotels = data.getJSONArray("hotels");
        // With no hotels, the camera has still moved and any existing markers are cleared, but no
        // manager is created.
        if (hotels.size() < 1) {
            if (pointAnnotationManager != null) {
                pointAnnotationManager.deleteAll();
            }
            return;
        }

        for (int i = 0; i < hotels.size(); i++) {
            Bitmap targetBitmap;
            PointAnnotationOptions opt;
            JSONObject item = hotels.getJSONObject(i);
            // A price of "" or "0" gets the no-price background without text; any other price is
            // drawn over the price background.
            if (!item.getString("price").equals("") && !item.getString("price").equals("0")) {
                Bitmap priceBg = BitmapFactory.decodeFile(this.priceBgImage);
                // The background sizes are given in dp and converted to pixels for the current
                // screen.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(priceBg, this.dp2px(MainActivity, priceBgSize.getInteger("width")), this.dp2px(MainActivity, priceBgSize.getInteger("height")), false);
                // The price text is drawn one unit smaller than the configured priceTextSize.
                targetBitmap = ImageUtils.drawTextToCenter(MainActivity, scaledBitmap, item.getString("price"), (float) this.priceTextSize - 1, Color.parseColor(this.priceTextColor));
                opt = new PointAnnotationOptions()
                        .withData(new JsonPrimitive(item.toJSONString()))
                        .withGeometry(Point.fromLngLat(item.getDouble("lng"), item.getDouble("lat")))
                        .withIconImage(targetBitmap);
            } else {
                Bitmap noPriceBg = BitmapFactory.decodeFile(this.noPriceBgImage);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(noPriceBg, this.dp2px(MainActivity, noPriceBgSize.getInteger("width")), this.dp2px(MainActivity, noPriceBgSize.getInteger("height")), false);
                opt = new PointAnnotationOptions()
                        .withData(new JsonPrimitive(item.toJSONString()))
                        .withGeometry(Point.fromLngLat(item.getDouble("lng"), item.getDouble("lat")))
                        .withIconImage(scaledBitmap);

            }

            dataList.add(opt);
        }

        if (pointAnnotationManager == null) {
            // clusterMaxZoom is read only while the manager is first created, so later payloads
            // cannot change it.
            Long clusterMaxZoom = data.getLong("clusterMaxZoom");
            if (annotationConfig == null) {
                // A single color step starting at count 0 gives every cluster the same
                // clusterColor.
                List<Pair<Integer, Integer>> pairs = Arrays.asList(
                        new Pair<Integer, Integer>(0, Color.parseColor(this.clusterColor))
                );
                // The cluster text color and size come from setParameter, so that call has to come
                // before the first non-empty setData.
                clusterOptions = new ClusterOptions(true, 75L, Expression.literal(28L), 30.0, Expression.literal(this.clusterTextColor), Color.YELLOW, Expression.literal(this.clusterTextSize), this.clusterTextSize, null, clusterMaxZoom, pairs);
                annotationSourceOptions = new AnnotationSourceOptions(20L, 100L, true, 100.0, clusterOptions);
                // The id "fireHydrantClusters" is the one onMapClick passes when asking for a
                // cluster's expansion zoom.
                annotationConfig = new AnnotationConfig("fireHydrantClusters", "fireHydrantClusters", "fireHydrantClusters", annotationSourceOptions);


            }
            pointAnnotationManager = PointAnnotationManagerKt.createPointAnnotationManager(annotationPlugin, annotationConfig);

            pointAnnotationManager.addClickListener(clickListener);
        }
        // Each call clears the old annotations before creating the new list, so markers are
        // replaced rather than added.
        pointAnnotationManager.deleteAll();
        pointAnnotationManager.create(dataList);
    }

    /**
     * Multiplies by the screen density and cuts off the fraction, so 40 dp at density 3.0 becomes
     * 120 px and 10.5 dp at 1.5 becomes 15 px.
     */
    public int dp2px(Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    //检查权限是否全部已授予
    private boolean checkPermissions(String[] permissions) {
        // A null or empty list counts as fully granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            // The &= does not stop early, so each permission is checked even after one has failed.
            allGranted &= ContextCompat.checkSelfPermission(MainActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes are ignored, and an empty grantResults array, for example from a
        // cancelled request, leaves the flag true so no event is sent.
        if (requestCode == 0x141) {
            boolean hasAllPermission = true;
            for (int grant : grantResults) {
                hasAllPermission &= grant == PackageManager.PERMISSION_GRANTED;
            }
            if (!hasAllPermission) {
                Toast.makeText(MainActivity, "没有相关权限", Toast.LENGTH_LONG).show();

                // Tells the page through "onevent" that the permissions were not granted.
                JSONObject data = new JSONObject();
                data.put("type", "onNoPermission");
                data.put("msg", "没有相机权限");
                getInstance().fireGlobalEventCallback("onevent", data);

            }


        }
    }

    //生命周期
    @Override
    public void onActivityResume() {
        super.onActivityResume();

    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Both this method and destroy forward onDestroy to the map view.
        mapView.onDestroy();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        // The map view also receives onStart when the style finishes loading.
        mapView.onStart();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        mapView.onStop();
    }

    @Override
    public void destroy() {
        super.destroy();
        mapView.onDestroy();
    }

    // 拖动和缩放时触发回调
    @Override
    public void onScale(@NonNull StandardScaleGestureDetector detector) {
        Log.e("#####3333333333333", "onScale");

    }

    @Override
    public void onScaleBegin(@NonNull StandardScaleGestureDetector detector) {
        Log.e("#####3333333333333", "onScaleBegin");
    }

    /**
     * Set by onMove and cleared in onMoveEnd, so a gesture that pans and pinches at the same time
     * sends only one "change", from onMoveEnd.
     */
    private boolean isMove = false;

    @Override
    public void onScaleEnd(@NonNull StandardScaleGestureDetector detector) {
        Log.e("#####3333333333333", "onScaleEnd");
        // A pinch that did not pan sends its "change" here.
        if (isMove == false) {
            change();
        }
    }

    @Override
    public boolean onMove(@NonNull MoveGestureDetector detector) {
        Log.e("#####11", "onMove");
        isMove = true;
        // Returning false leaves the map to pan as usual.
        return false;
    }

    @Override
    public void onMoveBegin(@NonNull MoveGestureDetector detector) {
        Log.e("#####22", "onMoveBegin");
    }

    @Override
    public void onMoveEnd(@NonNull MoveGestureDetector detector) {
        Log.e("#####33", "onMoveEnd");
        // Only a drag that actually moved sends an event; the flag is reset for the next gesture.
        if (isMove) {
            change();
        }
        isMove = false;
    }
}
