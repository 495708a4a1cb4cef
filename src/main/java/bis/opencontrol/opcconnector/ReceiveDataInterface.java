package bis.opencontrol.opcconnector;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * RMI interface, so every call can fail with RemoteException, and MyOPCItem arguments and results
 * cross the wire as serialized copies.
 */
public interface ReceiveDataInterface  extends Remote {    
    /**
    * Purpose: Retrieve the live values for a tag item on a remote machine
    * @return: the OPC item carrying the tag's value
    * Restrictions: None
    */
   public MyOPCItem getLiveValuesForThisRemoteItem(String hostname, String OPCServerName, String itemID, String branchPath) throws java.rmi.RemoteException;
   public MyOPCItem getLiveValuesForThisRemoteItem(MyOPCItem myOPCItem) throws RemoteException;
   public Vector<MyOPCItem> getLiveValuesForThisRemoteItem(Vector<MyOPCItem> itemCollection) throws RemoteException;
   /**
    * The ControlOrderId given here is the key that removeItemsCollection takes.
    */
   public void setItemsCollection(Vector<MyOPCItem> itemCollection, int ControlOrderId, int sendDataInterval, int bAdvise, int AccessMode) throws RemoteException;
   public void removeItemsCollection(int ControlOrderId) throws RemoteException;
   public MyOPCItem sendValueToTag(MyOPCItem myOPCItemValue, Object ItemValue) throws RemoteException;
   public void sendItemsCollection(Vector<MyOPCItem> opcItemsCollection,Object[] typedObject) throws RemoteException;
   public int pingDAservice(String serverContactedByBrowser) throws RemoteException;
   
}
