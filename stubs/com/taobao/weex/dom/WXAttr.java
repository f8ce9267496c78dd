// Stand-in for the Weex SDK's attribute map of a page tag.
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}
