/*
 * Shows fixed help text for the Tag Browser in a read-only, scrollable text area inside a dialog
 * sized to its content and centred on its parent. Everything is built in the constructor, so the
 * dialog is ready to show once it returns.
 */
package talvador;

import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal help on using the Tag Browser, opened by its Help button.
 */
public class HelpDialogForTalvaDor extends javax.swing.JDialog {

    /**
     * Line breaks come only from the \n characters, because line wrap is left off; a line longer
     * than the visible columns makes the area scroll sideways.
     */
    static final String HELP_TEXT =
            "The tree on the left shows OpenControl with three branches:\n"
            + " - the OPC Connector's tree: each OPC server alias with its branches and tags,\n"
            + " - Alarm(s): each alarm with its Limit, Deviation, Digital, RoC and State,\n"
            + " - Script(s): each script; rest the mouse on one to see its code.\n\n"
            + "Press a leaf, or select it and press Enter, to read its value. The upper table\n"
            + "shows every value read; the tag is also added once to Selected Tags below.\n"
            + "The box at the top shows the path of the last node pressed.\n\n"
            + "Refresh reloads the tree and empties the upper table.\n"
            + "Deselect removes the selected row from Selected Tags.\n"
            + "OK closes the browser and hands on the Selected Tags.";

    public HelpDialogForTalvaDor(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Tag Browser Help");
        // DISPOSE_ON_CLOSE frees the dialog's native resources when the user closes it, instead of
        // only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The 14 rows by 60 columns set the viewport size that pack() gives the scroll pane; text
        // beyond it scrolls.
        JTextArea helpText = new JTextArea(HELP_TEXT, 14, 60);
        helpText.setEditable(false);
        getContentPane().add(new JScrollPane(helpText));
        // pack() must run before setLocationRelativeTo, because centring uses the dialog's final
        // size.
        pack();
        setLocationRelativeTo(parent);
    }
}
