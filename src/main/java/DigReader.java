import java.awt.BasicStroke;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import scissor.StringUtil;

/**
 * Reads a DIG file (see DigFrame.fileFormat) into one Dataset. The file is kept in memory and
 * split into frames by its W lines: frame n shows everything from the start of the file up to the
 * n-th W. Every read wipes the Dataset and fills it again, so its users keep the same object.
 */
public class DigReader {
    private static final Color[] colours = {
        Color.black, Color.red, Color.blue, new Color(0, 150, 0), Color.magenta,
        Color.orange, Color.cyan, Color.pink, Color.gray, new Color(150, 75, 0) };
    private static final Marker[] markers = {
        new Marker.None(), new Marker.Square(8), new Marker.UpTriangle(8),
        new Marker.DownTriangle(8), new Marker.Star(8), new Marker.Circle(8), new Marker.Plus(8),
        new Marker.Cross(8), new Marker.SquareCross(10), new Marker.SquarePlus(10),
        new Marker.CirclePlus(10) };

    private String filename; // null for no file, "-" for standard input
    private DigFrame frame;
    private GraphProperties props;
    private Dataset data;
    private List<String> lines;
    private int numFrames;
    private int reported; // messages of the lines before this one have been shown

    // State while reading
    private int styleNum;
    private Style style; // the current line's style
    private Polyline line;
    private boolean latLong;
    private Map<String, Float> xCats, yCats;

    public DigReader(String filename, DigFrame frame, GraphProperties initProps) {
        this.filename = filename;
        this.frame = frame;
        props = initProps;
        data = new Dataset(props);
        load();
    }


    public void initialise(File file) {
        filename = file.getPath();
        load();
    }


    // Reads the whole file into lines and counts its frames.
    private void load() {
        lines = new ArrayList<String>();
        reported = 0;
        if (filename != null) {
            try (BufferedReader in = new BufferedReader(filename.equals("-") ?
                    new InputStreamReader(System.in) : new FileReader(filename))) {
                for (String str = in.readLine(); str != null; str = in.readLine())
                    lines.add(str);
            }
            catch (IOException e) {
                frame.addText("Could not read " + filename + ": " + e.getMessage());
            }
        }
        // Each W ends a frame; what follows the last W is one more frame if it holds anything.
        numFrames = 0;
        boolean more = false;
        for (String str : lines) {
            if (isWait(str)) {
                numFrames++;
                more = false;
            }
            else if (!str.trim().isEmpty())
                more = true;
        }
        if (more || numFrames == 0)
            numFrames++;
    }


    private static boolean isWait(String str) {
        return str.trim().equals("W");
    }


    /**
     * Shows frames fromFrame+1 to toFrame: reads the file from its start up to the toFrame-th W
     * (or its end), drawing only what follows the fromFrame-th W.
     */
    public Dataset readData(int fromFrame, int toFrame) {
        data.wipe();
        props.title = null;
        props.xTitle = null;
        props.yTitle = null;
        latLong = props.latLong;
        xCats = new HashMap<String, Float>();
        yCats = new HashMap<String, Float>();
        newLine(0);

        int waits = 0;
        int lineNo;
        for (lineNo = 0; lineNo < lines.size(); lineNo++) {
            String str = lines.get(lineNo);
            if (isWait(str)) {
                if (++waits >= toFrame)
                    break;
            }
            else if (waits >= fromFrame)
                readLine(lineNo, str);
        }
        endLine();
        reported = Math.max(reported, lineNo);

        props.frameNum = Math.min(toFrame, numFrames);
        props.enableReload = filename != null && !filename.equals("-");
        props.enableFirst = props.enablePrev = props.frameNum > 1;
        props.enableNext = props.enableLast = props.frameNum < numFrames;
        return data;
    }


    public Dataset nextWait() {
        return props.frameNum < numFrames ? readData(0, props.frameNum + 1) : data;
    }


    public Dataset prevWait() {
        return props.frameNum > 1 ? readData(0, props.frameNum - 1) : data;
    }


    public Dataset firstWait() {
        return readData(0, 1);
    }


    public Dataset lastWait() {
        return readData(0, numFrames);
    }


    public Dataset thisWait() {
        return readData(0, props.frameNum);
    }


    // Re-reads the file from disk, staying at the same frame if it is still there.
    public Dataset reload() {
        load();
        return readData(0, Math.min(props.frameNum, numFrames));
    }


