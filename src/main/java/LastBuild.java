/**
 * The version line shown in the usage message, the About box and the message area.
 */
public class LastBuild {
    public static String version() {
        return "Dig version 1.0";
    }
}
