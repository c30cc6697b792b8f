// Stand-in for the Google Maps Android API (a renderer, not rebuilt): a plain view holding a map
// model (GoogleMap). It draws the model (a plain background per map type with a graticule, the
// polylines, the markers' images, the my-location dot and the open info window) and hands taps to
// it: a tap on a marker to the marker-tap listener, a tap elsewhere to the map-tap listener, a long
// press to the long-press listener, a drag pans the camera. Over the map sit the controls: the zoom
// buttons (view id 1) and, beside them in the same RelativeLayout, the my-location button (view
// id 2).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Surface surface;
    private final LinearLayout zoomControls;
    private final ImageButton myLocationButton;
    private final HashMap<Object, Bitmap> icons = new HashMap<Object, Bitmap>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        map = new GoogleMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout controls = new RelativeLayout(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new LinearLayout(context);
        zoomControls.setId(1);
        zoomControls.setOrientation(LinearLayout.HORIZONTAL);
        zoomControls.addView(zoomButton(context, "+", 1f));
        zoomControls.addView(zoomButton(context, "\u2212", -1f));
        RelativeLayout.LayoutParams zoomLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controls.addView(zoomControls, zoomLayout);

        myLocationButton = new ImageButton(context);
        myLocationButton.setId(2);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setBackgroundColor(0xddffffff);
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.performMyLocationButtonClick();
            }
        });
        int size = Math.round(48 * density);
        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(size, size);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonLayout.setMargins(0, 20, 20, 0);
        controls.addView(myLocationButton, buttonLayout);
        updateControls();
    }

    private Button zoomButton(Context context, String label, final float step) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + step));
            }
        });
        return button;
    }

    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is ignored here; the Maps API's MapView restores the map's state from
        // it.
        updateControls();
    }

    public void onResume() {
        invalidateMap();
    }

    public GoogleMap getMap() {
        // Never null here; the Maps API's getMap() returns null while the map is not ready.
        return map;
    }

    void updateControls() {
        UiSettings settings = map.getUiSettings();
        zoomControls.setVisibility(settings.zoomControlsEnabled ? VISIBLE : GONE);
        myLocationButton.setVisibility(settings.myLocationButtonEnabled && map.myLocationEnabled ? VISIBLE : GONE);
    }

    void invalidateMap() {
        surface.invalidate();
    }

    /** The marker's image: its bitmap, its resource (decoded once per id) or a default pin. */
    private Bitmap icon(BitmapDescriptor descriptor) {
        if (descriptor != null && descriptor.getBitmap() != null && !descriptor.getBitmap().isRecycled()) return descriptor.getBitmap();
        Object key = descriptor != null && descriptor.getResourceId() != 0 ? (Object) descriptor.getResourceId()
                : (Object) ("hue " + (descriptor != null && !Float.isNaN(descriptor.getHue()) ? descriptor.getHue() : 0f));
        Bitmap bitmap = icons.get(key);
        if (bitmap != null) return bitmap;
        if (key instanceof Integer) bitmap = BitmapFactory.decodeResource(getResources(), (Integer) key);
        if (bitmap == null) bitmap = defaultPin(descriptor != null && !Float.isNaN(descriptor.getHue()) ? descriptor.getHue() : 0f);
        icons.put(key, bitmap);
        return bitmap;
    }

    /** A round-headed pin in the given hue, 24 x 36 dp. */
    private Bitmap defaultPin(float hue) {
        float density = getResources().getDisplayMetrics().density;
        int w = Math.max(1, Math.round(24 * density));
        int h = Math.max(1, Math.round(36 * density));
        Bitmap pin = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.9f, 0.9f}));
        Path tail = new Path();
        tail.moveTo(w * 0.15f, h * 0.45f);
        tail.lineTo(w * 0.85f, h * 0.45f);
        tail.lineTo(w * 0.5f, h);
        tail.close();
        canvas.drawPath(tail, paint);
        canvas.drawCircle(w / 2f, w / 2f, w / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(w / 2f, w / 2f, w / 6f, paint);
        return pin;
    }

    private RectF iconBounds(Marker marker, Projection projection) {
        Bitmap bitmap = icon(marker.getIcon());
        Point point = projection.toScreenLocation(marker.getPosition());
        float left = point.x - marker.getAnchorU() * bitmap.getWidth();
        float top = point.y - marker.getAnchorV() * bitmap.getHeight();
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    /** The surface the map is drawn on and touched through. */
    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        Surface(Context context) {
            super(context);
            // Only taps, long presses and drags are handled; a double tap or a pinch does not zoom
            // here, as it does in the Maps API's MapView.
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Projection projection = map.getProjection();
                    List<Marker> markers = map.markers();
                    for (int i = markers.size() - 1; i >= 0; i--) {
                        if (iconBounds(markers.get(i), projection).contains(e.getX(), e.getY())) {
                            map.performMarkerClick(markers.get(i));
                            return true;
                        }
                    }
                    map.performClick(projection.fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.performLongClick(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (!map.getUiSettings().gesturesEnabled) return false;
                    Point centre = new Point(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy));
                    map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(centre)));
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(background(map.mapType));
            Projection projection = map.getProjection();
            drawGraticule(canvas, projection);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            for (Polyline polyline : map.polylineList) {
                Path path = new Path();
                List<LatLng> points = polyline.getPoints();
                for (int i = 0; i < points.size(); i++) {
                    Point p = projection.toScreenLocation(points.get(i));
                    if (i == 0) path.moveTo(p.x, p.y);
                    else path.lineTo(p.x, p.y);
                }
                paint.setColor(polyline.getColor());
                paint.setStrokeWidth(polyline.getWidth());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (Marker marker : map.markerList) {
                RectF bounds = iconBounds(marker, projection);
                canvas.drawBitmap(icon(marker.getIcon()), bounds.left, bounds.top, null);
            }
            if (map.myLocationEnabled && map.myLocation != null) {
                Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 10, paint);
                paint.setColor(0xff1a73e8);
                canvas.drawCircle(p.x, p.y, 7, paint);
            }
            View window = map.infoWindowView;
            if (window != null && map.infoWindowMarker != null && getWidth() > 0) {
                window.measure(MeasureSpec.makeMeasureSpec(getWidth() * 4 / 5, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight() / 2, MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                RectF bounds = iconBounds(map.infoWindowMarker, projection);
                canvas.save();
                canvas.translate(bounds.centerX() - window.getMeasuredWidth() / 2f, bounds.top - window.getMeasuredHeight());
                window.draw(canvas);
                canvas.restore();
            }
        }

        private int background(int mapType) {
            if (mapType == 2) return 0xff33502f;      // satellite
            if (mapType == 3) return 0xffdfe8cc;      // terrain
            if (mapType == 4) return 0xff3d5a3a;      // hybrid
            return 0xffefebe2;                         // normal
        }

        /** Lines of latitude and longitude, about one per 256 dp. */
        private void drawGraticule(Canvas canvas, Projection projection) {
            if (getWidth() == 0 || getHeight() == 0) return;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(map.mapType == 1 || map.mapType == 3 ? 0x22000000 : 0x33ffffff);
            double step = 360.0 / Math.pow(2.0, Math.floor(map.getCameraPosition().zoom));
            LatLng topLeft = projection.fromScreenLocation(new Point(0, 0));
            LatLng bottomRight = projection.fromScreenLocation(new Point(getWidth(), getHeight()));
            int count = 0;
            for (double lng = Math.floor(topLeft.longitude / step) * step; lng <= bottomRight.longitude && count < 100; lng += step, count++) {
                float x = projection.toScreenLocation(new LatLng(topLeft.latitude, lng)).x;
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            count = 0;
            for (double lat = Math.floor(bottomRight.latitude / step) * step; lat <= topLeft.latitude && count < 100; lat += step, count++) {
                float y = projection.toScreenLocation(new LatLng(lat, topLeft.longitude)).y;
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
        }
    }
}
