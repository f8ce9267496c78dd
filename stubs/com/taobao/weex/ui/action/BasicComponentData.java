// Stand-in for the Weex SDK's component data, with the tag's attributes.
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;

public class BasicComponentData {
    private final WXAttr attrs = new WXAttr();

    public WXAttr getAttrs() {
        return attrs;
    }
}
