// Stand-in for Google Play services (analytics, obfuscated o = HitBuilders.EventBuilder):
// a(category) = setCategory, b(action) = setAction, c(label) = setLabel, a() = build, an event hit
// ("&t" = "event", "&ec", "&ea", "&el").
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class o {

    private final Map<String, String> hit = new HashMap<String, String>();

    public o() {
        hit.put("&t", "event");
    }

    /** setCategory */
    public o a(String category) {
        hit.put("&ec", category);
        return this;
    }

    /** setAction */
    public o b(String action) {
        hit.put("&ea", action);
        return this;
    }

    /** setLabel */
    public o c(String label) {
        hit.put("&el", label);
        return this;
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
