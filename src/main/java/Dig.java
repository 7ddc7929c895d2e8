/**
 * Program entry point. main loads a config file named by the DIG_CONFIG environment variable, or
 * dig.cfg if that is unset. It then reads the arguments in order as options, name=value config
 * settings or one file name. Finally it builds a Dig from the resulting properties, and Dig's run
 * hands control to its DigFrame.
 */
public class Dig {
    protected String filename;
    protected DigReader reader;
    protected Dataset dataset;
    protected DigFrame frame;


    public Dig(String filename, GraphProperties initProps) {
        this.filename = filename;
        frame = new DigFrame(filename, initProps);
    }


    public void run() {
        frame.run();
    }

    
    public String toString() {
        return "Dig " + filename;
    }


    // Print usage message and exit.
    public static void usage(String message) {
        System.err.println();
        System.err.println(message);
        System.err.println();
        System.err.println("Usage: dig [-ll] [-m] [-i str] filename...");
        System.err.println("    ");
        System.err.println("    Draw an xy plot");
        System.err.println("    Click \"Help -> Help\" for window controls ");
        System.err.println("    Click \"Help -> File Format\" for file format info");
        System.err.println("    ");
        System.err.println("    Use filename \"-\" for stdin");
        System.err.println("    ");
        System.err.println("    -ll: Translate x,y in file to lat,long");
        System.err.println("     -m: Default is move [draw]");
        System.err.println("    ");
        System.err.println();
        System.err.println(LastBuild.version());
        // Every usage call ends the process here, with status 0.
        System.exit(0);
    }


    public static void main(String[] args) {
        Config config = new Config();

        // Read config file, using either env var or default name
        String configFilename = System.getenv("DIG_CONFIG");
        if(configFilename == null)
            configFilename = "dig.cfg";
        config.readConfig(configFilename);


        String filename = null;
        String debugStr = null;

        int upto = 0;

        while(upto < args.length) {
            String arg = args[upto];

            // It's an option -- check if it's legal.
            if(arg.charAt(0) == '-') {
                // A lone "-" selects stdin as the file name, as the usage text says.
                if(arg.equals("-"))
                    filename = "-";
                else if(arg.equals("-c") && upto + 1 < args.length) {
                    upto++; // skip over arg
                    config.readConfig(args[upto]);
                }
                else if(arg.equals("-ll"))
                    config.set("latLong", "true");
                else if(arg.equals("-m"))
                    config.set("defaultMove", "true");
                else if(arg.equals("-d") && upto + 1 < args.length) {
                    upto++; // skip over arg
                    debugStr = args[upto];
                }
                else if(arg.equals("-?") && upto + 1 < args.length) {
                    upto++; // skip over arg
                }
                else
                    usage("Illegal option: " + arg); // Note: calls exit
            }
            else if(arg.indexOf('=') > 0) {
                // It's a config setting (name=value)
                int split = arg.indexOf('=');
                // Example: "showAxis=false" splits into name "showAxis" and value "false".
                String name = arg.substring(0, split);
                String value = arg.substring(split + 1);

                if(! config.set(name, value))
                    usage("Unknown config name: " + name);                
            }
            else { // All other args are file names
                // Only one file name is accepted; a second ends the program through usage.
                if(filename == null)
                    filename = arg;
                else
                    usage("Too many file names (already have " + filename + "): " + arg);
            }            

            upto++;
        }

        // The filename is still null here if no file argument was given.
        Dig dig = new Dig(filename, config.getInitProps());
        dig.run();
    }
}
