/*
 * Stand-in: remote interface of the script service, which can't be had here;
 * standin.StandInServer serves it.
 */
package bis.scada.scriptclient;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ScriptService extends Remote {

    /** Runs the script with this alias; its result joins the list of results. */
    void run(String alias) throws RemoteException;

    int resultCount() throws RemoteException;

    /** Alias and value of the result at this index, waiting for it at most waitMillis; else null. */
    String[] result(int index, long waitMillis) throws RemoteException;
}
