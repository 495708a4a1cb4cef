/*
 * Stand-in for the client of the script service, which can't be had here: it asks the service
 * that standin.StandInServer runs to run a script. The result comes back through ClientNotifier.
 */
package bis.scada.scriptclient;

import java.io.IOException;
import java.rmi.NotBoundException;

import standin.StandInServer;

public class ScriptClients {

    private static ScriptClients instance;
    private String path = "";
    private String script;

    public static ScriptClients getInstance() {
        if (instance == null) {
            instance = new ScriptClients();
        }
        return instance;
    }

    /** An empty path means the default settings file. */
    public void loadPath(String path) {
        this.path = path;
    }

    public void setScript(String alias) {
        script = alias;
    }

    public void sendRequest() throws IOException, NotBoundException {
        ((ScriptService) StandInServer.lookup(path, "ScriptService")).run(script);
    }
}
