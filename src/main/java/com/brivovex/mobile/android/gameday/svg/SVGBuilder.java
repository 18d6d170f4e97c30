/*
 * Turns an SVG document from a raw resource into a recorded Picture by streaming it through an XML
 * pull parser and drawing each supported element as it arrives. Callers set the input with
 * readFromResource, can set fill and stroke color filters, and then call build, which runs a
 * Renderer over the parser and closes the stream in every case. The Renderer keeps a stack of
 * inherited Style values and a matching stack of canvas save counts. It pushes both when a group
 * starts and pops them when the group ends, so transforms and styles apply only inside their
 * group. TransformParser and PathParser turn attribute text into Matrix and Path values and share
 * PathParser's number scanner.
 */
package com.brivovex.mobile.android.gameday.svg;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an SVG document (kept in res/raw) into a {@link SVG} picture. It draws the basic shapes (path, rect,
 * circle, ellipse, line, polyline, polygon) inside groups, with their fill, stroke, stroke width, opacity and
 * transforms, given as attributes or in a style attribute. Color filters may replace the colors of fills and
 * strokes, e.g. to tint an icon.
 */
public class SVGBuilder {
    private static final String TAG = SVGBuilder.class.getSimpleName();

    /**
     * Keys are lower case because parseColor lower-cases its input before the lookup; any other
     * name falls through to the warning and draws black.
     */
    private final Map<String, Integer> namedColors = new HashMap<String, Integer>();
    /**
     * Set by readFromResource and closed by build in its finally block; build throws
     * IllegalStateException while this is null.
     */
    private InputStream data;
    /**
     * Applied to every fill paint in drawShape; null leaves fill colors as parsed.
     */
    private ColorFilter fillColorFilter;
    private ColorFilter strokeColorFilter;

    public SVGBuilder() {
        namedColors.put("black", Color.BLACK);
        namedColors.put("white", Color.WHITE);
        namedColors.put("red", Color.RED);
        namedColors.put("green", 0xFF008000);
        namedColors.put("blue", Color.BLUE);
        namedColors.put("gray", 0xFF808080);
        namedColors.put("grey", 0xFF808080);
        namedColors.put("yellow", Color.YELLOW);
    }

    /**
     * Opens the raw resource at once, and the stream stays open until build runs; returning this
     * lets the setters be chained.
     */
    public SVGBuilder readFromResource(Resources resources, int resId) {
        data = resources.openRawResource(resId);
        return this;
    }

    public SVGBuilder setFillColorFilter(ColorFilter filter) {
        fillColorFilter = filter;
        return this;
    }

    public SVGBuilder setStrokeColorFilter(ColorFilter filter) {
        strokeColorFilter = filter;
        return this;
    }

