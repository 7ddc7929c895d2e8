/*
 * Small window for finding a label in the plot. Pressing Enter in the text field and clicking the
 * Find button both reach actionPerformed. It hands the typed text to the panel's zoomInOn and,
 * when that returns false, adds a Not found message through the panel. Closing the window disposes
 * it and calls the panel's closeFindFrame.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Small window that zooms the panel to the labelled point or line whose label is typed in it.
 */
public class FindFrame extends JFrame implements ActionListener {
    private DigPanel graph;
    private JTextField field;

    public FindFrame(DigPanel graph) {
        super("Find");
        this.graph = graph;

        field = new JTextField(20);
        // The field and the button share this listener, so both paths run the same search.
        field.addActionListener(this); // Enter in the field
        JButton find = new JButton("Find");
        find.addActionListener(this);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(field, BorderLayout.CENTER);
        getContentPane().add(find, BorderLayout.EAST);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                FindFrame.this.graph.closeFindFrame();
            }
        });
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        String text = field.getText();
        if (!graph.zoomInOn(text))
            graph.addText("Not found: " + text);
    }

    public String toString() {
        return "FindFrame";
    }
}
