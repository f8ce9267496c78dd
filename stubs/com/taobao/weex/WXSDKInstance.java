// Stand-in for the Weex SDK's page instance: hands global events to the page's listeners.
package com.taobao.weex;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    public interface EventListener {
        void onEvent(Map<String, Object> params);
    }

    private final Context context;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addEventListener(String eventName, EventListener listener) {
        listeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    /**
     * Runs registered listeners at once here; Weex sends the event to the page's script.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        listeners.getOrDefault(eventName, List.of()).forEach(listener -> listener.onEvent(params));
    }
}
