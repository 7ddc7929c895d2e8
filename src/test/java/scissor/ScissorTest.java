/*
 * Checks the scissor helpers one at a time with small fixed inputs. These are Configuration
 * reading a file and string settings, StringUtil.scanString on quoted words, GeomUtil.closestPoint
 * on segments, ordering and edge bookkeeping in ScisEdge and ScisNode, DblUtil.runningRound with a
 * carried residue, and the keyed, timed output of Debug. The only state shared across tests is
 * Debug's static setup, which one test points at a temp file and then reopens.
 */
package scissor;

import static org.junit.Assert.*;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

/**
 * The rules of the scissor library that Dig rests on.
 */
public class ScissorTest {
    @Test
    public void configurationReadsFileAndSettings() throws Exception {
        // Settings are declared with a default before use. Setting an undeclared name fails, as
        // colour shows below.
        Configuration cfg = new Configuration();
        cfg.add("name", "none");
        cfg.add("count", 1);
        cfg.add("scale", 1.0);
        cfg.add("flag", false);
        File file = File.createTempFile("cfg", ".cfg");
        file.deleteOnExit();
        // The file holds a comment line, a name in capitals, two name-value pairs on one line, and
        // TRUE in capitals.
        Files.writeString(file.toPath(), "# a comment line\nNAME plot\ncount 7 scale 2.5\nflag TRUE\n");

        assertTrue(cfg.readFile(file.getPath()));
        assertEquals("plot", cfg.getStringVal("name")); // names ignore case
        assertEquals(7, cfg.getIntVal("Count"));
        assertEquals(2.5, cfg.getDoubleVal("scale"), 0);
        assertTrue(cfg.getBoolVal("flag"));

        // set parses the text by the setting's kind, so no reads as false. It returns false for a
        // name that was never added.
        assertTrue(cfg.set("flag", "no"));
        assertFalse(cfg.getBoolVal("flag"));
        assertFalse(cfg.set("colour", "red"));
        // A missing file returns false and leaves the values read earlier in place.
        assertFalse(cfg.readFile(file.getPath() + ".missing"));
        assertEquals(7, cfg.getIntVal("count"));
    }

    @Test
    public void scanStringJoinsQuotedWords() {
        // Quoted words are joined with single spaces, so the double space is lost. An unclosed
        // quote runs to the end of the input. Null comes back once the input is used up.
        Scanner sc = new Scanner("\"two  words\" single \"one\" \"open end");
        assertEquals("two words", StringUtil.scanString(sc));
        assertEquals("single", StringUtil.scanString(sc));
        assertEquals("one", StringUtil.scanString(sc));
        assertEquals("open end", StringUtil.scanString(sc));
        assertNull(StringUtil.scanString(sc));
    }

    @Test
    public void closestPointStaysOnTheSegment() {
        Line2D line = new Line2D.Double(0, 0, 10, 0);
        // The perpendicular foot 3 0 lies on the segment. The points 15 2 and -4 -1 fall past its
        // ends, so the nearest end is returned instead.
        assertEquals(new Point2D.Double(3, 0), GeomUtil.closestPoint(line, new Point2D.Double(3, 4)));
        assertEquals(new Point2D.Double(10, 0), GeomUtil.closestPoint(line, new Point2D.Double(15, 2)));
        assertEquals(new Point2D.Double(0, 0), GeomUtil.closestPoint(line, new Point2D.Double(-4, -1)));
        // The overload taking a result point also handles a zero-length segment, returning its
        // single point.
        Point2D result = new Point2D.Double(9, 9);
        Line2D dot = new Line2D.Double(2, 2, 2, 2);
        assertEquals(new Point2D.Double(2, 2), GeomUtil.closestPoint(dot, new Point2D.Double(5, 5), result));
    }

    @Test
    public void edgesOrderByCostThenNodeIndicesAndNodesKeepTheirEdges() {
        ScisNode a = new ScisNode("a", 0, 0, 0);
        ScisNode b = new ScisNode("b", 1, 0, 1);
        ScisNode c = new ScisNode("c", 2, 0, 2);
        ScisEdge bc = new ScisEdge(b, c, 1.0);
        ScisEdge ac = new ScisEdge(a, c, 1.0);
        ScisEdge ab = new ScisEdge(a, b, 1.0);
        ScisEdge cheap = new ScisEdge(c, a, 0.5);
        // Sorting puts the lower cost first. At equal cost, ab comes before ac, which comes before
        // bc, so ties are ordered by the end nodes, a before b before c.
        List<ScisEdge> edges = new ArrayList<ScisEdge>(List.of(bc, ac, ab, cheap));
        Collections.sort(edges);
        assertEquals(List.of(cheap, ab, ac, bc), edges);
        // compareTo returns 0 for two distinct edges with the same ends and cost.
        assertEquals(0, ab.compareTo(new ScisEdge(a, b, 1.0)));

        a.addEdge(ab);
        b.addEdge(ab);
        assertSame(ab, a.getEdgeTo(b));
        assertSame(ab, b.getEdgeFrom(a));
        a.removeEdge(new ScisEdge(a, b, 9.0)); // matched by its ends, not its cost
        // a loses its out-edge while b keeps its in-edge, so each node holds its own edge list.
        assertEquals(0, a.getOutDegree());
        assertEquals(1, b.getInDegree());
    }

    @Test
    public void runningRoundCarriesTheResidue() {
        // The residue carries the leftover fraction. 0.4 rounds to 0, leaving 0.4. Then 0.8 rounds
        // to 1, leaving -0.2. Then 0.2 rounds to 0, leaving 0.2.
        MyDouble residue = new MyDouble(0);
        assertEquals(0, DblUtil.runningRound(0.4, residue));
        assertEquals(1, DblUtil.runningRound(0.4, residue));
        assertEquals(0, DblUtil.runningRound(0.4, residue));
        assertEquals(0.2, residue.doubleValue(), 1e-9);
    }

    @Test
    public void debugWritesOnlyKeyedAndTimelyLines() throws Exception {
        File file = File.createTempFile("trace", ".txt");
        file.deleteOnExit();
        // Only keys a and b are switched on, and output goes to the temp file. The start time is
        // what timed lines are checked against.
        Debug.set(file.getPath(), "ab");
        Debug.setStartTime(100);
        Debug.println('a', "keyed a");
        Debug.println('c', "keyed c");
        // A time of 50 is before the start time of 100, so that line is dropped. 3725.5 is printed
        // as 1:02:05 plus the fraction.
        Debug.println('b', 50, "too early");
        Debug.println('b', 3725.5, "in time");
        // The array form prints its values after the text, separated by spaces, but only for an
        // enabled key.
        Debug.println('c', "list", new int[] {1, 2});
        Debug.println('a', "list", new int[] {1, 2});
        // Flushing makes the buffered lines visible in the file before it is read.
        Debug.getPrintStream().flush();

        List<String> lines = Files.readAllLines(file.toPath());
        // The file begins with a header line written when it is opened.
        assertTrue(lines.get(0).startsWith("File opened "));
        assertEquals("keyed a", lines.get(1));
        // The decimal separator follows the default locale, so either a point or a comma is
        // accepted.
        assertTrue(lines.get(2), lines.get(2).matches("1:02:05[.,]50 in time"));
        assertEquals("list 1 2", lines.get(3));
        assertEquals(4, lines.size());
        assertFalse(Debug.doDebug('c'));
        // After reopening, key a no longer reports as enabled.
        Debug.open("none");
        assertFalse(Debug.doDebug('a'));
    }
}
