// Stand-in for Google Play services (analytics, obfuscated n = HitBuilders.ScreenViewBuilder):
// a() = build, a screen-view hit ("&t" = "screenview").
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class n {

    /** build */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        return hit;
    }
}
