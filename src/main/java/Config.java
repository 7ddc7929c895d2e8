/*
 * Holds named boolean settings with their defaults. A config file or name=value strings can change
 * them through readConfig and set, and getInitProps then copies them into a GraphProperties, so
 * those calls should come first.
 */
import scissor.Configuration;

/**
 * Class for holding the config.
 */
public class Config {
    public GraphProperties initProps = new GraphProperties(); // file properties
    private Configuration cfg = new Configuration();


    public Config() {
        // Registers every known name with its default before any file or command-line value is
        // applied.
        cfg.add("latLong", false);
        cfg.add("defaultMove", false);
        cfg.add("showAxis", true);
        cfg.add("drawGrid", false);
        cfg.add("showLabels", true);
        cfg.add("showXZero", false);
        cfg.add("showYZero", false);
        cfg.add("squareAspect",  false);
        cfg.add("autoAspect",  true);        
    }
    
    
    public void readConfig(String configFilename) {
        cfg.readFile(configFilename);
    }
    
    
    // If successful, return true.
    public boolean set(String name, String value) {
        return cfg.set(name, value);
    }
    

    /**
     * Refills and returns the same initProps object on every call, so each caller shares one
     * instance.
     */
    public GraphProperties getInitProps() {
        initProps.defaultMove = cfg.getBoolVal("defaultMove");
        initProps.latLong = cfg.getBoolVal("latLong");
        initProps.showAxis = cfg.getBoolVal("showAxis");
        initProps.drawGrid = cfg.getBoolVal("drawGrid");
        initProps.showLabels = cfg.getBoolVal("showLabels");
        initProps.showXZero = cfg.getBoolVal("showXZero");
        initProps.showYZero = cfg.getBoolVal("showYZero");
        initProps.squareAspect = cfg.getBoolVal("squareAspect");
        initProps.autoAspect = cfg.getBoolVal("autoAspect");        
        
        // If plotting lat/long data, override the aspect ratio setting
        if(initProps.latLong)
            initProps.squareAspect = true;

        return initProps;
    }
}
