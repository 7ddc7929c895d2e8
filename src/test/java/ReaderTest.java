/*
 * Feeds DIG command text to Gui.plot and reads the resulting frame's Dataset back to check what
 * each command built. The checks cover polylines and their path segments, styles, titles, legends,
 * labelled points, circles, boxes, box-and-whisker elements, category and tic labels,
 * latitude-longitude order, and the messages for lines that cannot be read. The helpers elements,
 * segmentTypes and tics copy the dataset's iterables and paths into plain lists, so a whole
 * sequence can be compared with one assertEquals. Each test builds its own frames, and tearDown
 * disposes every window after each test.
 */
import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Every DIG command is read into the frame's Dataset.
 */
public class ReaderTest {
    /**
     * Runs after each test, so windows opened by Gui.plot do not pile up from one test to the
     * next.
     */
    @After
    public void tearDown() throws Exception {
        Gui.disposeAll();
    }

    /**
     * Copies the dataset's elements into a list in the dataset's own iteration order, so tests can
     * pick them by index.
     */
    private static List<Element> elements(DigFrame frame) {
        List<Element> list = new ArrayList<Element>();
        frame.getData().getElements().forEach(list::add);
        return list;
    }

    /**
     * Walks the polyline's path and records only the kind of each segment. currentSegment writes
     * coordinates into the fresh six-float array, which is then dropped, so only the move and line
     * pattern is compared.
     */
    private static List<Integer> segmentTypes(Polyline line) {
        List<Integer> types = new ArrayList<Integer>();
        for (PathIterator it = line.getPath().getPathIterator(null); !it.isDone(); it.next())
            types.add(it.currentSegment(new float[6]));
        return types;
    }

    @Test
    public void linesAndStyles() throws Exception {
        // Four lines are separated by blank lines. The first mixes plain pairs with D, M and an MD
        // line holding two pairs. The second takes S 4 after its points. The third follows S2 and
        // K. The fourth follows S3 and a C colour.
        DigFrame frame = Gui.plot("0 0\nD 1 1\nM 2 2\nMD 3 3 4 4\n\n\n"
                                  + "1 5\n2 6\nS 4\n\nS2 2 3\nK 0\n5 5\n\nS3 1 5 4\nC 0 1 0\n7 7\n");
        List<Element> list = elements(frame);
        // Four polylines come out even though two blank lines follow the first line, so a run of
        // blank lines ends only one line.
        assertEquals(4, list.size());
        Polyline first = (Polyline)list.get(0);
        // GeneralPath keeps only the last of two moves in a row
        assertEquals(List.of(PathIterator.SEG_MOVETO, PathIterator.SEG_LINETO, PathIterator.SEG_MOVETO,
                             PathIterator.SEG_LINETO), segmentTypes(first));
        // Five points were read (0 0, 1 1, 2 2, 3 3, 4 4), although the path keeps only four
        // segments.
        assertEquals(5, first.numPoints());
        // The extents span the points read, 0 to 4 on both axes, which gives a 4 by 4 rectangle at
        // the origin.
        assertEquals(new Rectangle2D.Float(0, 0, 4, 4), first.getExtents());
        // The dataset's extents are the union over all lines, reaching 7 7 from the fourth line.
        assertEquals(new Rectangle2D.Float(0, 0, 7, 7), frame.getData().getExtents());
        frame.getData().add(new Polyline(first.getStyle())); // no points, so no extents
        assertEquals(new Rectangle2D.Float(0, 0, 7, 7), frame.getData().getExtents());
        assertEquals(Color.black, first.getStyle().colour);
        assertTrue(first.getStyle().getMarker() instanceof Marker.None);

        Style second = ((Polyline)list.get(1)).getStyle(); // set by S 4 after its points
        Style third = ((Polyline)list.get(2)).getStyle();  // the style after 4, then S2 and K
        Style fourth = ((Polyline)list.get(3)).getStyle();
        // A single style number, S 4, sets both the colour and the marker: magenta and a star of
        // size 8.
        assertEquals(Color.magenta, second.colour);
        assertEquals("Star(8)", second.getMarker().toString());
        // S2 followed by K leaves the third line blue with no marker, so the star from S 4 does
        // not carry over.
        assertEquals(Color.blue, third.colour);
        assertTrue(third.getMarker() instanceof Marker.None);
        // The C after S3 makes the line green, while S3 supplies the circle marker and a stroke
        // width of 4.
        assertEquals(Color.green, fourth.colour);
        assertEquals("Circle(8)", fourth.getMarker().toString());
        assertEquals(4f, ((BasicStroke)fourth.stroke).getLineWidth(), 0);

        // With the defaultMove option, plain pairs move and D draws. So 0 0, 1 1, D 2 2 gives two
        // moves in a row, which collapse, and then one line.
        DigFrame moving = Gui.plot("0 0\n1 1\nD 2 2\n", "defaultMove=true");
        assertEquals(List.of(PathIterator.SEG_MOVETO, PathIterator.SEG_LINETO),
                     segmentTypes((Polyline)elements(moving).get(0)));
    }

