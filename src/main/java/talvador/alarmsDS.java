package talvador;

import java.sql.ResultSet;

/**
 * This class contains and maintain all the fields of the alarms
 */
public class alarmsDS {
    /**
     * Create a instance of alarmDS
     */
     private static alarmsDS alarm;
     private alarmsDS()
     {}
     public static alarmsDS getInstant()
     {if (alarm==null)
         alarm=new alarmsDS();
         return alarm;
     }
     //declare data members
    private int AlarmID;
    private String AlarmAlias;
    private String HelpInstruction;
    private int TagID;
    private int methodStatus;
    private alarmsDB alarms;
     private ResultSet resultset;
    private String TreeAlias;
     
    public int getAlarmID() {
        return AlarmID;
    }

    public void setAlarmID(int AlarmID) {
        this.AlarmID = AlarmID;
    }
    public String getAlarmAlias() {
        return AlarmAlias;
    }
    /**
     * 
     * @param AlarmAlias
     */
    public void setAlarmAlias(String AlarmAlias) {
        this.AlarmAlias = AlarmAlias;
    }

    public String getHelpInstruction() {
        return HelpInstruction;
    }
    /**
     * 
     * @param HelpInstruction
     */

    public void setHelpInstruction(String HelpInstruction) {
        this.HelpInstruction = HelpInstruction;
    }

    public int getTagID() {
        return TagID;
    }
    /**
     * 
     * @param TagID
     */
    public void setTagID(int TagID) {
        this.TagID = TagID;
    }
     
       /**
     * This method return the status of the remove operation 
     * @return 
     *  status of the operation  1,2,3,4,6
     *      where 1 indicate process are completed successfully
     *      where 2 indicate connection is not closed
     *      where 3 indicate not deleted from database
     *      where 4 indicate Statement is not created to delete the alarms 
     *      where 6 indicate connection to the database is not created 
     */
      public int deleteAlarms()
     {alarms=alarmsDB.getInstants();//object of alarms
      methodStatus=alarms.DeleteAlarms(getAlarmID());
      return methodStatus;
     }
    /**
     * The method return the status of add operation performed
     * @return 
     *        status of the operation  0,1,2,3,4,5,6,7
     *        where 0 indicate alias already exists 
     *        where 1 indicate data is added into database
     *        where 2 indicate connection is not closed
     *        where 3 indicate information is not added
     *        where 4 indicate Statement for add is not created to add alarm
     *        where 5 Statement is not created for primary key
     *        where 6 connection could not be inialized
     *        where 7 Statement is not created to check the alias
     */   
     public int addAlarms()
     {
       alarms=alarmsDB.getInstants();
       methodStatus=alarms.addAlarm(getAlarmAlias(),getHelpInstruction(),getTagID());
       return methodStatus;
     }
     /**
      * The method return the status of update operation performed
      * @return 
      * status of the operation   0,1,2,3,4,5,10
      * where 0 indicates an error occurred
      * where 1 indicates information is stored in database  
      * where 2 indicate connection is not closed
      * where 3 indicate could not update the data in database
      * where 4 indicate statement is not created to update data
      * where 5 indicate alias is already exists
      * where 10 indicate connection could not be inialized
      */
    public int updateAlarms()//it may be done if the alias is not repeated in database
    {
      alarms=alarmsDB.getInstants();
      methodStatus=alarms.updateAlarm(getAlarmAlias(),getHelpInstruction(),getTagID(), getTreeAlias());
      return methodStatus;
     }
    /**
     * The method get all the information of the alarms information against the alias 
     * @return 
     * Resultset object which contains all the information of the of allarms
     */
     public ResultSet getAlarms()
     {
         alarms=alarmsDB.getInstants();
         resultset=alarms.getAlarms(getAlarmAlias());
         return resultset;
     }
     /**
     * finds the aliases of the alarms of the opcsever with the stored alias
     * @return alarm aliases in result set object
     */
     public ResultSet getAlarmsForTree()
     { 
         alarms=alarmsDB.getInstants();
         resultset=alarms.getAlarmsOfSpecifiedOPCID(getAlarmAlias());
         return resultset;
      }
      /**
       * This method find alarms on the basic of selection of alarms in the tree
       * @return 
       * object of the resultset class which contains all the informaiton of that name
       */
      public ResultSet getAlarmsOnTreeSelection()
       { 
         alarms=alarmsDB.getInstants();
         resultset=alarms.getAlarmsforTree(getAlarmAlias());
         return resultset;
         
      }
    /**
     * This method deletes the alarm selected in the tree
     * @return 
     *  1 when the alarm was deleted, else 3
     */
          public int deleteAlarmsForTree()
    {
        alarms=alarmsDB.getInstants();
        methodStatus=alarms.DeleteAlarmsForTree(getAlarmAlias()); 
    return methodStatus;
     }
     /**
     * This method return the id of specified by the alias name
     * @return 
     *        alarm id against that perticular alias
     */
     public String getAlarmsID()
     {
       String alarmid="";
       alarms=alarmsDB.getInstants();
       alarmid=alarms.getAlarmID(getAlarmAlias());
      return alarmid;
     }
       /**
     * This methos shows Tree Alias
    */
    public String getTreeAlias()
    {
        return TreeAlias;
    }
     /**
     * This method sets the tree alias
     * @param TreeAlias
     */
    public void setTreeAlias(String TreeAlias)
    {
        this.TreeAlias=TreeAlias;
    }
     public ResultSet getAllAlarms()
     {
        alarms=alarmsDB.getInstants();
        resultset=alarms.getAllAlarms();
        return resultset;
     }
   public ResultSet getTagsInfoOnAlarmSelection()
       {
       alarms=alarmsDB.getInstants();
       resultset=alarms.getTagsInfoOnAlarmSelection(getAlarmAlias());
       return resultset;
       }

     
     /**
     * This method releases the database resources
     */
     public void dispose()
     {
       alarms.dispose();
     }
}
