package scissor;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

/**
 * Class representing configuration items associated with a configuration file.
 * Configuration items are specified in a text file of the form:
 * 
 * <verbatim>
 * name1 val1
 * name2 val2
 * ...
 * </verbatim>
 * 
 * where each name corresponds to a configuration item, names are case is
 * ignored, vals are of the appropriate type for the configuration item and are
 * delimited by either a space or a newline. If the first character of the first
 * name is "#" the line is ignored as a comment.
 */
public class Configuration {
    // Configuration item data types

    /** String data type */
    protected final int STRING = 0;
    /** Integer data type */
    protected final int INT = 1;
    /** Double data type */
    protected final int DBL = 2;
    /** Boolean data type */
    protected final int BOOL = 3;

    /**
     * Instances of this class represent configuration items.
     */
    protected class ConfigItem {
        /** Item name */
        public String name;
        /** Data type and current value */
        public int type;
        /**
         * Only the field that matches type holds a set value. The other three keep their Java
         * defaults (null, 0, 0.0, false), and the getters below return those without complaint.
         */
        public String strVal;
        public int intVal;
        public double dblVal;
        public boolean boolVal;

        /**
         * Constructor
         * @param name
         * @param defaultVal
         */
        public ConfigItem(String name, String defaultVal) {
            this.name = name;
            type = STRING;
            strVal = defaultVal;
        }

        /**
         * Constructor
         * @param name
         * @param defaultVal
         */
        public ConfigItem(String name, int defaultVal) {
            this.name = name;
            type = INT;
            intVal = defaultVal;
        }

        /**
         * Constructor
         * @param name
         * @param defaultVal
         */
        public ConfigItem(String name, double defaultVal) {
            this.name = name;
            type = DBL;
            dblVal = defaultVal;
        }

        /**
         * Constructor
         * @param name
         * @param defaultVal
         */
        public ConfigItem(String name, boolean defaultVal) {
            this.name = name;
            type = BOOL;
            boolVal = defaultVal;
        }

        /**
         * Determine whether the specified name matches this item
         *
         * @param str
         * @return
         */
        public boolean matches(String str) {
            return name.equalsIgnoreCase(str);
        }

        /**
         * Set the value of this item from a String, type is used to determine how
         * to interpret the String value.
         *
         * @param str
         */
        public void set(String str) {
            // Any parse failure ends the process through Crash.crash rather than returning.
            // Integer.parseInt rejects text such as "1.5" and values outside int range.
            // Boolean.parseBoolean never throws: any text other than "true" (case ignored) sets
            // false.
            try {
                switch (type) {
                    case STRING:
                        strVal = str;
                        break;
                    case INT:
                        intVal = Integer.parseInt(str);
                        break;
                    case DBL:
                        dblVal = Double.parseDouble(str);
                        break;
                    case BOOL:
                        boolVal = Boolean.parseBoolean(str);
                        break;
                }
            } catch (Exception e) {
                Crash.crash("Error parsing value for " + name, e);
            }
        }

        /**
         * Create a String summary of the item and its value for logging
         *
         * @return
         */
        public String summaryStr() {
            switch (type) {
                case STRING:
                    return " " + name + " " + strVal;
                case INT:
                    return " " + name + " " + intVal;
                case DBL:
                    return " " + name + " " + DblUtil.format(dblVal);
                case BOOL:
                    return " " + name + " " + boolVal;
            }
            // Only reached if type holds none of the four constants. The item then adds nothing to
            // the summary.
            return "";
        }

        /**
         * Create a String representation for displaying to the user.
         *
         * @return
         */
        public String toString() {
            String nameStr = StringUtil.formatRight(name, 20, false) + ": ";
            switch (type) {
                case STRING:
                    return nameStr + strVal;
                case INT:
                    return nameStr + intVal;
                case DBL:
                    return nameStr + DblUtil.format(dblVal);
                case BOOL:
                    return nameStr + boolVal;
            }
            return nameStr;
        }
    }

    /** List of configuration items */
    protected List<ConfigItem> list;

    /**
     * Constructor
     *
     */
    public Configuration() {
        // Lookups scan this list in insertion order and stop at the first name match. If a name is
        // added twice, the later item is never read or set.
        list = new LinkedList<ConfigItem>();
    }

