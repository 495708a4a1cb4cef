/*
 * Stand-in: remote interface of the alarm generator service, which can't be had here;
 * standin.StandInServer serves it.
 */
package bis.scada.openControl;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AlarmsGenerator extends Remote {

    /** Latest value and quality of a part of an alarm, as text. */
    String[] read(String alarmAlias, String part) throws RemoteException;
}
