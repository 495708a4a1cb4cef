/*
 * Tests the alarm data access classes against the database named by the StandInServer settings.
 * Each test starts from the BrowserFixture rows and removes them afterwards. Changes go through
 * alarmsDS, alarmsDB or DBConnection and are then checked by reading over a connection of the
 * test's own, so the browser's open statements don't affect the reads. Several cases use an alias
 * holding an apostrophe, to check that the quote is kept as data in inserts, updates, deletes and
 * lookups.
 */
package talvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvador.BrowserFixture.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

public class AlarmsDSTest {

    /**
     * JUnit builds a new test instance for each test, so this field is fetched again each time;
     * the setters below leave values on whatever object getInstant() gives.
     */
    alarmsDS alarm = alarmsDS.getInstant();

    @Before
    public void fillDatabase() throws Exception {
        // Removing before inserting lets a run start from the same rows even if an earlier run
        // stopped before its @After.
        sql(REMOVE_ROWS);
        sql(ROWS);
    }

    @After
    public void emptyDatabase() throws Exception {
        sql(REMOVE_ROWS);
    }

    /** Reads the database as it stands committed, apart from the browser's connection. */
    static String query(String sql) throws Exception {
        // Each call opens and closes its own connection, so nothing read here is held open for the
        // next assertion.
        Connection connection = StandInServer.database(StandInServer.settings(""));
        try {
            ResultSet rows = connection.createStatement().executeQuery(sql);
            StringBuilder text = new StringBuilder();
            while (rows.next()) {
                // Columns are joined by commas and each row ends with a semicolon: two rows with
                // IDs 9001 and 9002 read back as "9001;9002;", no rows give "", and a SQL NULL
                // appears as null.
                for (int column = 1; column <= rows.getMetaData().getColumnCount(); column++) {
                    text.append(column == 1 ? "" : ",").append(rows.getString(column));
                }
                text.append(";");
            }
            return text.toString();
        } finally {
            connection.close();
        }
    }

    @Test
    public void addTakesTheNextIdAndRefusesAnAliasInUse() throws Exception {
        alarm.setAlarmAlias("PressureLow");
        alarm.setHelpInstruction("Pressure below its limit");
        alarm.setTagID(9001);
        // The only fixture alarm has ID 9001, so the new row is expected to take 9002, one above
        // it; a result of 1 means it was added.
        assertEquals(1, alarm.addAlarms());
        assertEquals("9002,Pressure below its limit,9001;", query("select AlarmID, Remarks, TagID from alarms where AlarmAlias='PressureLow'"));

        alarm.setAlarmAlias("BoilerLevelHigh");
        // BoilerLevelHigh is already the alias of alarm 9001, so the add is refused with 0 and no
        // second row with that alias appears.
        assertEquals(0, alarm.addAlarms());
        alarm.dispose();
        assertEquals("9001;", query("select AlarmID from alarms where AlarmAlias='BoilerLevelHigh'"));

        alarm.setAlarmAlias("Boiler's level");
        alarm.setHelpInstruction("Call the operator's desk");
        // The refused add took no key, so this row gets 9003; the query doubles the apostrophe
        // because it is written as a SQL literal.
        assertEquals(1, alarm.addAlarms());
        assertEquals("9003,Call the operator's desk;", query("select AlarmID, Remarks from alarms where AlarmAlias='Boiler''s level'"));
    }

