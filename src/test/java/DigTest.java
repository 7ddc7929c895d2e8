/*
 * Tests starting Dig from the command line, once in this JVM through Dig.main and once as a child
 * JVM. The first test checks that a -c config file sets view options, that name=value arguments
 * after it override them and that options set nowhere keep their defaults. The second checks that
 * each bad command line prints its error, the usage text and finally the version on standard
 * error, and still exits with status 0.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Starting Dig from the command line.
 */
public class DigTest {
    @After
    public void tearDown() throws Exception {
        Gui.disposeAll();
    }

    @Test
    public void settingsComeFromConfigFileThenCommandLine() throws Exception {
        File cfg = Gui.write("# view\ndrawGrid true\nshowAxis false\nsquareAspect true\n");
        File dig = Gui.write("1 1\n2 3\n");
        Dig.main(new String[] {"-c", cfg.getPath(), "squareAspect=false", "-m", dig.getPath()});

        // The last displayable DigFrame found is taken, since tearDown disposes the windows of
        // earlier tests.
        DigFrame frame = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof DigFrame && f.isDisplayable())
                frame = (DigFrame)f;
        GraphProperties props = frame.getData().getProps();
        assertTrue(props.drawGrid);
        assertFalse(props.showAxis);
        assertFalse(props.squareAspect); // name=value after -c wins
        assertTrue(props.defaultMove);
        assertTrue(props.showLabels);    // default kept
        // The file's two points form a single element.
        assertEquals(1, frame.getData().list.size());
    }

    private static String[] run(Map<String, String> env, String... args) throws Exception {
        String classes = new File(Dig.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        List<String> command = new java.util.ArrayList<String>(List.of(
            System.getProperty("java.home") + "/bin/java", "-cp", classes, "Dig"));
        command.addAll(List.of(args));
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.environment().putAll(env);
        Process process = pb.start();
        // All of standard error is read before waitFor, so the child cannot stall on a full pipe.
        String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {String.valueOf(process.waitFor()), err};
    }

    @Test
    public void badArgumentsPrintUsageAndExitZero() throws Exception {
        File cfg = Gui.write("bogus 1\n");
        String[][] cases = {
            {"-z", "Illegal option: -z"},
            {"colour=red", "Unknown config name: colour"},
            {"a.dig b.dig", "Too many file names (already have a.dig): b.dig"},
        };
        for (String[] c : cases) {
            // Each case is split on spaces, so the last one passes two file names as separate
            // arguments.
            String[] result = run(Map.of("DIG_CONFIG", cfg.getPath()), c[0].split(" "));
            assertEquals("0", result[0]);
            assertTrue(result[1], result[1].contains("Unknown config item: bogus")); // DIG_CONFIG read
            assertTrue(result[1], result[1].contains(c[1]));
            assertTrue(result[1].contains("Usage: dig"));
            assertTrue(result[1].trim().endsWith(LastBuild.version()));
        }
    }
}
