// Stand-in for the ct108 utilities (not to be had here).
package com.ct108.sdk.util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class CollectionUtil {
    public static Hashtable<String, String> hashMapObjectToHashTableString(HashMap<String, Object> map) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            table.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return table;
    }
}
