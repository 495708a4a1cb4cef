package talvador;

import java.sql.ResultSet;

public class alarmsDB {
        private static alarmsDB alarms;
        private alarmsDB()
        { }
       public static alarmsDB getInstants()
       {
         if(alarms==null)
         alarms= new alarmsDB();
       return alarms;  
       }
       private int methodStatus;
       private DBConnection dbcn;//object for database connection
       private ResultSet resultset;
       private int  primaryKey;
       private String Query; 
       
      public int deleteAlarms()
       {
           return methodStatus;
       }
       public int updateAlarms()
       {
          return methodStatus; 
       }
       /**
   * The method is  used to add Alarms into the database.
   * @param AlarmAlias 
   *        its the name of the alarm
   * @param HelpInstruction
   *        it is the brief statements of the help instruction 
   * @param TagID
   *        it is refrence to the Tag on which alarms apllied
   * @return 
   *        status of the operation  0,1,2,3,4,5,6,7
   *        where 0 indicate data allaready exist
   *        where 1 indicate process completed successfully
   *        where 2 indicate added but connection could not be closed
   *        where 3 indicate cannot insert into the database
   *        where 4 indicate could not create prepared statment for adding query
   *        where 5 indicate Couldnot make prepared Statment for primary key or could not read it
   *        where 6 indicate connection could not be inialized
   *        where 7 indicate Couldnot make prepared Statment for checking Alias
   */  
       public int addAlarm(String AlarmAlias,String HelpInstruction,int TagID)
       {
            try
            {   
                String pkQuery="Select * from alarms;";
                dbcn=DBConnection.getInstance();
                if(dbcn.getConnectionStatus())
                {
                    if(dbcn.createPreparedStatements(pkQuery) && (primaryKey=dbcn.autoGenratePrimaryKey())>0)
                        {
                       Query="insert into alarms (AlarmID, AlarmAlias, Remarks, TagID) values (?,?,?,?);";
                       String cQuery="select * from alarms where AlarmAlias=?;";
                       if(dbcn.createPreparedStatements(cQuery,AlarmAlias))
                       {
                           resultset=dbcn.getResults();//alarms already using this alias
                         if(resultset.next())
                     {
                      methodStatus=0;
                     } 
                             else if(dbcn.createPreparedStatements(Query,primaryKey,AlarmAlias,HelpInstruction,TagID))
                             {
                                 System.out.println(Query);
                                 if(dbcn.insertOpenDataBase())
                                 {
                                  if(dbcn.closeConnection())
                                  {methodStatus=1;
                                  System.out.println("connecion is closed");
                                  }
                                   else
                                   {methodStatus=2;
                                    System.out.println("added but connection could not be closed");
                                   }
                                       
                                 }
                                 else
                                 {System.out.println("cannot insert into the database");
                                  methodStatus=3;}
                             }
                             else
                             {System.out.println("could not create prepared statment for adding query");
                              methodStatus=4;}
                       }
                       else
                       {
                       System.out.println("Couldnot make prepared Statment for checking Alias");
                        methodStatus=7;}
                        }
                    else
                   {
                    System.out.println("Couldnot make prepared Statment for primary key or could not read it");
                    methodStatus=5;
                    }
                }
                else
                {System.out.println("connection could not be inialized");
                 methodStatus=6;}
                
                return methodStatus; 
       }
            catch(Exception ex)
            {
                System.out.println(ex.getMessage());
                 methodStatus=3;
                 return methodStatus;
            }
}
    /**
     * This method is used to get the information of an alarm
     * on the basis of alarms Alias 
     * @param Alias
     *        alarm alias by which the information of the alarm is taken
     * @return 
     *        Resultsset oject containing the information of the alarm
     */
    public ResultSet getAlarms(String Alias)
    {
       try
            {
                dbcn=DBConnection.getInstance();
                resultset=null;
            Query="select * from alarms where AlarmAlias=?; " ;
            if(dbcn.getConnectionStatus())
	    {
		if(dbcn.createPreparedStatements(Query,Alias))
                  {
                   resultset=dbcn.getResults();
                  }
                  else
                  {
                      System.out.println("connection is not opened");
                  }
            }
                  else
            {
                 System.out.println("connection is not inialized");
            }
             return resultset;
            }
               catch(Exception ex)
               {
                 System.out.println(ex.getMessage());
                 return null;
               }              
    }
    /**
     * This method  is  used to delete the informtion of perticular alarms 
     * @param AlarmID
     *        it is alarm ID which is specifed for identificaiont
     * @return 
     *        status of the operation 1,2,3,4,6
     *        1 indicate process completed successfully 
     *        2 indicate connection is not closed
     *        3 indicate Not deleted from database
     *        4 indicate Statement is not created
     *        6 indicate Connection is not created
     */
      public int DeleteAlarms(int AlarmID)
       {
           try
        {
            Query="delete from alarms where AlarmID = '"+AlarmID+"';" ;
            dbcn=DBConnection.getInstance();
            if(dbcn.getConnectionStatus())
             {
               if(dbcn.createPreparedStatements(Query))
                {
                     if(dbcn.deleteOpenDatabase())
                    {System.out.println("deleted from database");
                     if(dbcn.closeConnection())
                     {methodStatus=1;
                      System.out.println("connection is closed");}
                       else
                         {
                         System.out.println("connection is not closed");
                         methodStatus=2;
                          }
                    }
                      else
                   {System.out.println("Not deleted from database");
                   methodStatus=3;}
                }
                else
               {System.out.println("Statement is not created");
                methodStatus=4;
                }    
              }
             else
            {System.out.println("Connection is not created"); 
             methodStatus=6;}
            return methodStatus;
           }
            catch(Exception ex)
             {
                System.out.println(ex.getMessage());
                return methodStatus;
             }
       }  
    
