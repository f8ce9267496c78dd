/*
 * show builds the component the way a host page would, and MapboxViewTest reuses it: a Robolectric
 * activity, a WXSDKInstance whose onevent listener gets every event, the page's url and data as
 * tag attributes, and its parameter set before createView. run reads the page file and pumps the
 * main looper until the first change arrives.
 */
package com.example.athree_mapbox2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// The host's part (the uni-app runtime is not served): shows the page's map and prints its events until the first "change".
@RunWith(RobolectricTestRunner.class)
public class MapboxViewExample {

    static mapboxView show(JSONObject page, WXSDKInstance.EventListener listener) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        instance.addEventListener("onevent", listener);
        BasicComponentData tag = new BasicComponentData();
        tag.getAttrs().put("url", page.getString("url"));
        // getString passes data on as JSON text even when the page holds it as an object.
        tag.getAttrs().put("data", page.getString("data"));
        mapboxView component = new mapboxView(instance, null, tag);
        component.setParameter(page.getJSONObject("parameter"));
        component.createView();
        activity.setContentView(component.getHostView());
        return component;
    }

    @Test
    public void run() throws Exception {
        JSONObject page = JSON.parseObject(Files.readString(Path.of(System.getProperty("page", "example/page.json"))));
        CountDownLatch changed = new CountDownLatch(1);
        show(page, event -> {
            System.out.println("onevent " + JSON.toJSONString(event));
            if ("change".equals(event.get("type"))) changed.countDown();
        });
        // Callbacks posted to the main looper run only when it is idled, so the loop idles it
        // every 50 ms; without a change event it never ends.
        while (!changed.await(50, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