    /**
     * Add a string valued configuration item.
     * @param name
     * @param defaultVal
     */
    public void add(String name, String defaultVal) {
        list.add(new ConfigItem(name, defaultVal));
    }

    /**
     * Add an int valued configuration item.
     * @param name
     * @param defaultVal
     */
    public void add(String name, int defaultVal) {
        list.add(new ConfigItem(name, defaultVal));
    }

    /**
     * Add a double valued configuration item
     * @param name
     * @param defaultVal
     */
    public void add(String name, double defaultVal) {
        list.add(new ConfigItem(name, defaultVal));
    }

    /**
     * Add a Boolean valued configuration item.
     * @param name
     * @param defaultVal
     */
    public void add(String name, boolean defaultVal) {
        list.add(new ConfigItem(name, defaultVal));
    }

    /**
     * Read configuration items and values from the file with the specified name.
     * @param filename
     * @return
     */
    public boolean readFile(String filename) {
        // Open file, return failure if fail
        Scanner sc = null;
        try {
            // Scanner splits on any whitespace, so a value cannot contain spaces. A missing or
            // unreadable file returns false instead of exiting.
            sc = new Scanner(new File(filename));
        } catch (Exception e) {
            return false;
        }
        // Read configuration items
        while (sc.hasNext()) {
            String key = sc.next();
            // A token starting with "#" drops the rest of its line, including text after the "#"
            // itself. A "#" in value position is read as an ordinary value, because values are
            // taken by next() below.
            if (key.startsWith("#")) {
                // Skip comment lines
                sc.nextLine();
            } else {
                // Attempt to match key to a configuration item
                boolean found = false;
                for (ConfigItem item : list) {
                    if (item.matches(key)) {
                        found = true;
                        item.set(sc.next());
                        break;
                    }
                }
                // An unknown name only warns and its value token is not consumed. That value is
                // read as the next name, so "foo 3" also warns about "3".
                if (!found) Crash.warning("Unknown config item: " + key);
            }
        }
        sc.close();
        // True means only that the file opened. Unknown names do not change it.
        return true;
    }

    /**
     * Set the value of named configuration item
     * @param name
     * @param value
     * @return
     */
    public boolean set(String name, String value) {
        // Attempt to match key to a configuration item
        boolean found = false;
        for (ConfigItem item : list) {
            if (item.matches(name)) {
                found = true;
                item.set(value);
                break;
            }
        }
        // False only when no item has this name. A value that fails to parse still exits the
        // process.
        return found;
    }

    /**
     * Retrieve the value of the specified string config item
     * @param name
     * @return
     */
    public String getStringVal(String name) {
        // The item's type is not checked. Reading a non-string item here returns its unused null.
        for (ConfigItem item : list) {
            if (item.matches(name)) return item.strVal;
        }
        Crash.crash("Lost config item " + name);
        // Unreachable once crash exits. It exists only so the method compiles.
        return null;
    }

    /**
     * Retrieve the value of the specified int config item
     * @param name
     * @return
     */
    public int getIntVal(String name) {
        for (ConfigItem item : list) {
            if (item.matches(name)) return item.intVal;
        }
        Crash.crash("Lost config item " + name);
        return 0;
    }

    /**
     * Retrieve the value of the specified double config item
     * @param name
     * @return
     */
    public double getDoubleVal(String name) {
        for (ConfigItem item : list) {
            if (item.matches(name)) return item.dblVal;
        }
        Crash.crash("Lost config item " + name);
        return 0.0;
    }

    /**
     * Retrieve the value of the specified Boolean config item
     * @param name
     * @return
     */
    public boolean getBoolVal(String name) {
        for (ConfigItem item : list) {
            if (item.matches(name)) return item.boolVal;
        }
        Crash.crash("Lost config item " + name);
        return false;
    }

    /**
     * Compute a short summary string of key config values for logging
     * @return
     */
    public String summaryStr() {
        String str = "";
        // Each item string starts with a space, so a non-empty result has a leading space. An
        // empty list gives "".
        for (ConfigItem item : list) {
            str += item.summaryStr();
        }
        return str;
    }

    /**
     * Compute a String representation of all config items and values
     * @return
     */
    public String toString() {
        String str = "";
        for (ConfigItem item : list) {
            str += item.toString() + "\n";
        }
        return str;
    }
}