    /**
     * This method is used to select the aliases of all the alarms  against OPC server 
     * @param Alias
     *          alias of the OPC server
     * @return 
     *          Object of resultset class of allarms
     */
     public ResultSet getAlarmsOfSpecifiedOPCID(String Alias)
       {
         try
            { int OPCID=0;
                dbcn=DBConnection.getInstance();
                resultset=null;
                String IDQuery="select OPCID from opcserver where Alias = ?;";
                  if(dbcn.getConnectionStatus())
	     {
		if(dbcn.createPreparedStatements(IDQuery,Alias))
                  {
                    resultset=dbcn.getResults();
                    while(resultset.next())
                       { 
                         OPCID=Integer.parseInt(resultset.getString(1));
                       }
                     Query="select AlarmAlias from alarms,tag,opcserver where alarms.TagID=Tag.TagID and tag.OPCID = opcserver.OPCID and opcserver.OPCID='"+OPCID+"'; " ;
                       if(dbcn.createPreparedStatements(Query))
                        {
                         resultset=dbcn.getResults();
                        }
                  }
                  else
                    {
                      System.out.println("connection is not opened");
                     }
                 }
                   else
                      {
                        System.out.println("connection is not inialized");
                       }
              return resultset;
             }
               catch(Exception ex)
                 {
                     System.out.println(ex.getMessage());
                     return null;
                 }     
       }
        /**
     * This method is used to select the information of the alarm with its limit, deviation,
     * rate of change and digital settings on the basis of the alarm alias
     * @return 
     *          Object of resultset class of allarms
     */
     public ResultSet getAlarmsOnTreeSelection(String Alias)
       {
         try
            {  dbcn=DBConnection.getInstance();
                resultset=null;
                Query="select * from alarms,alarmlimit,alarmdaviation,alarmrateofchange,alarmdigital where alarms.AlarmID = alarmdaviation.AlarmID and alarms.AlarmID = alarmlimit.AlarmID and alarms.AlarmID = alarmrateofchange.AlarmID and  alarms.AlarmID = alarmdigital.AlarmID and alarms.AlarmAlias=?; " ;
                  if(dbcn.getConnectionStatus())
	     {
		if(dbcn.createPreparedStatements(Query,Alias))
                  {
                    resultset=dbcn.getResults();
                  }
                  else
                    {
                      System.out.println("connection is not opened");
                     }
                 }
                   else
                      {
                        System.out.println("connection is not inialized");
                       }
              return resultset;
             }
               catch(Exception ex)
                 {
                     System.out.println(ex.getMessage());
                     return null;
                 }     
       }
          /**
     * This method is used to select the information of the alarm with its optional limit, deviation,
     * rate of change and digital settings on the basis of the alarm alias
     * @return 
     *          Object of resultset class of allarms
     */
     public ResultSet getAlarmsforTree(String Alias)
       {
         try
            {
                  dbcn=DBConnection.getInstance();
                  resultset=null;
                  Query="SELECT *  FROM  alarms  LEFT OUTER JOIN alarmlimit ON alarms.AlarmID = alarmlimit.AlarmID "+
                   " LEFT OUTER JOIN alarmdeviation ON alarms.AlarmID = alarmdeviation.AlarmID "+
                    "LEFT OUTER JOIN alarmrateofchange ON alarms.AlarmID = alarmrateofchange.AlarmID "+
                    "LEFT OUTER JOIN alarmdigital ON alarms.AlarmID = alarmdigital.AlarmID where alarms.AlarmAlias =?; ";
                  if(dbcn.getConnectionStatus())
	     {
		if(dbcn.createPreparedStatements(Query,Alias))
                  {
                    resultset=dbcn.getResults();
                  }
                  else
                    {
                      System.out.println("connection is not opened");
                     }
                 }
                   else
                      {
                        System.out.println("connection is not inialized");
                       }
              return resultset;
             }
               catch(Exception ex)
                 {
                     System.out.println(ex.getMessage());
                     return null;
                 }     
       }
       /**
        * This method finds the id of the alarm with the given alias
        * @param AlarmAlias
        * @return the alarm id, an empty string if none is found, or null if it could not be read
        */
       public String getAlarmID(String AlarmAlias)
       {
           String alarmid="";
           Query="select * from alarms where AlarmAlias =?;";
           dbcn=DBConnection.getInstance();
           if(dbcn.getConnectionStatus())
           {
             if(dbcn.createPreparedStatements(Query,AlarmAlias))
             {
                 resultset=dbcn.getResults();
                  try
                    {
                      while(resultset.next())
                      {
                        alarmid=resultset.getString(1);
                      }
                  
                    }
                   catch(Exception ex)
                    {
                       alarmid=null;
                   }
                  dbcn.closeConnection();

             }
           }
         return alarmid;
       }
    /**
     * This method is used to delete the alarm with its limit, deviation, rate of change
     * and digital information from the tree 
     * @param AlarmAlias
     * @return 1 when the alarm itself was deleted, else 3
     */
        public int DeleteAlarmsForTree(String AlarmAlias)
       {methodStatus=3;
        try{
            
           String AlarmID="";
           String IQuery="select * from alarms where AlarmAlias = ?;";
          dbcn=DBConnection.getInstance();
          if(dbcn.getConnectionStatus())
	     {   
             if(dbcn.createPreparedStatements(IQuery,AlarmAlias))
             {   resultset=dbcn.getResults();
                   while(resultset.next())
                      { 
                        AlarmID=resultset.getString(1);
                      }
               
                Query="delete from alarms where AlarmID ='"+AlarmID+"';";
                String Query2="select * from alarmlimit where AlarmID = '"+AlarmID+"';";
                 String Query3="select * from alarmdaviation where AlarmID = '"+AlarmID+"';";
                  String Query4="select * from alarmrateofchange where AlarmID ='"+AlarmID+"';";
                   String Query5="select * from alarmdigital where AlarmID ='"+AlarmID+"';";
        if(dbcn.createPreparedStatements(Query2))
            {
                resultset=dbcn.getResults();
                if(resultset.next())
                {
                    String Queryal="delete from alarmlimit where AlarmID = '"+AlarmID+"';";
                    if(dbcn.createPreparedStatements(Queryal))
                    {
                       dbcn.deleteOpenDatabase();
                    }
                }

            }
                            if(dbcn.createPreparedStatements(Query3))
            {
                resultset=dbcn.getResults();
                if(resultset.next())
                {
                    String Queryall="delete from alarmdaviation where AlarmID = '"+AlarmID+"';";
                    if(dbcn.createPreparedStatements(Queryall))
                    {
                       dbcn.deleteOpenDatabase();
                    }
                }

            }
           if(dbcn.createPreparedStatements(Query4))
            {
                resultset=dbcn.getResults();
                if(resultset.next())
                {
                    String Queryalll="delete from alarmrateofchange where AlarmID = '"+AlarmID+"';";
                    if(dbcn.createPreparedStatements(Queryalll))
                    {
                       dbcn.deleteOpenDatabase();
                    }
                }

            }
           if(dbcn.createPreparedStatements(Query5))
            {
                resultset=dbcn.getResults();
                if(resultset.next())
                {
                    String Queryall="delete from alarmdigital where AlarmID = '"+AlarmID+"';";
                    if(dbcn.createPreparedStatements(Queryall))
                    {
                       dbcn.deleteOpenDatabase();
                    }
                }

            }
           if(dbcn.createPreparedStatements(Query))
            {
                if(dbcn.deleteOpenDatabase())
                {
                    methodStatus=1;
                }

            }


        }
        }

       }
       catch(Exception ex)
        {System.out.println(ex.getMessage());
        }

return methodStatus;
       }  
       /**
        * 
        * @param AlarmAlias
        * @param HelpInstruction
        * @param TagID
        * @param Alias1
        * @return 
        * status of the numeric operation  0,1,2,3,4,6
        * where 0 indicates allarm is already exsits
        * where 1 indicates  connection is closed and values are updated
        * where 2 indicates connection is not closed but  values are updated
        * where 3 indicates Could not updated
        * where 4 indicates could not make preparedStatement
        * where 6 indicates connection could not be inialized
        */
     public int updateAlarms(String AlarmAlias,String HelpInstruction,int TagID,String Alias1)
       {
         try
         { 
          Query="Update alarms set AlarmAlias=?,Remarks=?,TagID=? where AlarmAlias=?;";
          dbcn=DBConnection.getInstance();
          String cQuery="select * from alarms where AlarmAlias=?;";
          if(dbcn.getConnectionStatus())
	     {
              if(AlarmAlias.compareTo(Alias1)==0)
              {
                  System.out.println("Alias is not changed");
                   if(dbcn.createPreparedStatements(Query,AlarmAlias,HelpInstruction,TagID,Alias1))
                   {
                     if(dbcn.insertOpenDataBase())
                    
                         {
                              methodStatus=dbcn.closeConnection() ? 1 : 2;
                     }    
                    else
                             {
                             System.out.println("Not updated ");
                             methodStatus=3;
                         }
                  }
                    else
                     {
                      System.out.println("could not create preparedStatment");
                      methodStatus=4;
                     }
                 }
       
             else   if(dbcn.createPreparedStatements(cQuery,AlarmAlias))
                   {
                    resultset=dbcn.getResults();
                    if(resultset.next())
                   {
                   methodStatus=0;
                   System.out.println("change the alias as this alias is already existed");
                   }
                    else if(dbcn.createPreparedStatements(Query,AlarmAlias,HelpInstruction,TagID,Alias1))
                   {
                      if(dbcn.insertOpenDataBase())
                       {
                          if(dbcn.closeConnection())
                              {
                               System.out.println("connection is closed and values are updated");
                                methodStatus=1;
                              }
                           else
                              {
                               System.out.println("connection is not closed but  values are updated");
                                methodStatus= 2;
                              }
                       }
                       else
                         {
                            System.out.println("Could not updated");
                            methodStatus=3;
                          }
                    }
                    else
                     {
                     System.out.println("could not make preparedStatement");
                      methodStatus=4;
                     }
           }
                else
               {
               return 4 ;
               }
           }
          else
          {
            System.out.println("connection could not be inialized");
            methodStatus=6;
          }
         return methodStatus;
      }
       catch(Exception ex)
       {
          return 3;
        }    
      }
     /**
        * The method is  used to  update Alarms into the database.
   * @param AlarmAlias 
   *        its the new name of the alarm
   * @param HelpInstruction
   *        it is the brief statements of the help instruction 
   * @param TagID
   *        it is refrence to the Tag on which alarms apllied
   * @param Alias1
   *        its the current name of the alarm
   * @return 
   *        status of the operation  0,1,2,3,4,5,10
   *        where 0 indicate an error occurred
   *        where 1 indicate process completed successfully
   *        where 2 indicate updated but connection could not be closed
   *        where 3 indicate could not update the database
   *        where 4 indicate could not create prepared statment
   *        where 5 indicate alias already exists
   *        where 10 indicate connection could not be inialized
   */                  

