package bis.opencontrol.opcconnector;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Remote interface; returned trees are serialized copies, so every user object in a tree must
 * itself be Serializable.
 */
public interface ReceiveNodeInterface extends Remote {
    /**
     * Purpose: Retrieve the root node for remote OPC server connector
     * @param: serverName, the name of the server
     * @return: the root node being returned
     * Restrictions: None
     */
    public DefaultMutableTreeNode getRootNode(String serverName) throws RemoteException;
    public DefaultMutableTreeNode getAliasRootNode(String serverName) throws RemoteException;
    /**
     * Purpose: Read the value of an OPC item
     * @return: the OPC item carrying its value
     */
    public MyOPCItem getLiveValuesForThisRemoteItem(String hostname, String accessMode, String OPCServerName,String itemID) throws RemoteException;
    public MyNode getNodeProperties(String AbsolutePath)throws RemoteException;
}
