package talvador;

import javax.swing.UIManager;

public class WindowUtilities {

    /**
     * Gives Swing windows the look and feel of the system they run on.
     */
    public static void setNativeLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Error setting native look and feel: " + e);
        }
    }
}