    @Test
    public void textAndLegends() throws Exception {
        // H, X and Y set the plot title and the two axis titles, quoted or bare. T sends its text
        // to the messages. Each L names the legend of the line that follows it.
        DigFrame frame = Gui.plot("H \"Speed test\"\nX \"time (s)\"\nY speed\nT \"read me\"\n"
                                  + "L \"slow car\"\n0 0\n1 1\n\nL fast\n0 0\n1 3\n");
        GraphProperties props = frame.getData().getProps();
        assertEquals("Speed test", props.title);
        assertEquals("time (s)", props.xTitle);
        assertEquals("speed", props.yTitle);
        // T text lands in the frame's messages with a trailing newline, not in the graph
        // properties.
        assertTrue(Gui.messages(frame).contains("read me\n"));
        List<String> labels = new ArrayList<String>();
        // Legends come back in the order their L commands were read.
        frame.getData().getLegends().forEach(l -> labels.add(l.getLabel()));
        assertEquals(List.of("slow car", "fast"), labels);
        assertEquals("fast", ((Polyline)elements(frame).get(1)).getLegend());
    }

    @Test
    public void labelledPointsAndShapes() throws Exception {
        // C 1 0 0 gives red and C 0 0 1 gives blue, so C takes red, green and blue parts. BC
        // carries its own colour in its last three numbers, here green.
        DigFrame frame = Gui.plot("C 1 0 0\nLP 1 2 \"the top\"\nO 3 4 10\nOW 5 6 2\nC 0 0 1\n"
                                  + "B 0 0 2 1 2\nBC -1 -1 1 1 0 1 0\n");
        List<Element> list = elements(frame);
        LabelledPoint lp = (LabelledPoint)list.get(0);
        assertEquals("the top", lp.getLabel());
        assertEquals(1, lp.getPos().getX(), 0);
        assertEquals(2, lp.getPos().getY(), 0);
        Circle circle = (Circle)list.get(1);
        // The third number of O is the diameter, kept as given.
        assertEquals(10, circle.diameter);
        assertEquals(Color.red, circle.style.colour);
        WorldCircle world = (WorldCircle)list.get(2);
        // OW 5 6 2 is a circle of world diameter 2 centred at 5 6, hence the 2 by 2 extents
        // starting at 4 5.
        assertEquals(new Rectangle2D.Float(4, 5, 2, 2), world.getExtents());
        // Each shape keeps the style it was read with; a later C changes only what comes after it.
        assertEquals(Color.red, world.style.colour); // kept after C changed the current style
        Box box = (Box)list.get(3);
        assertEquals(Color.blue, box.colour);
        // The box spans the corners 0 0 and 2 1.
        assertEquals(new Rectangle2D.Float(0, 0, 2, 1), box.getExtents());
        assertEquals(Color.green, ((Box)list.get(4)).colour);
        // The union runs from the BC box's corner at -1 -1 to the world circle's top at 6 7,
        // giving a width of 7 and a height of 8.
        assertEquals(new Rectangle2D.Float(-1, -1, 7, 8), frame.getData().getExtents());
    }

    @Test
    public void boxAndWhiskers() throws Exception {
        // L and S 3 apply to the BW that follows. BW takes an x and then five values. BWC takes a
        // quoted category name in place of the x.
        DigFrame frame = Gui.plot("L rainfall\nS 3\nBW 2 1 2 3 4 5\nBWC \"May\" 0 1 2 3 9\n");
        List<Element> list = elements(frame);
        BoxAndWhisker first = (BoxAndWhisker)list.get(0);
        assertEquals("rainfall", first.legend);
        assertEquals("DnTriangle(8)", first.style.getMarker().toString());
        // The width is zero: the element sits at x 2 and spans its smallest to largest value, 1 to
        // 5.
        assertEquals(new Rectangle2D.Float(2, 1, 0, 4), first.getExtents());
        BoxAndWhisker second = (BoxAndWhisker)list.get(1);
        // May is the first x category, so it sits at x 1 and spans the values 0 to 9.
        assertEquals(new Rectangle2D.Float(1, 0, 0, 9), second.getExtents());
        // The BWC name also becomes the x tic label at category 1.
        assertEquals("May", frame.getData().findXTicLabel(1));
    }

