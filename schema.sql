-- Database, user and tables of the tag browser, as OpenControl.txt names them.
-- MariaDB must run with lower_case_table_names=1: the given SQL writes Tag.TagID beside tag.
CREATE DATABASE IF NOT EXISTS opencontrol;
CREATE USER IF NOT EXISTS 'opencontrol'@'localhost' IDENTIFIED BY 'opencontrol';
GRANT ALL PRIVILEGES ON opencontrol.* TO 'opencontrol'@'localhost';
USE opencontrol;

CREATE TABLE IF NOT EXISTS opcserver (OPCID INT PRIMARY KEY, Alias VARCHAR(100), NodeAddress VARCHAR(100));
CREATE TABLE IF NOT EXISTS tag (TagID INT PRIMARY KEY, DAItemID VARCHAR(255), OPCID INT);
CREATE TABLE IF NOT EXISTS alarms (AlarmID INT PRIMARY KEY, AlarmAlias VARCHAR(100), Remarks VARCHAR(255), TagID INT);
CREATE TABLE IF NOT EXISTS alarmlimit (AlarmID INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS alarmdeviation (AlarmID INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS alarmrateofchange (AlarmID INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS alarmdigital (AlarmID INT PRIMARY KEY);
-- alarmsDB names the deviation table alarmdaviation in two of its queries
CREATE OR REPLACE VIEW alarmdaviation AS SELECT AlarmID FROM alarmdeviation;
CREATE TABLE IF NOT EXISTS script (scriptID INT PRIMARY KEY, Alias VARCHAR(100), code TEXT, Type INT);
