/*
 * Stand-in server for the services that the tag browser reaches over RMI and that can't be had
 * here: the OPC Connector ("RMIServiceToSendNodesHierarchy"), OpenDA ("OpenDArmiService"), the
 * alarm generator ("AlarmsGenerator") and the script service ("ScriptService"). It answers from
 * ../stubs/standin-data.txt and from the script table, and binds on the registries that
 * ../OpenControl.txt names, listening on their addresses only. Run it with target/ as working
 * directory.
 */
package standin;

import bis.opencontrol.opcconnector.MyNode;
import bis.opencontrol.opcconnector.MyOPCItem;
import bis.opencontrol.opcconnector.ReceiveDataInterface;
import bis.opencontrol.opcconnector.ReceiveNodeInterface;
import bis.scada.openControl.AlarmsGenerator;
import bis.scada.scriptclient.ScriptService;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Answers the tag browser's RMI calls from a data file, a settings file and a database: main loads
 * both files, then binds four services by name, creating one registry per distinct port (shared
 * when two services have the same port) and exporting every object only on the address its
 * settings key names. The tree service rebuilds its nodes on each call from the sorted "server."
 * and "tag." keys, one level per dot-separated name, reusing a child with an equal user object.
 * Live reads find a server alias by its "host,name" value, then type the tag's text as integer,
 * decimal, boolean or string and stamp it with the current time and quality 192. Missing or
 * mismatched entries give null. Alarm reads return the entry's value and quality, or "7" and "0"
 * when absent. Script runs fetch code by alias from the database and evaluate it with Nashorn.
 * They append the alias and result under the object's lock and wake callers of result, which waits
 * at most once for an index not yet filled.
 */
public class StandInServer {

    static final Properties data = new Properties();
    static final Map<String, Registry> registries = new HashMap<String, Registry>();
    /** Keeps the exported services reachable while the registries hold their stubs. */
    static final List<Remote> services = new ArrayList<Remote>();

    public static void main(String[] args) throws Exception {
        Properties settings = settings("");
        System.setProperty("java.rmi.server.hostname", settings.getProperty("OPCConnectorIPaddress"));
        FileInputStream dataFile = new FileInputStream("../stubs/standin-data.txt");
        data.load(dataFile);
        dataFile.close();
        bind(settings, "OPCConnector", "RMIServiceToSendNodesHierarchy", new Connector());
        bind(settings, "OpenDa", "OpenDArmiService", new OpenDA());
        bind(settings, "OpenDaClient", "AlarmsGenerator", new Alarms());
        bind(settings, "OpenDaClient", "ScriptService", new Scripts(settings));
        System.out.println("The stand-in services are running.");
    }

    /** An empty path means the default settings file, ../OpenControl.txt. */
    public static Properties settings(String path) throws IOException {
        FileInputStream file = new FileInputStream(path.isEmpty() ? "../OpenControl.txt" : path);
        Properties settings = new Properties();
        settings.load(file);
        file.close();
        return settings;
    }

    /** Looks up a service of the alarm generator's and script service's registry. */
    public static Remote lookup(String path, String name) throws IOException, NotBoundException {
        Properties settings = settings(path);
        return LocateRegistry.getRegistry(settings.getProperty("OpenDaClientIPaddress"), Integer.parseInt(settings.getProperty("OpenDaClientPortNo"))).lookup(name);
    }

    /** A connection to the database that the settings name. */
    public static Connection database(Properties settings) throws Exception {
        Class.forName(settings.getProperty("driver"));
        return DriverManager.getConnection("jdbc:mysql://" + settings.getProperty("host") + ":" + settings.getProperty("port") + "/" + settings.getProperty("databasename"), settings.getProperty("user"), settings.getProperty("password"));
    }

    static void bind(Properties settings, String key, String name, Remote service) throws IOException {
        final InetAddress address = InetAddress.getByName(settings.getProperty(key + "IPaddress"));
        RMIServerSocketFactory onAddressOnly = new RMIServerSocketFactory() {

            public ServerSocket createServerSocket(int port) throws IOException {
                return new ServerSocket(port, 50, address);
            }
        };
        String port = settings.getProperty(key + "PortNo");
        Registry registry = registries.get(port);
        if (registry == null) {
            registry = LocateRegistry.createRegistry(Integer.parseInt(port), null, onAddressOnly);
            registries.put(port, registry);
        }
        services.add(service);
        registry.rebind(name, UnicastRemoteObject.exportObject(service, 0, null, onAddressOnly));
    }

    /** Parts of a data line: "a,b,c" with limit 2 gives "a" and "b,c"; a missing line gives null. */
    static String[] entry(String key) {
        String line = data.getProperty(key);
        return line == null ? null : line.split(",", 2);
    }

    /** The OPC Connector: a root, a child per OPC server alias, branches, and tag leaves. */
    static class Connector implements ReceiveNodeInterface {

        public DefaultMutableTreeNode getRootNode(String serverName) {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("OPC Connector");
            for (String key : new TreeSet<String>(data.stringPropertyNames())) {
                if (key.startsWith("server.") || key.startsWith("tag.")) {
                    DefaultMutableTreeNode node = root;
                    for (String name : key.substring(key.indexOf('.') + 1).split("\\.")) {
                        node = child(node, name);
                    }
                }
            }
            return root;
        }

