import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helpers: opens Dig windows on DIG files and finds their parts, all on the event thread.
 */
public class Gui {
    public static File write(String content) throws IOException {
        File file = File.createTempFile("dig", ".dig");
        file.deleteOnExit();
        Files.writeString(file.toPath(), content);
        return file;
    }

    public static DigFrame plot(String content, String... settings) throws Exception {
        return openFile(write(content).getPath(), settings);
    }

    // A shown DigFrame on the named file, with the default config and the given name=value settings
    public static DigFrame openFile(String filename, String... settings) throws Exception {
        Config config = new Config();
        for (String setting : settings)
            config.set(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        DigFrame frame = onEdt(() -> {
            DigFrame f = new DigFrame(filename, config.getInitProps());
            f.run();
            return f;
        });
        // Waits until the panel is laid out and has refitted the view to its size
        for (int i = 0; i < 100 && panel(frame).getHeight() == 0; i++)
            Thread.sleep(20);
        edt(() -> { });
        return frame;
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    public static void edt(Runnable task) throws Exception {
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeAndWait(task);
    }

    public static <T> List<T> all(Container top, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : top.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container)c, type));
        }
        return found;
    }

    public static <T> T one(Container top, Class<T> type) {
        return all(top, type).get(0);
    }

    public static DigPanel panel(DigFrame frame) {
        return one(frame, DigPanel.class);
    }

    public static String messages(DigFrame frame) {
        return one(frame, TextArea.class).getText();
    }

    public static String label(DigFrame frame, String prefix) {
        for (JLabel label : all(frame, JLabel.class))
            if (label.getText().startsWith(prefix))
                return label.getText();
        return null;
    }

    // The button or menu item with this text, in a window's content or its menu bar
    public static AbstractButton button(Window window, String text) {
        List<AbstractButton> buttons = all(window, AbstractButton.class);
        if (window instanceof JFrame && ((JFrame)window).getJMenuBar() != null)
            for (int i = 0; i < ((JFrame)window).getJMenuBar().getMenuCount(); i++)
                buttons.addAll(all(((JFrame)window).getJMenuBar().getMenu(i).getPopupMenu(), AbstractButton.class));
        for (AbstractButton b : buttons)
            if (text.equals(b.getText()) && !(b instanceof javax.swing.JMenu))
                return b;
        throw new AssertionError("No button " + text);
    }

    public static void click(Window window, String text) throws Exception {
        edt(() -> button(window, text).doClick());
    }

    // Waits for a shown window of the given type whose title starts with the prefix.
    public static <T extends Window> T waitFor(Class<T> type, String titlePrefix) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                String title = w instanceof java.awt.Dialog ? ((java.awt.Dialog)w).getTitle()
                             : w instanceof java.awt.Frame ? ((java.awt.Frame)w).getTitle() : "";
                if (type.isInstance(w) && w.isShowing() && title.startsWith(titlePrefix))
                    return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No window " + titlePrefix);
    }

    // Starts an action that opens a file chooser, and approves file in it, under the filter whose
    // description starts with filter (if not null).
    public static void choose(Runnable action, String title, File file, String filter) throws Exception {
        SwingUtilities.invokeLater(action);
        Window dialog = waitFor(Window.class, title);
        edt(() -> {
            JFileChooser chooser = one(dialog, JFileChooser.class);
            for (javax.swing.filechooser.FileFilter ff : chooser.getChoosableFileFilters())
                if (filter != null && ff.getDescription().startsWith(filter))
                    chooser.setFileFilter(ff);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        edt(() -> { });
    }

    // Sends a key release to the panel's key listeners, as a key typed on the plot does.
    public static void key(DigFrame frame, int keyCode) throws Exception {
        DigPanel panel = panel(frame);
        edt(() -> {
            for (java.awt.event.KeyListener l : panel.getKeyListeners())
                l.keyReleased(new java.awt.event.KeyEvent(panel, java.awt.event.KeyEvent.KEY_RELEASED,
                        0, 0, keyCode, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        });
    }

    public static void disposeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }
}
