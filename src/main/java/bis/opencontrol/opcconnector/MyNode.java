package bis.opencontrol.opcconnector;

import java.io.Serializable;

/**
 * Purpose: Host and OPC server name behind an OPC server alias, as the OPC Connector sends them
 * Restrictions: none
 */
public class MyNode implements Serializable {

    static final long serialVersionUID = 1L;

    private String hostname;
    private String serverName;

    public MyNode(String hostname, String serverName) {
        this.hostname = hostname;
        this.serverName = serverName;
    }

    public String getHostname() {
        return hostname;
    }

    public String getServerName() {
        return serverName;
    }
}
