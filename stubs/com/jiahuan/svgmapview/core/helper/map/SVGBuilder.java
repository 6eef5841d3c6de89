// Stand-in for the SVG reader of the SVG map view library, which is not served: it reads the
// d attribute of every <path> element (commands M L H V C S Q T A Z, absolute and relative) into
// android.graphics.Path. Other elements, styles and transforms are not read.
package com.jiahuan.svgmapview.core.helper.map;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGBuilder {

    private static final Pattern PATH_D = Pattern.compile(
            "<path\\b[^>]*?\\sd\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);

    private String data;

    public SVGBuilder readFromString(String svgData) {
        this.data = svgData;
        return this;
    }

    /** Throws only unchecked exceptions: NullPointerException without data, IllegalArgumentException on bad path data. */
    public SVG build() {
        ArrayList<Path> paths = new ArrayList<>();
        Matcher m = PATH_D.matcher(data);
        while (m.find()) {
            String d = m.group(1) != null ? m.group(1) : m.group(2);
            paths.add(new PathParser(d).parse());
        }
        return new SVG(paths);
    }

    private static class PathParser {
        private final String s;
        private int pos;
        private final Path path = new Path();
        private float x, y, startX, startY;
        /** The last control point of a C/S or Q/T segment, for the reflections of S and T. */
        private float ctrlX, ctrlY;
        private char lastCmd = ' ';

        PathParser(String s) {
            this.s = s;
        }

        Path parse() {
            char cmd = ' ';
            skipSeparators();
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (Character.isLetter(c)) {
                    cmd = c;
                    pos++;
                } else if (cmd == 'M') {
                    cmd = 'L';
                } else if (cmd == 'm') {
                    cmd = 'l';
                } else if (cmd == ' ' || cmd == 'Z' || cmd == 'z') {
                    throw new IllegalArgumentException("Bad path data at " + pos + ": " + s);
                }
                segment(cmd);
                skipSeparators();
            }
            return path;
        }

        private void segment(char cmd) {
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + number();
                    y = oy + number();
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    break;
                case 'L':
                    x = ox + number();
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + number();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + number(), y1 = oy + number();
                    float x2 = ox + number(), y2 = oy + number();
                    cubic(x1, y1, x2, y2, ox + number(), oy + number());
                    break;
                }
                case 'S': {
                    boolean after = "CcSs".indexOf(lastCmd) >= 0;
                    float x1 = after ? 2 * x - ctrlX : x, y1 = after ? 2 * y - ctrlY : y;
                    float x2 = ox + number(), y2 = oy + number();
                    cubic(x1, y1, x2, y2, ox + number(), oy + number());
                    break;
                }
                case 'Q': {
                    float x1 = ox + number(), y1 = oy + number();
                    quad(x1, y1, ox + number(), oy + number());
                    break;
                }
                case 'T': {
                    boolean after = "QqTt".indexOf(lastCmd) >= 0;
                    quad(after ? 2 * x - ctrlX : x, after ? 2 * y - ctrlY : y, ox + number(), oy + number());
                    break;
                }
                case 'A': {
                    float rx = number(), ry = number(), angle = number();
                    boolean large = flag(), sweep = flag();
                    float ex = ox + number(), ey = oy + number();
                    arc(rx, ry, angle, large, sweep, ex, ey);
                    x = ex;
                    y = ey;
                    break;
                }
                case 'Z':
                    path.close();
                    x = startX;
                    y = startY;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown path command " + cmd);
            }
            lastCmd = cmd;
        }

        private void cubic(float x1, float y1, float x2, float y2, float ex, float ey) {
            path.cubicTo(x1, y1, x2, y2, ex, ey);
            ctrlX = x2;
            ctrlY = y2;
            x = ex;
            y = ey;
        }

        private void quad(float x1, float y1, float ex, float ey) {
            path.quadTo(x1, y1, ex, ey);
            ctrlX = x1;
            ctrlY = y1;
            x = ex;
            y = ey;
        }

        /** An elliptical arc from the current point, as cubic pieces of at most 90 degrees. */
        private void arc(float rxIn, float ryIn, float angleDeg, boolean large, boolean sweep, float ex, float ey) {
            if (x == ex && y == ey) return;
            double rx = Math.abs(rxIn), ry = Math.abs(ryIn);
            if (rx == 0 || ry == 0) {
                path.lineTo(ex, ey);
                return;
            }
            double phi = Math.toRadians(angleDeg);
            double cos = Math.cos(phi), sin = Math.sin(phi);
            double dx2 = (x - ex) / 2.0, dy2 = (y - ey) / 2.0;
            double x1p = cos * dx2 + sin * dy2;
            double y1p = -sin * dx2 + cos * dy2;
            double lambda = x1p * x1p / (rx * rx) + y1p * y1p / (ry * ry);
            if (lambda > 1) {
                rx *= Math.sqrt(lambda);
                ry *= Math.sqrt(lambda);
            }
            double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
            double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
            double coef = Math.sqrt(Math.max(0, num / den)) * (large == sweep ? -1 : 1);
            double cxp = coef * rx * y1p / ry;
            double cyp = -coef * ry * x1p / rx;
            double cx = cos * cxp - sin * cyp + (x + ex) / 2.0;
            double cy = sin * cxp + cos * cyp + (y + ey) / 2.0;
            double theta1 = Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx);
            double theta2 = Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx);
            double dTheta = theta2 - theta1;
            if (!sweep && dTheta > 0) dTheta -= 2 * Math.PI;
            if (sweep && dTheta < 0) dTheta += 2 * Math.PI;

            int n = (int) Math.ceil(Math.abs(dTheta) / (Math.PI / 2) - 1e-9);
            double delta = dTheta / n;
            double t = 4.0 / 3.0 * Math.tan(delta / 4);
            for (int i = 0; i < n; i++) {
                double a1 = theta1 + i * delta, a2 = a1 + delta;
                double c1x = Math.cos(a1) - t * Math.sin(a1), c1y = Math.sin(a1) + t * Math.cos(a1);
                double c2x = Math.cos(a2) + t * Math.sin(a2), c2y = Math.sin(a2) - t * Math.cos(a2);
                double px = Math.cos(a2), py = Math.sin(a2);
                float endX = i == n - 1 ? ex : (float) (cx + rx * px * cos - ry * py * sin);
                float endY = i == n - 1 ? ey : (float) (cy + rx * px * sin + ry * py * cos);
                path.cubicTo((float) (cx + rx * c1x * cos - ry * c1y * sin), (float) (cy + rx * c1x * sin + ry * c1y * cos),
                        (float) (cx + rx * c2x * cos - ry * c2y * sin), (float) (cy + rx * c2x * sin + ry * c2y * cos),
                        endX, endY);
            }
        }

        private void skipSeparators() {
            while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) pos++;
        }

        /** An arc flag: a single 0 or 1, which may touch the next number. */
        private boolean flag() {
            skipSeparators();
            if (pos >= s.length() || (s.charAt(pos) != '0' && s.charAt(pos) != '1')) {
                throw new IllegalArgumentException("Bad arc flag at " + pos + ": " + s);
            }
            return s.charAt(pos++) == '1';
        }

        private float number() {
            skipSeparators();
            int start = pos;
            if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) pos++;
            boolean dot = false;
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    pos++;
                } else {
                    break;
                }
            }
            if (pos < s.length() && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
                pos++;
                if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) pos++;
                while (pos < s.length() && Character.isDigit(s.charAt(pos))) pos++;
            }
            try {
                return Float.parseFloat(s.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad number at " + start + ": " + s, e);
            }
        }
    }
}