        public DefaultMutableTreeNode getAliasRootNode(String serverName) {
            return getRootNode(serverName);
        }

        static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
            Enumeration<?> children = parent.children();
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
                if (child.getUserObject().equals(name)) {
                    return child;
                }
            }
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
            parent.add(child);
            return child;
        }

        public MyOPCItem getLiveValuesForThisRemoteItem(String hostname, String accessMode, String OPCServerName, String itemID) {
            return null;
        }

        public MyNode getNodeProperties(String alias) {
            String[] server = entry("server." + alias);
            return server == null ? null : new MyNode(server[0], server[1]);
        }
    }

    /** OpenDA: the value of a tag of the data file, read now with good quality. */
    static class OpenDA implements ReceiveDataInterface {

        /** Takes its arguments in the order that TalvaDor passes them. */
        public MyOPCItem getLiveValuesForThisRemoteItem(String hostname, String OPCServerName, String itemID, String branchPath) {
            for (String key : data.stringPropertyNames()) {
                if (key.startsWith("server.") && data.getProperty(key).equals(hostname + "," + OPCServerName)) {
                    return item(key.substring("server.".length()), hostname, itemID);
                }
            }
            return null;
        }

        public MyOPCItem getLiveValuesForThisRemoteItem(MyOPCItem myOPCItem) {
            return item(myOPCItem.getOPCServerAliasName(), myOPCItem.getHostName(), myOPCItem.getItemID());
        }

        static MyOPCItem item(String alias, String hostname, String itemID) {
            String[] server = entry("server." + alias);
            String[] tag = entry("tag." + alias + "." + itemID);
            if (server == null || tag == null || !server[0].equals(hostname)) {
                return null;
            }
            MyOPCItem item = new MyOPCItem();
            item.setItemID(itemID);
            item.setHostName(hostname);
            item.setOPCServerName(server[1]);
            item.setOPCServerAliasName(alias);
            item.setAccessRights(Integer.parseInt(tag[0]));
            String value = tag[1];
            if (value.matches("-?\\d+")) {
                item.setValue(Integer.valueOf(value));
                item.setCanonicalDataType(MyOPCItem.LONG);
            } else if (value.matches("-?\\d*\\.\\d+")) {
                item.setValue(Double.valueOf(value));
                item.setCanonicalDataType(MyOPCItem.DOUBLE);
            } else if (value.equals("true") || value.equals("false")) {
                item.setValue(Boolean.valueOf(value));
                item.setCanonicalDataType(MyOPCItem.BOOLEAN);
            } else {
                item.setValue(value);
                item.setCanonicalDataType(MyOPCItem.STRING);
            }
            Date now = new Date();
            item.setDate(now);
            item.setTimeStamp(now.toString());
            item.setQuality(Short.valueOf((short) 192));
            return item;
        }

        public Vector<MyOPCItem> getLiveValuesForThisRemoteItem(Vector<MyOPCItem> itemCollection) {
            return null;
        }

        public void setItemsCollection(Vector<MyOPCItem> itemCollection, int ControlOrderId, int sendDataInterval, int bAdvise, int AccessMode) {
        }

        public void removeItemsCollection(int ControlOrderId) {
        }

        public MyOPCItem sendValueToTag(MyOPCItem myOPCItemValue, Object ItemValue) {
            return null;
        }

        public void sendItemsCollection(Vector<MyOPCItem> opcItemsCollection, Object[] typedObject) {
        }

        public int pingDAservice(String serverContactedByBrowser) {
            return 0;
        }
    }

    /** The alarm generator: latest value and quality of each listed alarm part, else 7. */
    static class Alarms implements AlarmsGenerator {

        public String[] read(String alarmAlias, String part) {
            String[] valueAndQuality = entry("alarm." + alarmAlias + "." + part);
            return valueAndQuality == null ? new String[]{"7", "0"} : valueAndQuality;
        }
    }

    /** The script service: evaluates the code of the script with that alias as JavaScript. */
    static class Scripts implements ScriptService {

        final List<String[]> results = new ArrayList<String[]>();
        final ScriptEngine engine = new ScriptEngineManager().getEngineByName("nashorn");
        final Properties settings;

        Scripts(Properties settings) {
            this.settings = settings;
        }

        public void run(String alias) throws RemoteException {
            try {
                Connection connection = database(settings);
                try {
                    PreparedStatement statement = connection.prepareStatement("select code from script where Alias = ?");
                    statement.setString(1, alias);
                    ResultSet code = statement.executeQuery();
                    if (code.next()) {
                        String value = String.valueOf(engine.eval(code.getString(1)));
                        synchronized (this) {
                            results.add(new String[]{alias, value});
                            notifyAll();
                        }
                    }
                } finally {
                    connection.close();
                }
            } catch (Exception e) {
                throw new RemoteException("Script " + alias + " could not run", e);
            }
        }

        public synchronized int resultCount() {
            return results.size();
        }

        public synchronized String[] result(int index, long waitMillis) throws RemoteException {
            try {
                if (index >= results.size()) {
                    wait(waitMillis);
                }
            } catch (InterruptedException e) {
                throw new RemoteException("Interrupted", e);
            }
            return index < results.size() ? results.get(index) : null;
        }
    }
}
