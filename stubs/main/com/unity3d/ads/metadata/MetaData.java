// Stand-in for Unity Ads' MetaData: set values reach the SDK (committed) on commit.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;

public class MetaData {
    public static final HashMap<String, Object> committed = new HashMap<>();
    final HashMap<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        committed.putAll(values);
    }
}
