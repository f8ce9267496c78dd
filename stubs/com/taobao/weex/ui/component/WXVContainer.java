// Stand-in for the Weex SDK's container component.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public abstract class WXVContainer<T extends ViewGroup> {
}