    @Test
    public void categoriesAndTics() throws Exception {
        // XC puts a y value at an x category, numbering new names from 1. XCM does the same but
        // starts a new piece. YT adds a y tic label. YC and YCM do the same as XC and XCM with x
        // and y swapped. XT adds an x tic label.
        DigFrame frame = Gui.plot("XC \"Mon\" 3\nXC Tue 5\nXCM Mon 7\nYT 4 \"four\"\n\n"
                                  + "YC 2 low\nYCM 9 high\nYC 4 low\nXT 9 nine\n");
        List<Element> list = elements(frame);
        Polyline days = (Polyline)list.get(0);
        assertEquals(new Rectangle2D.Float(1, 3, 1, 4), days.getExtents()); // Mon is 1, Tue 2
        Dataset data = frame.getData();
        // Each category name becomes a tic label once, in first-seen order, followed by the
        // explicit tic. Mon, used again by XCM, adds no second tic.
        assertEquals(List.of("Mon", "Tue", "nine"), tics(data.getXTics()));
        assertEquals(List.of("four", "low", "high"), tics(data.getYTics()));
        Polyline levels = (Polyline)list.get(1);
        assertEquals(new Rectangle2D.Float(2, 1, 7, 1), levels.getExtents()); // low is 1, high 2
        // There are three points, but the leading YC and YCM make two moves in a row, which
        // collapse into one move followed by one line.
        assertEquals(3, levels.numPoints());
        assertEquals(List.of(PathIterator.SEG_MOVETO, PathIterator.SEG_LINETO), segmentTypes(levels));
    }

    /**
     * Collects the label text of each tic in list order.
     */
    private static List<String> tics(List<TicLabel> tics) {
        List<String> labels = new ArrayList<String>();
        tics.forEach(t -> labels.add(t.label));
        return labels;
    }

    @Test
    public void latLongPairsAreDrawnWithLongitudeAsX() throws Exception {
        // LATLONG makes later pairs latitude first, so -33 151 plots at x 151, y -33. The 10 20
        // read before it stays at x 10, y 20, giving extents 10 to 151 by -33 to 20.
        DigFrame frame = Gui.plot("10 20\nLATLONG\n-33 151\nLP -34 150 Sydney\n");
        Polyline line = (Polyline)elements(frame).get(1);
        assertEquals(new Rectangle2D.Float(10, -33, 141, 53), line.getExtents());
        LabelledPoint lp = (LabelledPoint)elements(frame).get(0);
        // LP after LATLONG is swapped too, so its x is its second number.
        assertEquals(150, lp.getPos().getX(), 0);

        // The latLong option swaps pairs from the first line on and also turns on the square
        // aspect.
        DigFrame option = Gui.plot("-33 151\n", "latLong=true");
        assertEquals(151, elements(option).get(0).getExtents().getX(), 0);
        assertTrue(option.getData().getProps().squareAspect);
    }

    @Test
    public void badLinesAreReportedAndReadingGoesOn() throws Exception {
        // Q is no command, D 1 lacks a number, D 1 x has a non-number, L lacks its text, and C 2 0
        // 0 is rejected. Each is reported with its line number and text, and reading continues.
        DigFrame frame = Gui.plot("0 0\nQ 1 2\nD 1\nD 1 x\nL\nC 2 0 0\n1 1\n");
        String messages = Gui.messages(frame);
        assertTrue(messages, messages.contains("Line 2 not understood: Q 1 2"));
        assertTrue(messages.contains("Line 3 not understood: D 1\n"));
        assertTrue(messages.contains("Line 4 not understood: D 1 x"));
        assertTrue(messages.contains("Line 5 not understood: L\n"));
        assertTrue(messages.contains("Line 6 not understood: C 2 0 0"));
        // Only 0 0 and 1 1 reach the line, so the rejected D lines added no points.
        assertEquals(2, ((Polyline)elements(frame).get(0)).numPoints());
    }
}
