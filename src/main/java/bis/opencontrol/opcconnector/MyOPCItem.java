/*
 * Holds the state of one OPC tag as a serializable bean: its address, the host, server and alias
 * it belongs to, its type and access codes, its last value with quality and time, and flags about
 * its status. Every field is set and read through plain accessors with no checks, so any value,
 * null included, is accepted. The ReceiveDataInterface remote methods take and return this type,
 * so instances are copied across RMI by serialization. toString builds the label shown for the
 * item, and the static constants give the short type codes and int access codes.
 */
package bis.opencontrol.opcconnector;

import java.io.Serializable;
import java.util.Date;

/**
 * Purpose: Used to give structure to an OPC item
 * Restrictions: none
 */
public class MyOPCItem implements Serializable{
    /**
     * Fixed so that objects serialized by one build still deserialize in another; changing it
     * makes streams written with the old value fail with InvalidClassException.
     */
    static final long serialVersionUID = -240897687449667418L;

    /**
     * Generic Constructor to MyOPCItem
     */
    public MyOPCItem() { }

    private String itemID; //the tag's address
    public String getItemID() {
        return itemID;
    }
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }
    
    private String itemType;
    public String getItemType() {
        return itemType;
    }
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
    
    private int serverHandle; 
    public int getServerHandle() {
        return serverHandle;
    }
    public void setServerHandle(int serverHandle) {
        this.serverHandle = serverHandle;
    }
    
    private String accessPath;
    public String getAccessPath() {
        return accessPath;
    }
    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }
    
    private int accessRights;
    public int getAccessRights() {
        return accessRights;
    }
    public void setAccessRights(int accessRights) {
        this.accessRights = accessRights;
    }
    
    private Object value;
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
    
    private String timeStamp;
    public String getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Package-private, unlike the other fields, and held as a Date apart from the string
     * timeStamp; the accessors for it are named getDate and setDate.
     */
    Date opc_server_time;
public Date getDate() {
        return opc_server_time;
    }
    public void setDate(Date opc_server_time) {
        this.opc_server_time = opc_server_time;
    }
    /**
     * Boxed Short, so it reads as null until a value is set, unlike the primitive fields, which
     * start at zero.
     */
    private Short quality;
    public Short getQuality() {
        return quality;
    }
    public void setQuality(Short quality) {
        this.quality = quality;
    }

    private Short EUType;
    public Short getEUType() {
        return EUType;
    }
    public void setEUType(Short EUType) {
        this.EUType = EUType;
    }

    /**
     * Primitive, so an item that was never configured reports a dead band of 0.0 and an update
     * rate of 0.
     */
    private float deadBand; 
    public float getDeadBand() {
        return deadBand;
    }
    public void setDeadBand(float deadBand) {
        this.deadBand = deadBand;
    }

    private int updateRate; 
    public int getUpdateRate() {
        return updateRate;
    }
    public void setUpdateRate(int updateRate) {
        this.updateRate = updateRate;
    }


    /**
     * Starts at 0, which matches none of the type constants below.
     */
    private short canonicalDataType; 
    public short getCanonicalDataType() {
        return canonicalDataType;
    }
    public void setCanonicalDataType(short canonicalDataType) {
        this.canonicalDataType = canonicalDataType;
    }

    private String hostName;

    public String getHostName() {
        return hostName;
    }
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
    private String OPCServerName;

    public String getOPCServerName() {
        return OPCServerName;
    }
    public void setOPCServerName(String OPCServerName) {
        this.OPCServerName = OPCServerName;
    }

    private String OPCServerAliasName;

    public String getOPCServerAliasName() {
        return OPCServerAliasName;
    }
    public void setOPCServerAliasName(String OPCServerAliasName) {
        this.OPCServerAliasName = OPCServerAliasName;
    }

    private String BranchPath;

    public String getBranchPath() {
        return BranchPath;
    }
    public void setBranchPath(String BranchPath) {
        this.BranchPath = BranchPath;
    }

    /**
     * Kept separately from canonicalDataType; nothing in this class keeps the two in step.
     */
    private short DataType; 
    public short getDataType() {
        return DataType;
    }
    public void setDataType(short DataType) {
        this.DataType = DataType;
    }

    /**
     * With no alias the bare item ID is returned; otherwise one backslash joins them, e.g. alias
     * "SrvA" and ID "Tank1.Level" give "SrvA\Tank1.Level", since the literal "\\" is a single
     * character.
     */
    public String toString(){
        if(getOPCServerAliasName()==null)
        {
            return getItemID();
        }
        else{
            return getOPCServerAliasName()+"\\"+getItemID();
        }

    }
     private String dataLogID;
    public String getDataLogID(){
        return dataLogID;
    }
    
    public void setDataLogID(String dataLogID){
        this.dataLogID=dataLogID;
    }
     private String tagFilterID;
    public String geTagFilterID(){
        return tagFilterID;
    }
    
    public void setTagFilterID(String tagFilterID){
        this.tagFilterID=tagFilterID;
    }
    
     private String tagID;
    public String geTagID(){
        return tagID;
    }
    
    public void setTagID(String tagID){
        this.tagID=tagID;
    }
    
    /**
     * Starts true, so an item counts as present in the server until a caller sets it false.
     */
    private boolean IsItemIDExistInOPCServer=true;
    public boolean getIsItemIDExistInOPCServer(){
        return IsItemIDExistInOPCServer;
    }
    public void setIsItemIDExistInOPCServer(boolean IsItemIDExistInOPCServer){
        this.IsItemIDExistInOPCServer=IsItemIDExistInOPCServer;
    }
    
    private int iRequestID;
    public int getRequestID(){
        return iRequestID;
    }
    public void setRequestID(int RequestID){
        this.iRequestID=RequestID;
    }
    
    /**
     * Both flags have defaults, required true and removed false, so a new item is required and not
     * removed until told otherwise.
     */
    private boolean isRequired=true;
    public boolean isRequired() {
        return isRequired;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }
    
     private boolean isRemoved=false;
    public boolean isRemoved() {
        return isRemoved;
    }
    public void setIsRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }
    
    /**
     * Short type codes; the values are not contiguous, as 6 and 7 are absent.
     */
    public static final short VT_NULL=1;
    public static final short SHORT=2;
    public static final short LONG=3;
    public static final short FLOAT=4;
    public static final short DOUBLE=5;
    public static final short STRING=8;
    public static final short DATETIME=9;
    public static final short Dispatch=10;
    public static final short BOOLEAN=11;
    public static final short Error=12;
    public static final short Variant=13;
    public static final short Decimal=14;
    public static final short Record=15;
    public static final short Unknown=16;
    public static final short CHAR=17;
    public static final short WORD=18;
    public static final short DWORD=19;
    
    /**
     * Int codes of the same type as accessRights; nothing here checks that accessRights holds one
     * of them.
     */
    public static final int ReadOnly=1;
    public static final int WriteOnly=2;
    public static final int ReadWrite=3;
}