    /**
     * Reads the document.
     *
     * @throws IllegalStateException if nothing was given to read
     * @throws SVGParseException     if the document cannot be read
     */
    public SVG build() {
        if (data == null) {
            throw new IllegalStateException("No SVG document to read");
        }
        // Both checked parser exceptions are wrapped in the unchecked SVGParseException, so
        // callers need no checked catch; an SVGParseException thrown for bad content passes
        // through as it is.
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(data, null);
            return new Renderer(parser).render();
        } catch (XmlPullParserException e) {
            throw new SVGParseException(e);
        } catch (IOException e) {
            throw new SVGParseException(e);
        } finally {
            // Runs on success and on failure; a failed close is only logged, so it cannot replace
            // the result or the first exception.
            try {
                data.close();
            } catch (IOException e) {
                LogHelper.w(TAG, "Could not close the SVG document", e);
            }
        }
    }

    /**
     * Thrown when an SVG document cannot be read.
     */
    public static class SVGParseException extends RuntimeException {
        SVGParseException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The drawing state of a group or shape: inherited by the elements inside it.
     */
    private static final class Style {
        /**
         * These defaults are what the root style starts from before the svg element's own
         * attributes are applied.
         */
        Integer fill = Color.BLACK;
        /**
         * Null means no stroke is drawn; parseColor also returns null for none.
         */
        Integer stroke;
        float strokeWidth = 1f;
        /**
         * Multiplied down the nesting by applyStyle, so 0.5 inside 0.5 gives 0.25.
         */
        float opacity = 1f;

        /**
         * Field-by-field copy, so a child can change its style without touching its parent's entry
         * on the stack.
         */
        Style copy() {
            Style style = new Style();
            style.fill = fill;
            style.stroke = stroke;
            style.strokeWidth = strokeWidth;
            style.opacity = opacity;
            return style;
        }
    }

    /**
     * State for one build: the picture, its canvas and both stacks belong to a single parse.
     */
    private final class Renderer {
        private final XmlPullParser parser;
        /**
         * The top entry is the style in force; it is pushed and popped in step with saveCounts.
         */
        private final Deque<Style> styles = new ArrayDeque<Style>();
        /**
         * Canvas save counts taken by pushElement; restoreToCount drops the group's transform and
         * any saves made after it.
         */
        private final Deque<Integer> saveCounts = new ArrayDeque<Integer>();
        /**
         * One paint serves every draw; drawShape resets it before each fill and stroke so no
         * setting carries over from the previous shape.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Picture picture;
        private Canvas canvas;
        /**
         * The area in document coordinates that is mapped onto the picture size: the viewBox if
         * there is one, else 0,0 to width,height.
         */
        private RectF bounds;

        Renderer(XmlPullParser parser) {
            this.parser = parser;
        }

        /**
         * Visits each parser event once and acts only on start and end tags. A document with no
         * svg element leaves picture null and is rejected.
         */
        SVG render() throws XmlPullParserException, IOException {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    startElement(parser.getName());
                } else if (event == XmlPullParser.END_TAG) {
                    endElement(parser.getName());
                }
            }
            if (picture == null) {
                throw new SVGParseException(new IllegalArgumentException("No svg element"));
            }
            return new SVG(picture);
        }

        private void startElement(String name) {
            if ("svg".equals(name)) {
                startDocument();
                return;
            }
            // Elements before the svg start tag or after its end tag are ignored, because canvas
            // is set only in between.
            if (canvas == null) {
                return;
            }
            // Unknown element names fall through every branch and draw nothing, but render still
            // visits their children.
            if ("g".equals(name)) {
                pushElement();
            } else if ("path".equals(name)) {
                // A missing d gives an empty string, which PathParser reads as an empty path.
                drawShape(PathParser.parse(attribute("d", "")));
            } else if ("rect".equals(name)) {
                Path path = new Path();
                float x = number("x", 0f);
                float y = number("y", 0f);
                // Each corner radius falls back on the other: ry=4 alone gives rx=4 and ry=4, and
                // neither gives square corners.
                float rx = number("rx", number("ry", 0f));
                float ry = number("ry", rx);
                // Width and height default to 0 when missing or unreadable.
                path.addRoundRect(new RectF(x, y, x + number("width", 0f), y + number("height", 0f)), rx, ry, Path.Direction.CW);
                drawShape(path);
            } else if ("circle".equals(name)) {
                Path path = new Path();
                path.addCircle(number("cx", 0f), number("cy", 0f), number("r", 0f), Path.Direction.CW);
                drawShape(path);
            } else if ("ellipse".equals(name)) {
                Path path = new Path();
                float cx = number("cx", 0f);
                float cy = number("cy", 0f);
                float rx = number("rx", 0f);
                float ry = number("ry", 0f);
                path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                drawShape(path);
            } else if ("line".equals(name)) {
                Path path = new Path();
                path.moveTo(number("x1", 0f), number("y1", 0f));
                path.lineTo(number("x2", 0f), number("y2", 0f));
                drawShape(path);
            } else if ("polyline".equals(name) || "polygon".equals(name)) {
                List<Float> points = PathParser.numbers(attribute("points", ""));
                Path path = new Path();
                // Points are read in x,y pairs, and the i + 1 check drops a trailing odd number;
                // 0,0 10,0 10,10 moves to 0,0 and then draws lines to 10,0 and 10,10.
                for (int i = 0; i + 1 < points.size(); i += 2) {
                    if (i == 0) {
                        path.moveTo(points.get(i), points.get(i + 1));
                    } else {
                        path.lineTo(points.get(i), points.get(i + 1));
                    }
                }
                // Only polygon closes back to the first point; polyline stays open.
                if ("polygon".equals(name)) {
                    path.close();
                }
                drawShape(path);
            }
        }

        private void endElement(String name) {
            // Ending the recording at the svg end tag fixes the picture; clearing canvas makes
            // later elements skip drawing.
            if ("svg".equals(name) && picture != null && canvas != null) {
                picture.endRecording();
                canvas = null;
            } else if ("g".equals(name) && canvas != null) {
                popElement();
            }
        }

        private void startDocument() {
            // -1 marks a width or height that is absent or unreadable; it is replaced below by the
            // viewBox size.
            float width = number("width", -1f);
            float height = number("height", -1f);
            List<Float> viewBox = PathParser.numbers(attribute("viewBox", ""));
            // A viewBox needs exactly four numbers (min-x, min-y, width, height); any other count
            // falls back on 0,0 to width,height, with missing sizes clamped to 0.
            if (viewBox.size() == 4) {
                bounds = new RectF(viewBox.get(0), viewBox.get(1),
                        viewBox.get(0) + viewBox.get(2), viewBox.get(1) + viewBox.get(3));
            } else {
                bounds = new RectF(0f, 0f, Math.max(width, 0f), Math.max(height, 0f));
            }
            if (width < 0f) {
                width = bounds.width();
            }
            if (height < 0f) {
                height = bounds.height();
            }
            picture = new Picture();
            // The recording size rounds up to whole pixels, so a width of 10.5 records 11 pixels
            // wide.
            canvas = picture.beginRecording((int) Math.ceil(width), (int) Math.ceil(height));
            // Scaling and then translating maps the viewBox onto the picture. With viewBox 10 10
            // 50 50 and width 100, x=10 lands at (10 - 10) * 2 = 0 and x=60 lands at 100. An empty
            // box skips the mapping, which avoids dividing by zero.
            if (bounds.width() > 0f && bounds.height() > 0f) {
                canvas.scale(width / bounds.width(), height / bounds.height());
                canvas.translate(-bounds.left, -bounds.top);
            }
            // The root style starts from the defaults and takes the svg element's own fill, stroke
            // and opacity; it sits at the bottom of the stack under each group's style.
            styles.push(applyStyle(new Style()));
        }

        private void pushElement() {
            // Saving before the transform lets popElement undo it; the save count is kept even
            // without a transform, so every push has a matching pop.
            saveCounts.push(canvas.save());
            Matrix transform = TransformParser.parse(attribute("transform", null));
            if (transform != null) {
                canvas.concat(transform);
            }
            // The element's own attributes are applied to a copy of the parent style, so any
            // property it does not set is inherited.
            styles.push(applyStyle(styles.peek().copy()));
        }

        private void popElement() {
            styles.pop();
            canvas.restoreToCount(saveCounts.pop());
        }

        private void drawShape(Path path) {
            // Each shape is drawn as a one-element group, so its own transform and style apply
            // only to it and are undone afterwards.
            pushElement();
            Style style = styles.peek();
            // Opacity scales each color's own alpha: opacity 0.5 gives 128, and a fill alpha of
            // 255 then gives 255 * 128 / 255 = 128.
            int alpha = Math.round(style.opacity * 255);
            if (style.fill != null) {
                // Anti-aliasing is set again after reset, because reset returns the paint to its
                // default settings.
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(style.fill);
                // Calling setAlpha after setColor replaces the alpha that setColor took from the
                // color with the scaled value.
                paint.setAlpha(Color.alpha(style.fill) * alpha / 255);
                paint.setColorFilter(fillColorFilter);
                canvas.drawPath(path, paint);
            }
            // A stroke is drawn only when it has a color and a positive width; it is drawn after
            // the fill, so it sits on top.
            if (style.stroke != null && style.strokeWidth > 0f) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(style.strokeWidth);
                paint.setColor(style.stroke);
                paint.setAlpha(Color.alpha(style.stroke) * alpha / 255);
                paint.setColorFilter(strokeColorFilter);
                canvas.drawPath(path, paint);
            }
            popElement();
        }

        /**
         * Presentation attributes go into the map first and style declarations later, so a
         * declaration overwrites its attribute: style="fill:red" wins over fill="blue".
         */
        private Style applyStyle(Style style) {
            Map<String, String> properties = new HashMap<String, String>();
            for (String name : new String[]{"fill", "stroke", "stroke-width", "opacity", "fill-opacity"}) {
                String value = attribute(name, null);
                if (value != null) {
                    properties.put(name, value);
                }
            }
            String inline = attribute("style", null);
            if (inline != null) {
                // Declarations with no colon, or with the colon first, are skipped; names and
                // values are trimmed but not lower-cased.
                for (String declaration : inline.split(";")) {
                    int colon = declaration.indexOf(':');
                    if (colon > 0) {
                        properties.put(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
                    }
                }
            }
            if (properties.containsKey("fill")) {
                style.fill = parseColor(properties.get("fill"));
            }
            if (properties.containsKey("stroke")) {
                style.stroke = parseColor(properties.get("stroke"));
            }
            if (properties.containsKey("stroke-width")) {
                style.strokeWidth = parseNumber(properties.get("stroke-width"), style.strokeWidth);
            }
            if (properties.containsKey("opacity")) {
                // Multiplies rather than replaces, which is how a group's opacity carries into its
                // children.
                style.opacity *= parseNumber(properties.get("opacity"), 1f);
            }
            // Overwrites the alpha byte of the current fill, which may be inherited, and keeps the
            // color channels; fill-opacity 0.5 on red gives alpha 128. It is skipped for fill
            // none. A child that sets its own fill gets an opaque color again, because
            // fill-opacity is not stored separately.
            if (properties.containsKey("fill-opacity") && style.fill != null) {
                float fillOpacity = parseNumber(properties.get("fill-opacity"), 1f);
                style.fill = (Math.round(fillOpacity * 255) << 24) | (style.fill & 0x00FFFFFF);
            }
            return style;
        }

        /**
         * @return the color, or null for "none"
         */
        private Integer parseColor(String value) {
            // Lower-casing makes names and hex digits case-insensitive, so #ABC and #abc give the
            // same color.
            value = value.trim().toLowerCase();
            if (value.isEmpty() || "none".equals(value)) {
                return null;
            }
            if (namedColors.containsKey(value)) {
                return namedColors.get(value);
            }
            // In the short hex form each digit stands for a doubled digit, which multiplying by 17
            // produces, so #f80 gives 255, 136, 0.
            if (value.startsWith("#") && value.length() == 4) {
                int rgb = Integer.parseInt(value.substring(1), 16);
                int r = (rgb >> 8) & 0xF;
                int g = (rgb >> 4) & 0xF;
                int b = rgb & 0xF;
                return Color.rgb(r * 17, g * 17, b * 17);
            }
            if (value.startsWith("#") && value.length() == 7) {
                // Six hex digits fill red, green and blue, and the OR sets alpha to full.
                return 0xFF000000 | Integer.parseInt(value.substring(1), 16);
            }
            if (value.startsWith("rgb(") && value.endsWith(")")) {
                // Exactly three comma-separated channels are accepted; rgba( does not match the
                // rgb( prefix and falls through to the warning.
                String[] parts = value.substring(4, value.length() - 1).split(",");
                if (parts.length == 3) {
                    return Color.rgb(channel(parts[0]), channel(parts[1]), channel(parts[2]));
                }
            }
            // Any other form, such as a url(...) reference, draws black instead of failing the
            // document.
            LogHelper.w(TAG, "Unsupported color " + value + ", drawing black");
            return Color.BLACK;
        }

        private int channel(String part) {
            part = part.trim();
            if (part.endsWith("%")) {
                // Percent channels scale to the 0 to 255 range, so 50% gives round(127.5) = 128.
                return Math.round(Float.parseFloat(part.substring(0, part.length() - 1)) * 255 / 100);
            }
            return Integer.parseInt(part);
        }

        private String attribute(String name, String defaultValue) {
            String value = parser.getAttributeValue(null, name);
            return value != null ? value : defaultValue;
        }

        private float number(String name, float defaultValue) {
            return parseNumber(attribute(name, null), defaultValue);
        }

        /**
         * Accepts an optional px suffix; other units such as em or % fail Float.parseFloat and
         * return the default, as null and malformed text do.
         */
        private float parseNumber(String value, float defaultValue) {
            if (value == null) {
                return defaultValue;
            }
            value = value.trim();
            if (value.endsWith("px")) {
                value = value.substring(0, value.length() - 2);
            }
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /**
     * Reads transform attributes: matrix, translate, scale, rotate, skewX and skewY, in order.
     */
    static final class TransformParser {
        private TransformParser() {
        }

        /**
         * Reads name(args) steps from left to right and pre-concatenates each onto the result, so
         * the first transform listed is the outermost: translate(10,0) scale(2) maps x=1 to 2 + 10
         * = 12. Text after the last closing parenthesis is ignored, and blank or absent input
         * returns null, so pushElement skips concat.
         */
        static Matrix parse(String transform) {
            if (transform == null || transform.trim().isEmpty()) {
                return null;
            }
            Matrix matrix = new Matrix();
            int start = 0;
            while (true) {
                int open = transform.indexOf('(', start);
                int close = transform.indexOf(')', open + 1);
                if (open < 0 || close < 0) {
                    break;
                }
                // Commas between steps become spaces before trimming, so a name such as ", scale"
                // still matches.
                String name = transform.substring(start, open).replace(",", " ").trim();
                List<Float> args = PathParser.numbers(transform.substring(open + 1, close));
                Matrix step = new Matrix();
                if ("matrix".equals(name) && args.size() == 6) {
                    // SVG lists a, b, c, d, e, f column by column, but setValues takes the 3x3
                    // matrix row by row, hence the order a c e / b d f / 0 0 1.
                    step.setValues(new float[]{args.get(0), args.get(2), args.get(4), args.get(1), args.get(3), args.get(5), 0f, 0f, 1f});
                } else if ("translate".equals(name) && !args.isEmpty()) {
                    // One-argument forms: translate(tx) uses ty = 0, and scale(s) uses s on both
                    // axes.
                    step.setTranslate(args.get(0), args.size() > 1 ? args.get(1) : 0f);
                } else if ("scale".equals(name) && !args.isEmpty()) {
                    step.setScale(args.get(0), args.size() > 1 ? args.get(1) : args.get(0));
                } else if ("rotate".equals(name) && !args.isEmpty()) {
                    if (args.size() == 3) {
                        // rotate(angle, cx, cy) turns about that point; any other argument count
                        // turns about the origin.
                        step.setRotate(args.get(0), args.get(1), args.get(2));
                    } else {
                        step.setRotate(args.get(0));
                    }
                } else if ("skewX".equals(name) && !args.isEmpty()) {
                    // Skew angles are given in degrees and converted to the tangent the matrix
                    // needs, so skewX(45) gives a factor of about 1.
                    step.setSkew((float) Math.tan(Math.toRadians(args.get(0))), 0f);
                } else if ("skewY".equals(name) && !args.isEmpty()) {
                    step.setSkew(0f, (float) Math.tan(Math.toRadians(args.get(0))));
                } else {
                    // An unknown name or a wrong argument count still pre-concatenates an identity
                    // step, which changes nothing, and reading goes on after its parenthesis.
                    LogHelper.w(TAG, "Unsupported transform " + name);
                }
                matrix.preConcat(step);
                start = close + 1;
            }
            return matrix;
        }
    }

    /**
     * Reads path data (the d attribute) into a {@link Path}: moves, lines, cubic and quadratic curves (with their
     * shorthand forms) and closes, absolute and relative. Elliptical arcs are drawn as lines to their end points.
     */
    static final class PathParser {
        /**
         * The text being scanned; index is the read position shared by read, hasNumber and
         * nextNumber.
         */
        private final String data;
        private int index;

        private PathParser(String data) {
            this.data = data;
        }

        static Path parse(String data) {
            return new PathParser(data).read();
        }

        /**
         * Reads numbers until the next character cannot start one, so "0 0 10,5" gives [0, 0, 10,
         * 5]; text that begins with a letter gives an empty list.
         */
        static List<Float> numbers(String text) {
            PathParser parser = new PathParser(text);
            List<Float> numbers = new ArrayList<Float>();
            while (parser.hasNumber()) {
                numbers.add(parser.nextNumber());
            }
            return numbers;
        }

        private Path read() {
            Path path = new Path();
            float x = 0f;
            float y = 0f;
            float startX = 0f;
            float startY = 0f;
            // The last control point of the previous curve, which S and T reflect to build their
            // first control point.
            float lastControlX = 0f;
            float lastControlY = 0f;
            // The previous segment's command, used to tell whether S or T follows a curve of its
            // own kind.
            char previous = ' ';
            char command = ' ';
            while (true) {
                skipSeparators();
                if (index >= data.length()) {
                    break;
                }
                char c = data.charAt(index);
                // A letter starts a new command, but e and E belong to exponents inside numbers.
                // Numbers with no letter repeat the last command, except that extra pairs after a
                // move become lines: M 0 0 10 10 draws a line to 10,10.
                if (Character.isLetter(c) && c != 'e' && c != 'E') {
                    command = c;
                    index++;
                } else if (command == 'M') {
                    command = 'L';
                } else if (command == 'm') {
                    command = 'l';
                } else if (command == ' ') {
                    throw new SVGParseException(new IllegalArgumentException("Path data does not start with a command: " + data));
                }
                boolean relative = Character.isLowerCase(command);
                // Relative commands add their numbers to the current point, and absolute ones add
                // them to 0.
                float ox = relative ? x : 0f;
                float oy = relative ? y : 0f;
                switch (Character.toUpperCase(command)) {
                    case 'M':
                        x = ox + nextNumber();
                        y = oy + nextNumber();
                        path.moveTo(x, y);
                        // The subpath start is kept so that Z can return the current point to it.
                        startX = x;
                        startY = y;
                        break;
                    case 'L':
                        x = ox + nextNumber();
                        y = oy + nextNumber();
                        path.lineTo(x, y);
                        break;
                    case 'H':
                        x = ox + nextNumber();
                        path.lineTo(x, y);
                        break;
                    case 'V':
                        y = oy + nextNumber();
                        path.lineTo(x, y);
                        break;
                    case 'C': {
                        float x1 = ox + nextNumber();
                        float y1 = oy + nextNumber();
                        lastControlX = ox + nextNumber();
                        lastControlY = oy + nextNumber();
                        x = ox + nextNumber();
                        y = oy + nextNumber();
                        path.cubicTo(x1, y1, lastControlX, lastControlY, x, y);
                        break;
                    }
                    case 'S': {
                        // After C or S the first control point mirrors the last one through the
                        // current point, so current 10,0 with last control 5,5 gives 15,-5;
                        // otherwise it is the current point.
                        boolean afterCubic = "CcSs".indexOf(previous) >= 0;
                        float x1 = afterCubic ? 2 * x - lastControlX : x;
                        float y1 = afterCubic ? 2 * y - lastControlY : y;
                        lastControlX = ox + nextNumber();
                        lastControlY = oy + nextNumber();
                        x = ox + nextNumber();
                        y = oy + nextNumber();
                        path.cubicTo(x1, y1, lastControlX, lastControlY, x, y);
                        break;
                    }
                    case 'Q':
                        lastControlX = ox + nextNumber();
                        lastControlY = oy + nextNumber();
                        x = ox + nextNumber();
                        y = oy + nextNumber();
                        path.quadTo(lastControlX, lastControlY, x, y);
                        break;
                    case 'T': {
                        // Mirrors the previous quadratic control point in the same way and stores
                        // the result, so a chain of T commands keeps reflecting.
                        boolean afterQuad = "QqTt".indexOf(previous) >= 0;
                        lastControlX = afterQuad ? 2 * x - lastControlX : x;
                        lastControlY = afterQuad ? 2 * y - lastControlY : y;
                        x = ox + nextNumber();
                        y = oy + nextNumber();
                        path.quadTo(lastControlX, lastControlY, x, y);
                        break;
                    }
                    case 'A':
                        // radii, rotation and flags, then the end point
                        for (int i = 0; i < 5; i++) {
                            nextNumber();
                        }
                        // The arc's end point is still tracked, so the relative commands that
                        // follow start from the right place.
                        x = ox + nextNumber();
                        y = oy + nextNumber();
                        path.lineTo(x, y);
                        break;
                    case 'Z':
                        path.close();
                        // After Z the current point returns to the subpath start, which later
                        // relative commands build on.
                        x = startX;
                        y = startY;
                        break;
                    default:
                        // A letter that is not a path command stops the whole document with
                        // SVGParseException.
                        throw new SVGParseException(new IllegalArgumentException("Unknown path command " + command));
                }
                previous = command;
            }
            return path;
        }

        private void skipSeparators() {
            while (index < data.length() && (Character.isWhitespace(data.charAt(index)) || data.charAt(index) == ',')) {
                index++;
            }
        }

        private boolean hasNumber() {
            skipSeparators();
            if (index >= data.length()) {
                return false;
            }
            char c = data.charAt(index);
            // Only a digit, a sign or a dot can start a number, so a letter ends numbers() and
            // makes nextNumber throw.
            return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
        }

        private float nextNumber() {
            if (!hasNumber()) {
                throw new SVGParseException(new IllegalArgumentException("Number expected at " + index + " in " + data));
            }
            int start = index;
            // A leading sign belongs to the number; a later sign ends it and starts the next one,
            // so 10-5 reads as 10 and -5.
            if (data.charAt(index) == '-' || data.charAt(index) == '+') {
                index++;
            }
            boolean seenDot = false;
            while (index < data.length()) {
                char c = data.charAt(index);
                if (Character.isDigit(c)) {
                    index++;
                } else if (c == '.' && !seenDot) {
                    seenDot = true;
                    index++;
                } else if ((c == 'e' || c == 'E') && index + 1 < data.length()) {
                    index++;
                    if (data.charAt(index) == '-' || data.charAt(index) == '+') {
                        index++;
                    }
                } else {
                    break;
                }
            }
            return Float.parseFloat(data.substring(start, index));
        }
    }
}
