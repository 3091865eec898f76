// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps;

import android.graphics.Bitmap;
import app.ixmetia.toomapssdk.maps.geometry.Polygon;

/** A point (or a polygon) on the map, made by MapController.addMarker(). */
public class Marker {

    private final long markerId;
    private LngLat point;
    private MarkerStyle style;
    private Bitmap bitmap;
    private boolean visible = true;
    private Polygon polygon;

    Marker(long markerId) {
        this.markerId = markerId;
    }

    public long getMarkerId() {
        return markerId;
    }

    public LngLat getPoint() {
        return point;
    }

    public void setPoint(LngLat point) {
        this.point = point;
    }

    /**
     * Nothing is drawn, so there are no frames to ease through: the marker takes its end point at
     * once. A null point leaves the marker where it is.
     */
    public void setPointEased(LngLat point, int duration, MapController.EaseType ease) {
        if (point != null)
            this.point = point;
    }

    public MarkerStyle getStyle() {
        return style;
    }

    public MarkerStyle getMarkerStyle() {
        return style;
    }

    public void setMarkerStyle(MarkerStyle style) {
        this.style = style;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }
}