     public int updateAlarm(String AlarmAlias,String HelpInstruction,int TagID ,String Alias1)
       {
       try
         { 
         Query="Update alarms set AlarmAlias=?,Remarks=?,TagID=? where AlarmAlias=?;";
         dbcn=DBConnection.getInstance();
         String cQuery="select * from alarms where AlarmAlias=?;";
         if(dbcn.getConnectionStatus())
	     {
         if(AlarmAlias.compareTo(Alias1)==0)
         {
            if(dbcn.createPreparedStatements(Query,AlarmAlias,HelpInstruction,TagID,Alias1))
                {
                 if(dbcn.insertOpenDataBase())
                    {
                     if(dbcn.closeConnection())
                    {
                     methodStatus=1;
                    }
                   else
                      {
                       methodStatus=2;
                       }
                   }
             else
                 {
                  methodStatus=3;
                  }
              }
          else
          {
             methodStatus=4;
              }  
         }
        else 
          { System.out.println("the alias is changed");
            if(dbcn.createPreparedStatements(cQuery,AlarmAlias))
            {
                resultset=dbcn.getResults();
                if(resultset.next())
                {
                 methodStatus=5;
                  System.out.println("change Alias first");
                }
            else if(dbcn.createPreparedStatements(Query,AlarmAlias,HelpInstruction,TagID,Alias1))
                  {
                    if(dbcn.insertOpenDataBase())
                    {
                      if(dbcn.closeConnection())
                      {
                        methodStatus=1;
                       }
                      else
                      {
                         methodStatus=2;
                       }
                  }
                    else
                     {
                      methodStatus=3;
                   }
             }
          else
          {
             methodStatus=4;
             }
           }
          else
         {
            methodStatus=4;
          }  
                   
       }
           }
           else
           {
               methodStatus=10;
                   }
           return methodStatus;
         }
       catch(Exception ex)
          {
              return 0;
       }    
          
      }
     /**
      * This method is used to fnd all the alarm information against alarm
      * @return 
      * Object of resultlist class of the Alarms
      */
      public ResultSet getAllAlarms()
       {
                try
            {
                dbcn=DBConnection.getInstance();
                resultset=null;
            Query="select * from alarms ; " ;
            if(dbcn.getConnectionStatus())
	    {
		if(dbcn.createPreparedStatements(Query))
                  {
                   resultset=dbcn.getResults();
                  }
                  else
                  {
                   System.out.println("connection is not opened");
                  }
            }
                  else
            {
                 System.out.println("connection is not inialized");
            }
             return resultset;
            }
               catch(Exception ex)
               {
                 System.out.println(ex.getMessage());
                 return null;
               } 
       }
      /**
       * This method is used to find all the tag information against alias
       * @param Alias
       * alarm alias by which the information of the tag is taken
       * @return 
       *        resultset onject containing the information of the tag
       */
      public ResultSet getTagsInfoOnAlarmSelection(String Alias)
       {
         try
            {
                dbcn=DBConnection.getInstance();
                resultset=null;
                if(dbcn.getConnectionStatus() && dbcn.createPreparedStatements("select tag.tagID, tag.DAItemID  As ItemID, opcserver.Alias As OPCServerAliasName, opcserver.NodeAddress As HostName from alarms,tag,opcserver where alarms.TagID=tag.TagID and tag.OPCID=opcserver.OPCID and alarms.AlarmAlias=?;",Alias))
                  { resultset=dbcn.getResults();
                  }
              return resultset;
             }
               catch(Exception ex)
                 {
                     return null;
                 }
       }
     /**
      * The method is to free  or close the resources
      */
       public void dispose()
       {dbcn.closeConnection();
       dbcn=null;
       alarms=null;
       }
}
