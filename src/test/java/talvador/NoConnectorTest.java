/*
 * Checks how the browser starts when the OPC Connector can't be reached, first with no registry
 * listening and then with an empty registry on the connector's address and port. Both cases expect
 * a connection message before the window shows, and a tree with only the Alarm(s) and Script(s)
 * branches, each holding a single Null child.
 */
package talvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvador.BrowserFixture.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import standin.StandInServer;

/**
 * Runs in a JVM of its own (surefire reuseForks=false) in which no stand-in service is started,
 * against a database holding no alarms or scripts.
 */
public class NoConnectorTest {

    /**
     * Null is the child text expected under a branch with no entries, since the database holds no
     * alarms or scripts here.
     */
    static void assertOnlyEmptyAlarmsAndScripts(TalvaDor browser) {
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) browser.treeModel.getRoot();
        assertEquals("Alarm(s), Script(s)", childNames(top));
        assertEquals("Null", childNames((DefaultMutableTreeNode) top.getChildAt(0)));
        assertEquals("Null", childNames((DefaultMutableTreeNode) top.getChildAt(1)));
    }

    @Test
    public void withoutTheConnectorTheBrowserSaysSoAndShowsAlarmsAndScripts() throws Exception {
        launch(null);
        assertEquals("Unable to connect with OPC Connector service, verify the service is running properly.", dismissMessage());
        // With nothing listening a second message follows, naming the data access service; the
        // unbound case below expects only the first.
        assertTrue(dismissMessage().contains("Open Control Data Access service"));
        TalvaDor browser = showing();
        try {
            assertOnlyEmptyAlarmsAndScripts(browser);
            // Refresh must rebuild the same two branches, not add a connector branch or fail.
            onEdt(() -> button(browser, 'R').doClick());
            assertOnlyEmptyAlarmsAndScripts(browser);
        } finally {
            close(browser);
        }

        // a registry is reachable, but the connector is not bound on it
        Properties settings = StandInServer.settings("");
        InetAddress address = InetAddress.getByName(settings.getProperty("OPCConnectorIPaddress"));
        // The socket factory binds only to the configured address, so the registry listens where
        // the browser looks, but nothing is bound in it.
        LocateRegistry.createRegistry(Integer.parseInt(settings.getProperty("OPCConnectorPortNo")), null, port -> new ServerSocket(port, 50, address));
        launch(null);
        assertEquals("Unable to connect with OPC Connector service, verify the service is running properly.", dismissMessage());
        TalvaDor unbound = showing();
        try {
            assertOnlyEmptyAlarmsAndScripts(unbound);
        } finally {
            close(unbound);
        }
    }
}