    private void readLine(int lineNo, String str) {
        if (str.trim().isEmpty()) {
            // A blank line starts a new line in the next style
            if (!line.isEmpty()) {
                endLine();
                newLine(styleNum + 1);
            }
            return;
        }
        Scanner sc = new Scanner(str);
        String cmd = sc.next();
        float[] p;
        float x;
        try {
            switch (cmd) {
            case "D":
                p = pair(num(sc), num(sc));
                line.lineTo(p[0], p[1]);
                break;
            case "M":
                p = pair(num(sc), num(sc));
                line.moveTo(p[0], p[1]);
                break;
            case "MD":
                p = pair(num(sc), num(sc));
                line.moveTo(p[0], p[1]);
                p = pair(num(sc), num(sc));
                line.lineTo(p[0], p[1]);
                break;
            case "S":
                styleNum = integer(sc);
                style.setColour(colour(styleNum));
                style.setMarker(marker(styleNum));
                break;
            case "S2":
                style.setColour(colour(integer(sc)));
                style.setMarker(marker(integer(sc)));
                break;
            case "S3":
                style.setColour(colour(integer(sc)));
                style.setMarker(marker(integer(sc)));
                style.setStroke(new BasicStroke(num(sc)));
                break;
            case "K":
                style.setMarker(marker(integer(sc)));
                break;
            case "C":
                style.setColour(new Color(num(sc), num(sc), num(sc)));
                break;
            case "L":
                line.setLegend(text(sc));
                data.add(new Legend(line.getLegend(), style));
                break;
            case "H":
                props.title = text(sc);
                break;
            case "T":
                message(lineNo, text(sc));
                break;
            case "X":
                props.xTitle = text(sc);
                break;
            case "Y":
                props.yTitle = text(sc);
                break;
            case "LP":
                p = pair(num(sc), num(sc));
                data.add(new LabelledPoint(p[0], p[1], text(sc)));
                break;
            case "O":
                p = pair(num(sc), num(sc));
                data.add(new Circle(p[0], p[1], (int)num(sc), copyStyle()));
                break;
            case "OW":
                p = pair(num(sc), num(sc));
                data.add(new WorldCircle(p[0], p[1], num(sc), copyStyle()));
                break;
            case "B":
            case "BC":
                p = pair(num(sc), num(sc));
                float[] size = pair(num(sc), num(sc));
                Color c = cmd.equals("B") ? colour(integer(sc)) : new Color(num(sc), num(sc), num(sc));
                data.add(new Box(p[0], p[1], size[0], size[1], c));
                break;
            case "BW":
            case "BWC":
                x = cmd.equals("BW") ? num(sc) : category(xCats, text(sc), true);
                data.add(new BoxAndWhisker(copyStyle(), line.getLegend(), x,
                                           num(sc), num(sc), num(sc), num(sc), num(sc)));
                break;
            case "WIPE":
                data.wipe();
                xCats.clear();
                yCats.clear();
                line = new Polyline(style);
                break;
            case "XC":
                line.lineTo(category(xCats, text(sc), true), num(sc));
                break;
            case "XCM":
                line.moveTo(category(xCats, text(sc), true), num(sc));
                break;
            case "YC":
                x = num(sc);
                line.lineTo(x, category(yCats, text(sc), false));
                break;
            case "YCM":
                x = num(sc);
                line.moveTo(x, category(yCats, text(sc), false));
                break;
            case "XT":
                data.addXTic(new TicLabel(num(sc), text(sc)));
                break;
            case "YT":
                data.addYTic(new TicLabel(num(sc), text(sc)));
                break;
            case "LATLONG":
                latLong = true;
                break;
            default:
                // Two numbers alone
                p = pair(Float.parseFloat(cmd), num(sc));
                if (props.defaultMove)
                    line.moveTo(p[0], p[1]);
                else
                    line.lineTo(p[0], p[1]);
            }
        }
        catch (RuntimeException e) { // a missing or bad number or text, or an unknown command
            message(lineNo, "Line " + (lineNo + 1) + " not understood: " + str);
        }
    }


    // While latLong is set a pair is latitude, longitude, and is drawn with longitude as x.
    private float[] pair(float a, float b) {
        return latLong ? new float[] {b, a} : new float[] {a, b};
    }


    private static float num(Scanner sc) {
        return Float.parseFloat(sc.next());
    }


    private static int integer(Scanner sc) {
        return Integer.parseInt(sc.next());
    }


    private static String text(Scanner sc) {
        String str = StringUtil.scanString(sc);
        if (str == null)
            throw new NoSuchElementException();
        return str;
    }


    private static Color colour(int n) {
        return colours[n % colours.length];
    }


    private static Marker marker(int n) {
        return markers[n % markers.length];
    }


    // Shapes keep the style they were drawn in, whatever later changes the current line's.
    private Style copyStyle() {
        return new Style(style.colour, style.marker, style.stroke);
    }


    // The position of a category label: each new label takes the next one, with a tic for it.
    private float category(Map<String, Float> cats, String label, boolean isX) {
        Float pos = cats.get(label);
        if (pos == null) {
            pos = cats.size() + 1f;
            cats.put(label, pos);
            if (isX)
                data.addXTic(new TicLabel(pos, label));
            else
                data.addYTic(new TicLabel(pos, label));
        }
        return pos;
    }


    private void newLine(int num) {
        styleNum = num;
        style = new Style(colour(num), marker(num), new BasicStroke(2.0f));
        line = new Polyline(style);
    }


    // A line goes into the Dataset once it is complete, so that the Dataset's extents hold all of
    // it.
    private void endLine() {
        if (!line.isEmpty())
            data.add(line);
    }


    // Messages of a line are shown once, not on every re-read.
    private void message(int lineNo, String text) {
        if (lineNo >= reported)
            frame.addText(text);
    }


    public String toString() {
        return "DigReader " + filename;
    }
}
