/*
 * Drives a full Tag Browser against the services started by StandInServer.main and the
 * BrowserFixture rows, loaded once for the class. Each test opens a fresh browser and disposes it
 * afterwards. The tests check the tree's branches, the rows that pressing tags, alarm parts and
 * scripts adds to the upper table (tableHandler) and to Selected Tags (selectedTagsTableHandler),
 * the buttons found by mnemonic, what getItems gives after OK or closing, and the mappings from
 * quality, type and access codes to labels.
 */
package talvador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static talvador.BrowserFixture.*;

import bis.opencontrol.opcconnector.MyOPCItem;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

public class TalvaDorTest {

    TalvaDor browser;

    /**
     * Rows are reset before the services start and only once, so every test of the class sees the
     * same alarm and script.
     */
    @BeforeClass
    public static void startServicesAndFillDatabase() throws Exception {
        sql(REMOVE_ROWS);
        sql(ROWS);
        StandInServer.main(new String[0]);
    }

    @AfterClass
    public static void emptyDatabase() throws Exception {
        sql(REMOVE_ROWS);
    }

    @Before
    public void openBrowser() throws Exception {
        browser = open(null);
    }

    @After
    public void closeBrowser() throws Exception {
        close(browser);
    }

    /**
     * Copies one row cell by cell so rows of two tables can be compared with assertArrayEquals.
     */
    static Object[] row(DefaultTableModel table, int index) {
        Object[] row = new Object[table.getColumnCount()];
        for (int column = 0; column < row.length; column++) {
            row[column] = table.getValueAt(index, column);
        }
        return row;
    }

