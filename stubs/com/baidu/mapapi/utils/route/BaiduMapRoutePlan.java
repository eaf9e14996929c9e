// Stand-in for the Baidu map SDK (not served by any registry): hands the route to an installed map app.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {

    /** Opens the transit route from the option's start to its end in the map app. */
    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + place(option.startPoint, option.startName)
                + "&destination=" + place(option.endPoint, option.endName) + "&mode=transit");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException("no map app handles " + uri);
        }
        context.startActivity(intent);
    }

    /** "latlng:LAT,LNG|name:NAME"; without a name the map app names the point itself. */
    private static String place(LatLng point, String name) {
        String place = "latlng:" + point.latitude + "," + point.longitude;
        if (name != null) {
            place += "|name:" + Uri.encode(name);
        }
        return place;
    }
}
