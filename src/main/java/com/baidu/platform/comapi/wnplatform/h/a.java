/*
 * Keeps one shared map overlay of route-guide markers. The bulk method clears it and, for each
 * point, packs coordinates and two image resource IDs into a Bundle for the single-marker method.
 * That method builds a LatLng and gets an icon from the private renderer, which draws an inflated
 * two-image layout into a bitmap. Points whose icon fails to render get no marker.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.garsalia.znd.R;

public class a extends ItemizedOverlay {
    private Context e;
    private ImageView d;
    private View b;
    private ImageView c_3;

    /**
     * Returns the single instance, built when the holder class a_2 is first initialized on the
     * first call here.
     */
    public static a b() {
        return a_2.a;
    }

    private a() {
        super(null, b_2.a().J().a());
    }

    /**
     * The arrays are read in step by index, so locy and imageresolution must be at least as long
     * as locx; markers from earlier calls are removed first.
     */
    public void a(Context context, int[] locx, int[] locy, int[] imageresolution) {
        this.e = context;
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < locx.length; i++) {
            bundle.putDouble("x", locx[i]);
            bundle.putDouble("y", locy[i]);
            // Only kind indices below the RouteGuideKind count are drawn; with N kinds, an entry
            // of N adds no marker for that point.
            if (imageresolution[i] < RouteGuideKind.values().length) {
                int[] resId = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[imageresolution[i]]);
                // The first element is shown as the upper image, the second as the lower.
                bundle.putInt("upResId", resId[0]);
                bundle.putInt("downResId", resId[1]);
                a(context, bundle);
            }
        }
    }

    public void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        // y is taken as latitude and x as longitude, so locy holds latitudes.
        GeoPoint pt = new GeoPoint(y, x);
        LatLng geoPoint = new LatLng(y, x);
        MarkerOptions markerOpt = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = a(context, upResId, downResId);
        if (bitmapDescriptor != null) {
            markerOpt.icon(bitmapDescriptor);
            markerOpt.position(geoPoint);
            addItem(markerOpt);
        }
    }

    /**
     * Any exception, such as a context that is not an Activity, yields null, and the caller then
     * skips the marker.
     */
    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        try {
            this.b = ((Activity) context).getLayoutInflater().inflate(R.layout.mis_preview_pager_layout, null);
            this.c_3 = (ImageView) this.b.findViewById(R.id.mis_preview_pager_up);
            this.c_3.setImageResource(upResId);
            this.d = (ImageView) this.b.findViewById(R.id.mis_preview_pager_down);
            this.d.setImageResource(downResId);
            this.b.setDrawingCacheEnabled(true);
            // Mode 0 is UNSPECIFIED, so the layout is measured at its natural size; measure and
            // layout must run before the drawing cache is built or the view has no size to draw.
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

    private static class a_2 {
        static final a a = new a();
    }
}