    @Test
    public void opensWithTheConnectorTreeAlarmsAndScripts() {
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) browser.treeModel.getRoot();
        assertEquals("OpenControl", top.toString());
        assertEquals("OPC Connector, Alarm(s), Script(s)", childNames(top));
        assertEquals("Plant, Utilities", childNames((DefaultMutableTreeNode) path(browser, "OPC Connector").getLastPathComponent()));
        assertEquals("Level, Running, Temperature", childNames((DefaultMutableTreeNode) path(browser, "OPC Connector", "Plant", "Boiler").getLastPathComponent()));
        // Each alarm has the fixed parts Limit, Deviation, Digital, RoC and State, in that order.
        assertEquals("Limit, Deviation, Digital, RoC, State", childNames((DefaultMutableTreeNode) path(browser, "Alarm(s)", "BoilerLevelHigh").getLastPathComponent()));
        assertEquals("LevelText", childNames((DefaultMutableTreeNode) path(browser, "Script(s)").getLastPathComponent()));
    }

    @Test
    public void pressingATagAddsItsValueOnceToSelectedTags() throws Exception {
        JTree tree = find(browser, JTree.class);
        TreePath level = path(browser, "OPC Connector", "Plant", "Boiler", "Level");
        onEdt(() -> {
            // Scrolling first makes getPathBounds give the node's on-screen rectangle; the press
            // lands 5 pixels inside it, then Enter acts on the now selected node.
            tree.scrollPathToVisible(level);
            Rectangle bounds = tree.getPathBounds(level);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, bounds.x + 5, bounds.y + 5, 1, false, MouseEvent.BUTTON1));
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
        });
        // The press and the Enter each read the tag, giving two rows in the upper table, while
        // Selected Tags keeps a single row for it.
        assertEquals(2, browser.tableHandler.getRowCount());
        Object[] row = row(browser.tableHandler, 1);
        // Columns 0 to 2 and 4 to 5 are compared and column 3 is skipped; the value 40 comes back
        // as an Integer.
        assertEquals(Arrays.asList("Boiler.Level", "Long(signed 32 bit)", 40), Arrays.asList(row).subList(0, 3));
        assertEquals(Arrays.asList("Good", "Read/Write"), Arrays.asList(row).subList(4, 6));
        assertEquals(1, browser.selectedTagsTableHandler.getRowCount());
        assertArrayEquals(row(browser.tableHandler, 0), row(browser.selectedTagsTableHandler, 0));
        assertEquals("Plant.Boiler.Level", find(browser, JComboBox.class).getSelectedItem());
    }

    @Test
    public void reopeningWithTheTreeRowsOfAPressShowsThatNodeAgain() throws Exception {
        press(browser, "OPC Connector", "Plant", "Boiler", "Level");
        // getTreeRows after a press gives the rows to pass to the new browser, which must open
        // with Level visible.
        int[] treeRows = browser.getTreeRows();
        onEdt(() -> button(browser, 'O').doClick());
        TalvaDor reopened = open(treeRows);
        try {
            assertTrue(find(reopened, JTree.class).isVisible(path(reopened, "OPC Connector", "Plant", "Boiler", "Level")));
        } finally {
            close(reopened);
        }
    }

    @Test
    public void pressingAlarmPartsShowsTheAlarmGeneratorValues() throws Exception {
        press(browser, "Alarm(s)", "BoilerLevelHigh", "Limit");
        press(browser, "Alarm(s)", "BoilerLevelHigh", "State");
        press(browser, "Alarm(s)", "BoilerLevelHigh", "Deviation");
        // Three presses add three rows in press order: 0 Limit, 1 State, 2 Deviation.
        assertEquals(Arrays.asList("BoilerLevelHigh.Limit", "Long(signed 32 bit)", 85), Arrays.asList(row(browser.tableHandler, 0)).subList(0, 3));
        assertEquals(Arrays.asList("Good", "Read Only"), Arrays.asList(row(browser.tableHandler, 0)).subList(4, 6));
        assertEquals(Arrays.asList("BoilerLevelHigh.State", "Boolean(VT_BOOL)", 1), Arrays.asList(row(browser.tableHandler, 1)).subList(0, 3));
        // Deviation is not in the alarm generator's data: 7, shown as no value
        assertNull(browser.tableHandler.getValueAt(2, 2));
        // The item's text is Alarms, a single backslash, then the alarm name and part.
        assertEquals("Alarms\\BoilerLevelHigh.Limit", browser.getItems().get(0).toString());
    }

    @Test
    public void pressingAScriptShowsItsResult() throws Exception {
        press(browser, "Script(s)", "LevelText");
        // The script result comes back through the notification thread after the press, so the
        // test polls for the first row instead of reading it at once.
        Object value = waitFor(() -> browser.tableHandler.getRowCount() > 0 ? browser.tableHandler.getValueAt(0, 2) : null);
        // The fixture script sets level to 40 and gives 'Level ' + 40 * 2, that is "Level 80".
        assertEquals("Level 80", value);
        assertEquals("LevelText", browser.tableHandler.getValueAt(0, 0));
        assertEquals(1, browser.selectedTagsTableHandler.getRowCount());
    }

    @Test
    public void aScriptShowsItsCodeAsTooltip() throws Exception {
        JTree tree = find(browser, JTree.class);
        Object script = path(browser, "Script(s)", "LevelText").getLastPathComponent();
        // Asks the tree's renderer for the script node directly, so no mouse hover is needed.
        JComponent shown = (JComponent) tree.getCellRenderer().getTreeCellRendererComponent(tree, script, false, false, true, 0, false);
        // The code's line breaks become <br>, with one after the last line too, and the whole is
        // wrapped in html tags.
        assertEquals("<html>var level = 40;<br>'Level ' + level * 2<br></html>", shown.getToolTipText());
    }

    @Test
    public void refreshEmptiesTheTopTableAndKeepsSelectedTags() throws Exception {
        press(browser, "OPC Connector", "Plant", "Line");
        // Refresh clears only the upper table: the Line tag picked before stays in Selected Tags,
        // and the tree comes back with its three branches.
        onEdt(() -> button(browser, 'R').doClick());
        assertEquals(0, browser.tableHandler.getRowCount());
        assertEquals(1, browser.selectedTagsTableHandler.getRowCount());
        assertEquals("OPC Connector, Alarm(s), Script(s)", childNames((DefaultMutableTreeNode) browser.treeModel.getRoot()));
    }

    @Test
    public void deselectRemovesTheSelectedRowOrAsksForOne() throws Exception {
        press(browser, "OPC Connector", "Plant", "Line");
        press(browser, "OPC Connector", "Utilities", "Water", "Pressure");
        JTable selectedTags = table(browser, browser.selectedTagsTableHandler);
        // Selection and click run in one event-thread task, so the row is selected when Deselect
        // reads it; row 1 is the Pressure tag.
        onEdt(() -> {
            selectedTags.setRowSelectionInterval(1, 1);
            button(browser, 'D').doClick();
        });
        assertEquals(1, browser.selectedTagsTableHandler.getRowCount());
        assertEquals("Line", browser.selectedTagsTableHandler.getValueAt(0, 0));
        // Removing the row also drops its item, leaving the server alias Plant, a backslash, then
        // Line.
        assertEquals("Plant\\Line", browser.getItems().get(0).toString());

        // the selected row is gone, so nothing is selected
        EventQueue.invokeLater(() -> button(browser, 'D').doClick());
        assertEquals("Please, select a Record from Table.", dismissMessage());
        assertEquals(1, browser.getItems().size());
    }

    @Test
    public void helpOpensTheHelpDialog() throws Exception {
        // invokeLater lets the test go on to look for the dialog even if it opens modal.
        EventQueue.invokeLater(() -> button(browser, 'H').doClick());
        Window help = waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof HelpDialogForTalvaDor && window.isShowing()) {
                    return window;
                }
            }
            return null;
        });
        onEdt(() -> help.dispose());
    }

    @Test
    public void okKeepsThePickedTagsAndClosingDropsThem() throws Exception {
        press(browser, "OPC Connector", "Plant", "Boiler", "Running");
        onEdt(() -> button(browser, 'O').doClick());
        // OK keeps the picked item together with the value read for it, Boolean true for Running.
        assertEquals(1, browser.getItems().size());
        assertEquals("Plant\\Boiler.Running", browser.getItems().get(0).toString());
        assertEquals(Boolean.TRUE, browser.getItems().get(0).getValue());

        TalvaDor closed = open(null);
        // Closing through the window's close event instead of OK leaves getItems null, not an
        // empty list.
        onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        assertNull(closed.getItems());
    }

    @Test
    public void qualityCodesMapByRange() {
        int[] codes = {-1, 0, 23, 24, 63, 64, 191, 192, 252, 253};
        // Each pair of codes marks the edges of a range: 0 to 23 Bad, 24 to 63 Comm Fail, 64 to
        // 191 Uncertainty, 192 to 252 Good, and anything outside, such as -1 or 253, gives "".
        String[] labels = {"", "Bad", "Bad", "Comm Fail", "Comm Fail", "Uncertainty", "Uncertainty", "Good", "Good", ""};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("quality " + codes[i], labels[i], browser.getQualityString(codes[i]));
        }
    }

    @Test
    public void typeAndAccessCodesHaveLabelsAndUnlistedOnesNone() {
        assertEquals("Double(64 bit real)", browser.getCanonicalDataTypeString((short) 5));
        // Codes without an entry, type 21 and access right 4, give "" rather than an error.
        assertEquals("", browser.getCanonicalDataTypeString((short) 21));
        assertEquals("Write Only", browser.getAccessRightString(2));
        assertEquals("", browser.getAccessRightString(4));
    }

    @Test
    public void anItemNamesItsServerAliasWhenItHasOne() {
        MyOPCItem item = new MyOPCItem();
        item.setItemID("Boiler.Level");
        // Without a server alias the text is the item ID alone; with one it is the alias, a
        // backslash, then the ID.
        assertEquals("Boiler.Level", item.toString());
        item.setOPCServerAliasName("Plant");
        assertEquals("Plant\\Boiler.Level", item.toString());
    }
}
