/*
 * Holds fixed database rows for the tests and helpers that drive the Tag Browser window. sql()
 * runs statements on a fresh connection to the database named by the StandInServer settings; ROWS
 * inserts a server, tag, alarm with a limit and a script, and REMOVE_ROWS deletes every row from
 * ID 9001 up in each table the tests touch. The window helpers create a TalvaDor on the event
 * thread without waiting, then poll through waitFor until it or a message dialog shows, because a
 * modal message during construction would block a waiting call. Components are then found by
 * walking the container tree depth first.
 */
package talvador;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import standin.StandInServer;

/**
 * Holds the database rows of the tests, and drives the modal browser on the event
 * thread.
 */
class BrowserFixture {

    /**
     * All IDs start at 9001, so REMOVE_ROWS leaves lower rows alone. In the script text '' is a
     * quoted apostrophe and \\n puts a backslash and n into the SQL.
     */
    static final String[] ROWS = {
        "INSERT INTO opcserver VALUES (9001,'Plant','localhost')",
        "INSERT INTO tag VALUES (9001,'Boiler.Level',9001)",
        "INSERT INTO alarms VALUES (9001,'BoilerLevelHigh','Level above its limit',9001)",
        "INSERT INTO alarmlimit VALUES (9001)",
        "INSERT INTO script VALUES (9001,'LevelText','var level = 40;\\n''Level '' + level * 2',1)"};
    /**
     * Includes the deviation, rate-of-change and digital tables, which only some tests fill.
     */
    static final String[] REMOVE_ROWS = {
        "DELETE FROM opcserver WHERE OPCID >= 9001", "DELETE FROM tag WHERE TagID >= 9001",
        "DELETE FROM alarms WHERE AlarmID >= 9001", "DELETE FROM alarmlimit WHERE AlarmID >= 9001",
        "DELETE FROM alarmdeviation WHERE AlarmID >= 9001", "DELETE FROM alarmrateofchange WHERE AlarmID >= 9001",
        "DELETE FROM alarmdigital WHERE AlarmID >= 9001", "DELETE FROM script WHERE scriptID >= 9001"};

    /**
     * Statements run in the given order on one statement; if one fails the rest are skipped, and
     * the connection is closed either way.
     */
    static void sql(String... statements) throws Exception {
        Connection connection = StandInServer.database(StandInServer.settings(""));
        try {
            Statement statement = connection.createStatement();
            for (String sql : statements) {
                statement.executeUpdate(sql);
            }
        } finally {
            connection.close();
        }
    }

    /** Opens a browser as a caller would, on the event thread, and returns it once it shows. */
    static TalvaDor open(int[] treeRows) throws Exception {
        // launch() does not wait, so showing() polls until the window appears.
        launch(treeRows);
        return showing();
    }

    static void launch(int[] treeRows) {
        // invokeLater returns at once: a modal message shown while the browser is built would
        // block invokeAndWait until someone dismissed it, and the test must be free to dismiss it.
        EventQueue.invokeLater(() -> {
            // null picks the no-argument constructor; an array gives the tree rows to open at.
            if (treeRows == null) {
                new TalvaDor();
            } else {
                new TalvaDor(treeRows);
            }
        });
    }

    static TalvaDor showing() throws Exception {
        // Returns null until a TalvaDor window is showing, which keeps waitFor polling.
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof TalvaDor && window.isShowing()) {
                    return (TalvaDor) window;
                }
            }
            return null;
        });
    }

    static void close(TalvaDor browser) throws Exception {
        // Skips a browser that is null or no longer displayable, such as one a test already
        // closed.
        if (browser != null && browser.isDisplayable()) {
            onEdt(() -> browser.dispose());
        }
    }

    /** Polls until the probe gives a value, for at most 20 seconds. */
    static <T> T waitFor(Callable<T> probe) throws Exception {
        // The sleep is the loop's update step, so it runs only after a probe gave null, and
        // polling ends about 20 seconds after the call.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // A one-element array carries the result out of the lambda, which can't assign a local
            // variable.
            final Object[] found = new Object[1];
            // The probe runs on the event thread so it reads Swing components on the thread that
            // owns them; an exception from it is wrapped, and invokeAndWait then throws, ending
            // the wait at once.
            EventQueue.invokeAndWait(() -> {
                try {
                    found[0] = probe.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (found[0] != null) {
                @SuppressWarnings("unchecked")
                T value = (T) found[0];
                return value;
            }
        }
        throw new AssertionError("Nothing came within 20 seconds");
    }

    static void onEdt(Runnable action) throws Exception {
        EventQueue.invokeAndWait(action);
    }

    /** Waits for a message dialog, closes it and returns its message. */
    static String dismissMessage() throws Exception {
        JOptionPane pane = waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // Any showing dialog holding a JOptionPane counts, whichever window owns it.
                JOptionPane found = window instanceof JDialog && window.isShowing() ? find((JDialog) window, JOptionPane.class) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        // Disposing the pane's dialog lets a blocked showMessageDialog call return, so the code
        // waiting on it goes on.
        onEdt(() -> ((Window) pane.getTopLevelAncestor()).dispose());
        // String.valueOf turns a null message into "null" rather than throwing.
        return String.valueOf(pane.getMessage());
    }

    static <T extends Component> T find(Container container, Class<T> type) {
        return find(container, type, component -> true);
    }

    /** The first component of this type, depth first, that is wanted. */
    static <T extends Component> T find(Container container, Class<T> type, Predicate<T> wanted) {
        // A matching component is returned before its own children are searched, and a container's
        // children are searched before its later siblings.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && wanted.test(type.cast(component))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The table that shows this model. */
    static JTable table(Container container, TableModel model) {
        // Compares models by identity, so only a table showing this very model matches.
        return find(container, JTable.class, table -> table.getModel() == model);
    }

    /** The button whose mnemonic is the given key, such as 'R' for Refresh. */
    static AbstractButton button(Container container, char mnemonic) {
        // The char widens to int, so 'R' matches the mnemonic KeyEvent.VK_R, which is 82.
        return find(container, AbstractButton.class, button -> button.getMnemonic() == mnemonic);
    }

    /** The path of the node reached from the top root through children of these names. */
    static TreePath path(TalvaDor browser, String... names) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) browser.treeModel.getRoot();
        for (String name : names) {
            DefaultMutableTreeNode next = null;
            for (int i = 0; i < node.getChildCount(); i++) {
                // Children match by their toString; if two share a name the last one wins, since
                // the loop keeps going after a match.
                if (node.getChildAt(i).toString().equals(name)) {
                    next = (DefaultMutableTreeNode) node.getChildAt(i);
                }
            }
            if (next == null) {
                throw new AssertionError(node + " has no child " + name);
            }
            node = next;
        }
        return new TreePath(node.getPath());
    }

    /** Selects the node in the tree and does what pressing it does. */
    static void press(TalvaDor browser, String... names) throws Exception {
        // The path is found before the event-thread task, so a missing name fails with an
        // AssertionError on the test thread.
        TreePath path = path(browser, names);
        onEdt(() -> {
            find(browser, JTree.class).setSelectionPath(path);
            // Calls the handler directly after selecting, so no mouse position or visible row is
            // needed.
            browser.updateTopTableOnAnyClick();
        });
    }

    static String childNames(DefaultMutableTreeNode node) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < node.getChildCount(); i++) {
            // Joins child texts with ", ", for example "Alarm(s), Script(s)"; a node with no
            // children gives "".
            names.append(i == 0 ? "" : ", ").append(node.getChildAt(i));
        }
        return names.toString();
    }
}