    @Test
    public void updateRenamesAndRefusesARenameOntoAnAliasInUse() throws Exception {
        // setTreeAlias names the row to change and setAlarmAlias gives its new alias.
        alarm.setTreeAlias("BoilerLevelHigh");
        alarm.setAlarmAlias("BoilerLevelVeryHigh");
        alarm.setHelpInstruction("Level far above its limit");
        alarm.setTagID(9001);
        assertEquals(1, alarm.updateAlarms());
        assertEquals("BoilerLevelVeryHigh,Level far above its limit;", query("select AlarmAlias, Remarks from alarms where AlarmID=9001"));

        // A second alarm is needed so there is a row whose rename would clash with the alias 9001
        // now has.
        sql("INSERT INTO alarms VALUES (9002,'PressureLow','',9001)");
        alarm.setTreeAlias("PressureLow");
        // Renaming PressureLow onto BoilerLevelVeryHigh, now used by 9001, is refused with 5,
        // unlike the 0 that a refused add gives; the row keeps its alias.
        assertEquals(5, alarm.updateAlarms());
        alarm.dispose();
        assertEquals("PressureLow;", query("select AlarmAlias from alarms where AlarmID=9002"));

        // The tree alias is still PressureLow, so this rename to an unused alias with an
        // apostrophe goes through.
        alarm.setAlarmAlias("Boiler's level");
        alarm.setHelpInstruction("Call the operator's desk");
        assertEquals(1, alarm.updateAlarms());
        assertEquals("Boiler's level,Call the operator's desk;", query("select AlarmAlias, Remarks from alarms where AlarmID=9002"));
    }

    @Test
    public void updateAlarmsChangesTheRowOfTheCurrentAliasAndCommits() throws Exception {
        alarmsDB alarms = alarmsDB.getInstants();
        // The new alias equals the row's current alias; the update is still accepted, so an alias
        // counts as in use only when another row has it, and only the remarks change.
        assertEquals(1, alarms.updateAlarms("BoilerLevelHigh", "Level far above its limit", 9001, "BoilerLevelHigh"));
        assertEquals("BoilerLevelHigh,Level far above its limit;", query("select AlarmAlias, Remarks from alarms where AlarmID=9001"));
        assertEquals(1, alarms.updateAlarms("BoilerLevelVeryHigh", "Level far above its limit", 9001, "BoilerLevelHigh"));
        assertEquals("BoilerLevelVeryHigh;", query("select AlarmAlias from alarms where AlarmID=9001"));
    }

    @Test
    public void deleteRemovesTheAlarmWithTheGivenId() throws Exception {
        sql("INSERT INTO alarms VALUES (9002,'PressureLow','',9001)");
        // Deletion goes by the ID set here, not by the alias field.
        alarm.setAlarmID(9002);
        assertEquals(1, alarm.deleteAlarms());
        assertEquals("9001;", query("select AlarmID from alarms where AlarmID >= 9001"));
    }

    @Test
    public void deleteForTreeRemovesTheAlarmAndItsSettings() throws Exception {
        // Gives alarm 9001 a row in each of the four setting tables (the limit row comes from
        // ROWS) and gives 9002 a limit row, so the check below shows whose settings remain.
        sql("INSERT INTO alarmdeviation VALUES (9001)", "INSERT INTO alarmrateofchange VALUES (9001)", "INSERT INTO alarmdigital VALUES (9001)",
                "INSERT INTO alarms VALUES (9002,'PressureLow','',9001)", "INSERT INTO alarmlimit VALUES (9002)",
                "INSERT INTO alarms VALUES (9003,'Boiler''s level','',9001)");
        alarm.setAlarmAlias("BoilerLevelHigh");
        alarm.deleteAlarmsForTree();
        alarm.setAlarmAlias("Boiler's level");
        alarm.deleteAlarmsForTree();
        alarm.dispose();
        // Deleting by alias drops 9001 and 9003, while 9002 stays.
        assertEquals("9002;", query("select AlarmID from alarms where AlarmID >= 9001"));
        // Of all setting rows, only the limit of 9002 is left, so every setting of 9001 went with
        // it.
        assertEquals("9002;", query("select AlarmID from alarmlimit union all select AlarmID from alarmdeviation"
                + " union all select AlarmID from alarmrateofchange union all select AlarmID from alarmdigital"));
    }

