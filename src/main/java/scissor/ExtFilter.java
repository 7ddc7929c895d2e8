package scissor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and the files ending in one extension.
 */
public class ExtFilter extends FileFilter {
    protected String ext;
    protected String description;

    public ExtFilter(String ext, String description) {
        this.ext = ext;
        this.description = description;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith("." + ext.toLowerCase());
    }

    public String getDescription() {
        return description;
    }

    public String getAcceptedExt() {
        return ext;
    }
}
