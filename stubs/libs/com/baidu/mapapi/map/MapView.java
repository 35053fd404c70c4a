/*
 * Stand-in for Baidu's map SDK (a map renderer, which no registry serves): a plain View that layouts
 * hold. It draws no map tiles, only the markers (red) and the my-location point (blue) of its
 * BaiduMap around the camera target; a tap on one of them goes to the map's listeners, any other tap
 * is an ordinary click of this view.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** This renderer has no zoom buttons: nothing to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** This renderer has no scale bar: nothing to show or hide. */
    public void showScaleControl(boolean show) {
    }

    /** The stand-in draws only when its map changes, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.RED);
        for (Marker marker : map.getMarkers()) {
            PointF p = map.toScreen(marker.getPosition(), getWidth(), getHeight());
            if (p != null) {
                canvas.drawCircle(p.x, p.y, r, paint);
            }
        }
        PointF me = map.toScreen(map.getMyLocation(), getWidth(), getHeight());
        if (me != null) {
            paint.setColor(Color.BLUE);
            canvas.drawCircle(me.x, me.y, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && !map.tap(event.getX(), event.getY(), getWidth(), getHeight(), 24 * getResources().getDisplayMetrics().density)) {
            performClick();
        }
        return true;
    }
}
