// Stand-in for the SVG reader of the SVG map view library, which is not served: it reads the
// d attribute of every <path> element (commands M L H V C Z, absolute and relative) into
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
                    x = ox + number();
                    y = oy + number();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    break;
                }
                case 'Z':
                    path.close();
                    x = startX;
                    y = startY;
                    break;
                // Any other command, such as the smooth curve S or the arc A, stops the whole
                // build here; the library's reader takes S and A.
                default:
                    throw new IllegalArgumentException("Unknown path command " + cmd);
            }
        }

        private void skipSeparators() {
            while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) pos++;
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
