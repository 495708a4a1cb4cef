package talvador;

/**
 * Purpose: Entry point for the TalvaDor
 * Restrictions: none
 */
public class Main {
    public static String configfilePath="";
    public static String wideopenfilePath="";
    /**
     * Both paths are relative to the working directory and are set before TalvaDor is built.
     */
    public static void main(String[] args) {
        configfilePath = "../OpenControl.txt";
        wideopenfilePath = "../wideopen.policy";
        new TalvaDor();       
    }
}
