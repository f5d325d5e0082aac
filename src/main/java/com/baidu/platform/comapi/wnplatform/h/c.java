/*
 * Keeps one shared map overlay of waypoint markers. The public method clears it, then for each
 * point packs coordinates and index into a reused Bundle. The private adder logs the point, builds
 * a LatLng and asks the renderer for an icon. The renderer sets a text label in an inflated layout
 * and draws the view into a bitmap; a failed render drops only that point.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.garsalia.znd.R;

public class c extends ItemizedOverlay {
    private Context e;
    private ImageView d;
    private TextView c_3;
    private View b;

    /**
     * Returns the single instance, created on first use through the holder class a.
     */
    public static c b() {
        return c.a.a;
    }

    private c() {
        super(null, b_2.a().J().a());
    }

    /**
     * locy and index must be at least as long as locx; each call replaces all markers added
     * before.
     */
    public void a(Context context, int[] locx, int[] locy, int[] index) {
        this.e = context;
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < locx.length; i++) {
            bundle.putDouble("x", locx[i]);
            bundle.putDouble("y", locy[i]);
            bundle.putInt("index", index[i]);
            a(context, bundle);
        }
    }

    private void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + x + "lat:" + y + "index:" + index);
        GeoPoint pt = new GeoPoint(y, x);
        // x is longitude and y latitude, matching the log line above.
        LatLng geoPoint = new LatLng(y, x);
        MarkerOptions markerOpt = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = a(context, index);
        if (bitmapDescriptor != null) {
            markerOpt.icon(bitmapDescriptor);
            markerOpt.position(geoPoint);
            addItem(markerOpt);
        }
    }

    private BitmapDescriptor a(Context context, int index) {
        try {
            this.b = ((Activity) context).getLayoutInflater().inflate(R.layout.mis_preview_layout, null);
            this.c_3 = (TextView) this.b.findViewById(R.id.mis_preview_index_layout_text);
            this.d = (ImageView) this.b.findViewById(R.id.mis_preview_icon_layout_image);
            // Only when a_2.a().h() returns 2 does the label show the point's index, e.g. 3 for
            // index 3; otherwise every marker gets the same fixed character.
            if (a_2.a().h() == 2) {
                this.c_3.setText("" + index);
            } else {
                this.c_3.setText("途");
            }
            this.b.setDrawingCacheEnabled(true);
            // UNSPECIFIED measure specs let the layout take its natural size before it is drawn to
            // the cache.
            this.b.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            this.b.layout(0, 0, this.b.getMeasuredWidth(), this.b.getMeasuredHeight());
            this.b.buildDrawingCache();
            Bitmap bitmap = this.b.getDrawingCache();
            BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(bitmap);
            return marker;
        } catch (Exception e) {
            return null;
        }
    }

    private static class a {
        static final c a = new c();
    }
}
