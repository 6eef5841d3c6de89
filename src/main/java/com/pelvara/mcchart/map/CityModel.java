package com.pelvara.mcchart.map;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One region of a map (province, city or district) read from geo JSON. Coordinates stay in
 * longitude (x) and latitude (y); MapChart maps them to the screen.
 */
public class CityModel {

    private String id;
    private String type;
    private String name;
    /** The label point, [longitude, latitude]. */
    private PointF cp;
    private String childNum;
    private Geometry geometry;

    /** Built once from the geometry; MapChart stretches this same path once (hasScaled). */
    private Path borderPath;
    private boolean hasScaled = false;

    public CityModel(String id, String type, String name, PointF cp, String childNum, Geometry geometry) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.cp = cp;
        this.childNum = childNum;
        this.geometry = geometry;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PointF getCp() {
        return cp;
    }

    /** The outline, one closed sub-path per ring of the geometry; null without geometry. */
    public Path getBorderPath() {
        if (borderPath == null && geometry != null && geometry.rings != null) {
            Path path = new Path();
            for (ArrayList<PointF> ring : geometry.rings) {
                if (ring == null || ring.isEmpty()) continue;
                path.moveTo(ring.get(0).x, ring.get(0).y);
                for (int i = 1; i < ring.size(); i++) {
                    path.lineTo(ring.get(i).x, ring.get(i).y);
                }
                path.close();
            }
            borderPath = path;
        }
        return borderPath;
    }

    /**
     * The bounds of the border path as it is now, so after MapChart has stretched it they are in
     * the stretched space too.
     */
    public RectF getBounds() {
        RectF bounds = new RectF();
        Path path = getBorderPath();
        if (path != null) {
            path.computeBounds(bounds, true);
        }
        return bounds;
    }

    public boolean isHasScaled() {
        return hasScaled;
    }

    public void setHasScaled(boolean hasScaled) {
        this.hasScaled = hasScaled;
    }

    public SimpleCityModel getSimpleCityModel() {
        return new SimpleCityModel(id, name);
    }

    public static class Geometry {
        private String type;
        /** Rings of [longitude, latitude] points. */
        private ArrayList<ArrayList<PointF>> rings;

        public Geometry(String type, ArrayList<ArrayList<PointF>> rings) {
            this.type = type;
            this.rings = rings;
        }
    }

    /** The id and name of a region, kept per chart by MapHelper for name look-ups. */
    public static class SimpleCityModel {
        private String id;
        private String name;

        public SimpleCityModel(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
