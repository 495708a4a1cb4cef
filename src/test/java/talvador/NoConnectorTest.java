package talvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvador.BrowserFixture.*;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Runs in a JVM of its own (surefire reuseForks=false) in which no stand-in service is started,
 * against a database holding no alarms or scripts.
 */
public class NoConnectorTest {

    @Test
    public void withoutTheConnectorTheBrowserSaysSoAndShowsAlarmsAndScripts() throws Exception {
        launch(null);
        assertEquals("Unable to connect with OPC Connector service, verify the service is running properly.", dismissMessage());
        assertTrue(dismissMessage().contains("Open Control Data Access service"));
        TalvaDor browser = showing();
        try {
            DefaultMutableTreeNode top = (DefaultMutableTreeNode) browser.treeModel.getRoot();
            assertEquals("Alarm(s), Script(s)", childNames(top));
            assertEquals("Null", childNames((DefaultMutableTreeNode) top.getChildAt(0)));
            assertEquals("Null", childNames((DefaultMutableTreeNode) top.getChildAt(1)));
        } finally {
            close(browser);
        }
    }
}