    @Test
    public void lookupsFindTheAlarmItsSettingsAndItsTag() throws Exception {
        alarm.setAlarmAlias("BoilerLevelHigh");
        ResultSet rows = alarm.getAlarms();
        assertTrue(rows.next());
        assertEquals("Level above its limit", rows.getString("Remarks"));
        alarm.dispose();

        rows = alarm.getAlarmsOnTreeSelection();
        assertTrue(rows.next());
        // The settings are joined per table: the fixture alarm has a limit row, so
        // alarmlimit.AlarmID is 9001, and no digital row, so alarmdigital.AlarmID is null.
        assertEquals(9001, rows.getInt("alarmlimit.AlarmID"));
        assertEquals(null, rows.getString("alarmdigital.AlarmID"));
        alarm.dispose();

        // The ID of the alarm with the current alias comes back as text, not as a number.
        assertEquals("9001", alarm.getAlarmsID());

        // The alarm's tag is joined to its OPC server, giving the item ID together with the server
        // alias and host.
        rows = alarm.getTagsInfoOnAlarmSelection();
        assertTrue(rows.next());
        assertEquals("Boiler.Level", rows.getString("ItemID"));
        assertEquals("Plant", rows.getString("OPCServerAliasName"));
        assertEquals("localhost", rows.getString("HostName"));
        alarm.dispose();

        // Here the alias field holds the server alias Plant, and exactly one alarm,
        // BoilerLevelHigh, comes back.
        alarm.setAlarmAlias("Plant");
        rows = alarm.getAlarmsForTree();
        assertTrue(rows.next());
        assertEquals("BoilerLevelHigh", rows.getString("AlarmAlias"));
        assertFalse(rows.next());
        alarm.dispose();

        rows = alarm.getAllAlarms();
        assertTrue(rows.next());
        assertEquals("BoilerLevelHigh", rows.getString("AlarmAlias"));
        alarm.dispose();

        // Lookup by an alias with an apostrophe must find the row inserted with a doubled quote.
        sql("INSERT INTO alarms VALUES (9002,'Boiler''s level','',9001)");
        alarm.setAlarmAlias("Boiler's level");
        rows = alarm.getAlarms();
        assertTrue(rows.next());
        assertEquals(9002, rows.getInt("AlarmID"));
        alarm.dispose();
    }

    @Test
    public void databaseUrlFollowsTheDatabaseNumber() {
        DBConnection connection = DBConnection.getInstance();
        // The last argument picks the URL form: 1 jTDS SQL Server, 2 MySQL, 3 Oracle thin, 4
        // PostgreSQL; user and password never appear in the URL.
        assertEquals("jdbc:jtds:sqlserver://db:1433/plant", connection.getDBURL("sqlserver", "db", "1433", "u", "p", "plant", 1));
        assertEquals("jdbc:mysql://db:3306/plant", connection.getDBURL("mysql", "db", "3306", "u", "p", "plant", 2));
        assertEquals("jdbc:oracle:thin:@db:1521/plant", connection.getDBURL("oracle", "db", "1521", "u", "p", "plant", 3));
        assertEquals("jdbc:postgresql://db:5432/plant", connection.getDBURL("postgresql", "db", "5432", "u", "p", "plant", 4));
    }

    @Test
    public void primaryKeyFollowsTheLastRowOrStartsAtOne() {
        DBConnection connection = DBConnection.getInstance();
        // With no rows the next key is 1; over all alarms it is one above the ID of the last row,
        // 9001, giving 9002.
        connection.createPreparedStatements("select * from alarms where AlarmID < 0");
        assertEquals(1, connection.autoGenratePrimaryKey());
        connection.createPreparedStatements("select * from alarms");
        assertEquals(9002, connection.autoGenratePrimaryKey());
        // a failed key query gives no key, not the last one
        connection.createPreparedStatements("select * from nosuchtable");
        assertEquals(0, connection.autoGenratePrimaryKey());
        connection.closeConnection();
    }
}
