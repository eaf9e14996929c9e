/*
 * Asks the implementer to show a map for a named Baidu LatLng position.
 */
package com.velnevo.ky.myinterface;

import com.baidu.mapapi.model.LatLng;

public interface AdapterCallback {
    public void jumpToMap(String name, LatLng location);
}
