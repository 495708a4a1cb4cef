/*
 * Stand-in for the client of the alarm generator service, which can't be had here: it looks up
 * the service that standin.StandInServer runs.
 */
package bis.scada.openControl;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import standin.StandInServer;

public class AlarmsGeneratorClient {

    private final AlarmsGenerator generator;

    /** An empty path means the default settings file. */
    public AlarmsGeneratorClient(String path) throws NotBoundException, IOException {
        generator = (AlarmsGenerator) StandInServer.lookup(path, "AlarmsGenerator");
    }

    /** 7 means no value. */
    public Integer getStatus(String alarmAlias) throws RemoteException {
        return getLatestValue(alarmAlias, "State");
    }

    /** 7 means no value. */
    public Integer getLatestValue(String alarmAlias, String part) throws RemoteException {
        return Integer.valueOf(generator.read(alarmAlias, part)[0]);
    }

    public int getQuality(String alarmAlias, String part) throws RemoteException {
        return Integer.parseInt(generator.read(alarmAlias, part)[1]);
    }
}
