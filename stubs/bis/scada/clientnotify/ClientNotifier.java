/*
 * Stand-in for the notifier of the script service, which can't be had here: a thread that hands
 * each script result that the service of standin.StandInServer gives after the start back through
 * ScriptInterface.sendScriptValue.
 */
package bis.scada.clientnotify;

import bis.opencontrol.scriptInterface.ScriptInterface;
import bis.scada.scriptclient.ScriptService;

import standin.StandInServer;

public class ClientNotifier extends Thread {

    private final ScriptInterface receiver;
    private String path = "";
    private ScriptService service;
    private int next;
    private volatile boolean running = true;

    public ClientNotifier(ScriptInterface receiver) {
        this.receiver = receiver;
        setDaemon(true);
    }

    /** An empty path means the default settings file. */
    public void loadPath(String path) {
        this.path = path;
    }

    public void startNotification() {
        try {
            service = (ScriptService) StandInServer.lookup(path, "ScriptService");
            next = service.resultCount();
            start();
        } catch (Exception e) {
            System.out.println("Could not reach the script service: " + e);
        }
    }

    public void stopThread() {
        running = false;
    }

    @Override
    public void run() {
        try {
            while (running) {
                String[] result = service.result(next, 500);
                if (result != null) {
                    next++;
                    if (running) {
                        receiver.sendScriptValue(result[0], result[1]);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Script notification stopped: " + e);
        }
    }
}
