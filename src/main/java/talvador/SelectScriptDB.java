/*
 * Fetches the ID, alias and code of scripts with Type 1 through the shared DBConnection, and
 * reconnects on construction if the connection is down. Read the returned ResultSet before
 * dispose, whose commit and statement close also close that result.
 */
package talvador;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SelectScriptDB {
 
    DBConnection conn = DBConnection.getInstance();
    ResultSet rs;
 
    public SelectScriptDB() throws FileNotFoundException, IOException {
    
        if(conn.getConnectionStatus()!=true)
        {
            conn.initConnections();
        }
    }
    public ResultSet getSelectedScript() throws SQLException {
        conn.createPreparedStatements("Select scriptID,Alias,code from script where Type=1");
        rs = conn.getResults();
        return rs;
    }
 
    public void dispose() {
        conn.closeConnection();
        conn = null;
        rs = null;
    }
 
   
   
}
