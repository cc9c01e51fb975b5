/*
 * Holds one static String-to-String map shared by every caller; setMap replaces its whole contents
 * from two parallel arrays, and getMap hands out that same live instance.
 */
package com.sybenex.util;

import java.util.HashMap;
import java.util.Map;

public class MapManager {

    private static Map<String, String> map = new HashMap<String, String>();


    public MapManager() {

    }

    public static Map<String, String> getMap() {
        return map;
    }

    public static String[] setKey(String[] key) {
        return key;
    }

    /**
     * Clears first, so arrays of different lengths leave the map empty; a repeated key keeps the
     * value at its later index.
     */
    public static void setMap(String[] Key, String[] value) {
        map.clear();
        if (Key.length != value.length) {
            System.err.println("the map key != value");
        } else {
            for (int i = 0; i < Key.length; i++) {
                map.put(Key[i], value[i]);
            }
        }
    }

}
