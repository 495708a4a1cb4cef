/*
 * Opens one JDBC connection from settings in a properties file and shares it through a lazily
 * built singleton, with auto-commit turned off. The connection, one PreparedStatement and one
 * ResultSet are fields held by that single instance, so the calls must come in order:
 * createPreparedStatements, then one of getResults, autoGenratePrimaryKey, deleteOpenDatabase or
 * insertOpenDataBase, then closeConnection, which commits. A second prepare replaces the first
 * statement, and a new query replaces the stored result. Failures are logged one stack frame at a
 * time and surface as false, null or 0 rather than as exceptions.
 */
package talvador;

import com.mysql.jdbc.exceptions.jdbc4.CommunicationsException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DBConnection {

    /**
     * Auto-commit is switched off on this connection, so every change waits for the commit in
     * closeConnection.
     */
    private Connection connection = null;       
    /**
     * One slot for the whole program; each createPreparedStatements overwrites it, and every
     * execute method runs whatever it holds.
     */
    private PreparedStatement statement = null; 
    private ResultSet resultSet = null;         
    private String dbUrl = null;                
    private String user = null;
    private String password = null;
    private String  host;
    private String  driver;
    private String  databasename;
    
    private static DBConnection dbcn;
    private String  port;
    private String rdbms;
    private int primaryKey;
    private int rdbmsno;
				     
    static Logger loggerMain = Logger.getLogger("talvador.DBConnection.class");  
	 
	
	/**
	 * Settings are loaded before connecting. A missing or unreadable file is logged and
	 * initConnections is skipped, which leaves connection null, so getConnectionStatus reports
	 * false. A missing or non-numeric rdbmsno throws NumberFormatException, which is not caught
	 * here and leaves getInstance.
	 */
	private DBConnection() { 
		try{
		loadProperties();
		initConnections();
		
		}
	catch (FileNotFoundException ex) {
                
                StackTraceElement st[] = ex.getStackTrace();
                for (int i = 0, n = st.length; i < n; i++) {
                    loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
                }
        loggerMain.info("File Was Not Found");
        }
    catch (IOException ex) 
        {
        	 StackTraceElement st[] = ex.getStackTrace();
             for (int i = 0, n = st.length; i < n; i++) {
                 loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
             }
     loggerMain.info("IO EXCEPTION");
        }
    
	}
	
	
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static DBConnection getInstance() {
        if (dbcn == null) {
            dbcn = new DBConnection();
           }
            return dbcn;
       }
	
	
	/**
	 * Can be run again to reconnect, as SelectScriptDB does, and each success replaces the
	 * connection field. A MySQL CommunicationsException shows a dialog, and any other failure is
	 * logged; both return false.
	 */
	public boolean initConnections() {

        try {
            
            System.out.println(driver);
            // Loads and instantiates the driver class named in the properties so that it registers
            // with DriverManager; a null driver name throws NullPointerException, which the
            // general catch logs.
            Class.forName(driver).newInstance();
            dbUrl = getDBURL(rdbms,host, port,user,password,databasename,rdbmsno);
            System.out.print("Connection is going to happen with"+dbUrl);
            connection = DriverManager.getConnection(dbUrl, user, password);
            connection.setAutoCommit(false);
         
            return true;
        } catch (CommunicationsException e) 
        {
		    JOptionPane.showMessageDialog(null, e.getMessage()+"\nCan't make connection with "+dbUrl+"\nPlease check the machine where you have installed and configured database." );
		    return false;
		}
        catch (Exception ex) 
        { 
            StackTraceElement st[] = ex.getStackTrace();
            for (int i = 0, n = st.length; i < n; i++) {
                loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
            }
            loggerMain.info("connection is not established");
            return false;
        }

    }
	
	
	/**
	 * The && skips isValid when there is no connection, and a timeout of 0 means no time limit. An
	 * SQLException is logged through java.util.logging and the status stays false.
	 */
	public boolean getConnectionStatus(){
            		boolean status = false;
            
                try {
                    status = connection != null && connection.isValid(0);
                } catch (SQLException ex) {
                    java.util.logging.Logger.getLogger(DBConnection.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
            
            		return status;
            	}
		
        public boolean createPreparedStatements(String query, Object... values) { 
           
        // Replaces the shared statement and binds the values to its ? marks in order. It is
        // scrollable because autoGenratePrimaryKey jumps to the last row. On failure no statement
        // is left, so no later execute runs an earlier query.
        try { statement = connection.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            // JDBC markers count from 1, so values ("a", 5) bind "a" to the first ? and 5 to the
            // second.
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
       }catch (SQLException ex) {
         StackTraceElement st[] = ex.getStackTrace();
            for (int i = 0, n = st.length; i < n; i++) {
                loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
            }
              loggerMain.info("Could not create prepared Statement");
              statement = null;
              return false;
       }
      
       return true;
    }

        /**
         * Commits the pending work and drops the statement and result, but leaves the connection
         * open so the singleton can be reused. With no statement prepared, the commit still
         * happens but close throws, so the method returns false.
         */
        public boolean closeConnection() { 
      
                    try {
                        
                           connection.commit();
                            statement.close();
                            resultSet = null;
                            statement = null;
                       return true;
                 } catch (Exception ex) 
                      {
                            StackTraceElement st[] = ex.getStackTrace();
                            for (int i = 0, n = st.length; i < n; i++) {
                                loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
                            }
                             loggerMain.info("connection could not be closed");
                            return false;
                     }
             
                
            }
        
        
			
	
	/**
	 * The path is resolved against the working directory, so the program must be started from a
	 * directory beside OpenControl.txt.
	 */
	public void loadProperties() throws FileNotFoundException,IOException{
                FileInputStream propFile = new FileInputStream("../OpenControl.txt");          
                Properties p = new Properties();         
                p.load(propFile);              
                propFile.close();     
                initProperties(p);
                
               }
                
        /**
         * A key missing from the file gives a null field. rdbmsno must parse as an int because it
         * selects the URL form in getDBURL.
         */
        public void initProperties(Properties p){
	
			rdbms=p.getProperty("rdbms");
		        host=p.getProperty("host");
		        port=p.getProperty("port");
		        user=p.getProperty("user");
		        driver=p.getProperty("driver");
		        password=p.getProperty("password");
				databasename=p.getProperty("databasename");
				rdbmsno=Integer.parseInt(p.getProperty("rdbmsno"));
				System.out.println(host+port+user+databasename+driver+rdbmsno);
          
                }

	 public String getDBURL(String rdbms,String host,String port,String user,String password,String databasename,int rdbmsno){
        
	      switch(rdbmsno){
         case 1:
             dbUrl = "jdbc:jtds:sqlserver://"+host+":"+port+"/"+databasename;
             break;
         case 2:
             dbUrl = "jdbc:mysql://"+host+":"+port+"/"+databasename;
             break;
         case 3:
             dbUrl ="jdbc:oracle:thin:@"+host+":"+port+"/"+databasename;
             break;
         case 4:
             dbUrl = "jdbc:postgresql://"+host+":"+port+"/"+databasename;
             break;
         
	 
		}
	      return dbUrl;
		}
	 
	 /**
	  * The result is stored in the shared field as well as returned. Any failure, including having
	  * no statement prepared, is logged and gives null.
	  */
	 public synchronized ResultSet getResults() { 
     
                  
                            try {
                                resultSet = statement.executeQuery();
                                return resultSet;
                            
                            }
                            catch (Exception ex) {
                            	StackTraceElement st[] = ex.getStackTrace();
                                for (int i = 0, n = st.length; i < n; i++) {
                                    loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
                                }
                             loggerMain.info("Could not retrieve data from database");
                                return null;
                            } 
           
        
         }
		
		/**
		 * Takes the first column of the last row plus one, e.g. "41" gives 42, so the query must
		 * return the largest key last. An empty result gives 1, and a query that fails gives 0.
		 */
		public int autoGenratePrimaryKey() { 
                    
                    primaryKey=1;
                    
                    try {
                        resultSet = statement.executeQuery();
  
                    }
                    catch (SQLException ex) {
                       		  StackTraceElement st[] = ex.getStackTrace();
                                for (int i = 0, n = st.length; i < n; i++) {
                                    loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
                                }
           
                     loggerMain.info("Could not run SQL Statement");
                     return 0;
                    }
                   // If moving to the last row or reading it fails, the error is logged and the
                   // preset key of 1 is returned. A first column that is not an integer throws
                   // NumberFormatException, which is not caught here.
                   try{ 
                    if (resultSet.last()) {
                        primaryKey = Integer.parseInt(resultSet.getString(1)) + 1;
                      
                    }
                  
                }
                    catch (SQLException ex) {
                       		  StackTraceElement st[] = ex.getStackTrace();
                                for (int i = 0, n = st.length; i < n; i++) {
                                    loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
                                }
                               loggerMain.info("Could not run SQL Statement");
                    }
                   
        return primaryKey;
        
    }
		
		
		
        /**
         * Runs any update statement that was prepared, not only deletes. The change stays
         * uncommitted until closeConnection.
         */
        public boolean deleteOpenDatabase() {
                      
                         try {
                                 statement.executeUpdate();
                                return true;
            
                        }
                        catch (SQLException ex) {
                        	StackTraceElement st[] = ex.getStackTrace();
                            for (int i = 0, n = st.length; i < n; i++) {
                                loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
                            }
                             loggerMain.info("Could not delete Data From DataBase");
                            return false;
                        }
          
                
            }
           
        
        
          /**
           * Returns true for any successful update, even one that changes no rows, and prints its
           * message every time; nothing is committed until closeConnection.
           */
          public boolean insertOpenDataBase() {
        
                        try {
                               statement.executeUpdate();
                                System.out.print("No such Depid exist in record....");
                                return true;
                          }
                        catch (SQLException ex) {
                        	StackTraceElement st[] = ex.getStackTrace();
                            for (int i = 0, n = st.length; i < n; i++) {
                                loggerMain.log(Level.ERROR, st[i].getMethodName() + " Line no:" + st[i].getLineNumber() + " " + st[i].toString(), ex);
                            }
                           loggerMain.info("Could not Insert or Update Data InTo DataBase");
                               return false;
                                                        }
                
                   
         
        
    }
        	

}
