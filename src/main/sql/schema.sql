-- Database of the VE (PostgreSQL). bin/db creates a database from this file.
-- Monitoring history is written by the product's archive agent, which is not part of this program.

-- DB2 functions that the SQL of the VE calls
create function year(timestamptz) returns integer as $$ select extract(year from $1)::integer $$ language sql immutable;
create function month(timestamptz) returns integer as $$ select extract(month from $1)::integer $$ language sql immutable;
create function day(timestamptz) returns integer as $$ select extract(day from $1)::integer $$ language sql immutable;
create function dayofyear(timestamptz) returns integer as $$ select extract(doy from $1)::integer $$ language sql immutable;
-- 1 = Sunday
create function dayofweek(timestamptz) returns integer as $$ select extract(dow from $1)::integer + 1 $$ language sql immutable;
-- weeks start on Sunday; the week of 1 January is week 1
create function week(timestamptz) returns integer as $$
  select (extract(doy from $1)::integer + extract(dow from date_trunc('year', $1))::integer - 1) / 7 + 1
$$ language sql immutable;
create function hour(timestamptz) returns integer as $$ select extract(hour from $1)::integer $$ language sql immutable;
create function minute(timestamptz) returns integer as $$ select extract(minute from $1)::integer $$ language sql immutable;
create function double(double precision) returns double precision as $$ select $1 $$ language sql immutable;

-- key generator (SequenceGen): the next key of each table
create table SEQUENCE_GEN (
  TABLENAME varchar(64) not null primary key,
  NEXTKEY integer not null
);

-- accounts, roles and functions
create table ROLES (
  ROLEID integer not null primary key,
  ROLE varchar(64) not null unique
);
create table FGROUPS (
  FGROUPID integer not null primary key,
  FGROUPNAME varchar(64) not null
);
-- FUNCTION: a named right, or the path of a page
create table FUNCTIONS (
  FUNCTIONID integer not null primary key,
  FUNCTION varchar(128) not null unique,
  DESCRIPTION varchar(128) not null,
  FGROUPID integer not null references FGROUPS
);
create table MAP_RO_FU (
  ROLEID integer not null references ROLES,
  FUNCTIONID integer not null references FUNCTIONS,
  primary key (ROLEID, FUNCTIONID)
);
-- PASSWORD: SHA-256 of the password, in hexadecimal
create table USERS (
  USERID integer not null primary key,
  USERNAME varchar(64) not null unique,
  PASSWORD varchar(64),
  FIRSTNAME varchar(64) default '' not null,
  LASTNAME varchar(64) default '' not null,
  STATUS varchar(16) default 'active' not null,
  EXT_USER varchar(256) default '' not null,
  DATE_CREATED timestamp default current_timestamp not null,
  DATE_UPDATED timestamp default current_timestamp not null,
  EMAIL varchar(128) default '' not null,
  CUSTOM1 varchar(256) default '' not null,
  CUSTOM2 varchar(256) default '' not null,
  CUSTOM3 varchar(256) default '' not null,
  ROLEID integer not null references ROLES,
  DEFAULTPAGE varchar(256) default '' not null,
  GROUPID varchar(32) default '' not null,
  SERVERID varchar(64) default '' not null,
  PORTALID varchar(64) default '' not null,
  CURRENTLOCALE varchar(16) default 'en' not null
);
create table ACCOUNT_PROPERTIES (
  USERID integer not null references USERS,
  NAME varchar(128) not null,
  PVALUE varchar(1024),
  primary key (USERID, NAME)
);
create table NODE_PROPERTIES (
  NODENAME varchar(256) not null,
  NAME varchar(128) not null,
  PVALUE varchar(1024),
  primary key (NODENAME, NAME)
);
-- servers (data collectors) and server groups
-- SERVERS.PROBEID, CONTROLLERID: the generic ids of the collector; PROPERTIES: java.util.Properties XML
create table SERVERS (
  SERVERID integer not null primary key,
  PROBEID varchar(128) not null,
  CONTROLLERID varchar(128) not null,
  ADMIN_SERVER varchar(256) default '' not null,
  APP_SERVER varchar(256) default '' not null,
  PORT_NUMBER varchar(16) default '' not null,
  PLATFORM varchar(32) default '' not null,
  IP_ADDRESS varchar(64) default '' not null,
  APPS_PLATFORM varchar(32) default '' not null,
  APPS_VERSION varchar(32) default '' not null,
  MAX_HEAP_SIZE integer default 0 not null,
  MIN_HEAP_SIZE integer default 0 not null,
  ISPORTAL integer default 0 not null,
  DCVERSION varchar(32) default '' not null,
  PROPERTIES text default '' not null,
  ISCONFIGURED integer default 1 not null,
  CONFIGID integer default 0 not null
);
-- PORTAL_PROPERTIES: java.util.Properties XML
create table GROUPS (
  GROUPID integer not null primary key,
  GROUPNAME varchar(128) not null unique,
  DESCRIPTION varchar(512) default '' not null,
  THRESHOLD1 integer default 25 not null,
  THRESHOLD2 integer default 50 not null,
  BASELINE_DURATION integer default 7 not null,
  BASELINE_START bigint default 1009872000000 not null,
  BASELINE_END bigint default 1009872000000 not null,
  BASELINE_RT integer default 1000 not null,
  BASELINE_TYPE integer default 3 not null,
  SCHEDULE varchar(64) default '' not null,
  L1_SAMPLING_RATE integer default -1 not null,
  L2_SAMPLING_RATE integer default -1 not null,
  L3_SAMPLING_RATE integer default -1 not null,
  PORTAL_PROPERTIES text default '' not null
);
-- server groups granted to accounts, and the servers of each group
create table MAP_US_GR (
  USERID integer not null references USERS,
  GROUPID integer not null references GROUPS,
  primary key (USERID, GROUPID)
);
create table MAP_GR_SE (
  GROUPID integer not null references GROUPS,
  SERVERID integer not null references SERVERS,
  primary key (GROUPID, SERVERID)
);

-- saved report definitions
create table REPORTDEF (
  ID integer not null primary key,
  NAME varchar(128) not null,
  REPORTTYPE integer not null,
  GROUPID integer,
  SERVERID integer,
  OWNERID integer not null,
  DATECREATED timestamp default current_timestamp not null,
  PROPERTIES text,
  SCHEDULED smallint default 0 not null,
  STATUS varchar(16)
);

-- seed rows of an installed product
insert into ROLES values (1, 'Administrator'), (2, 'Operator'), (3, 'Regular');
insert into FGROUPS values (1, 'administration'), (2, 'problemDetermination'), (3, 'resourceAnalysis');
insert into FUNCTIONS values
  (1, 'adminRole', 'adminRoleDesc', 1),
  (2, 'adminGroup', 'adminGroupDesc', 1),
  (3, 'changeThread', 'changeThreadDesc', 2),
  (4, 'operateThread', 'operateThreadDesc', 2),
  (5, '/memory/wizard1', 'memoryWizardDesc', 2),
  (6, '/sra/portal', 'sraPortalDesc', 3);
insert into MAP_RO_FU values
  (1, 1), (1, 2), (1, 3), (1, 4), (1, 5), (1, 6),
  (2, 2), (2, 3), (2, 4), (2, 5), (2, 6),
  (3, 6);
insert into USERS (USERID, USERNAME, PASSWORD, FIRSTNAME, LASTNAME, ROLEID)
  values (1, 'admin', encode(sha256('admin'::bytea), 'hex'), 'System', 'Administrator', 1);
insert into SEQUENCE_GEN values ('USERS', 2), ('ROLES', 4);

-- web-server overview: the history of the web servers, written by the polling agent
create table WEBSERVERCHARTDATA (
  SERVERID integer not null,
  CURRENTTIME timestamp not null,
  REQPERSEC integer,
  BYTESPERSEC integer,
  BYTESPERREQ integer,
  IP_HOST varchar(255),
  PORT integer
);

-- reports: the monitoring records the reports read, written by the archive agent.
-- TEXTSTRING: the texts (names, URLs, SQL, user names) the records refer to by id
create table TEXTSTRING (
  ID integer not null primary key,
  TEXTSTRING varchar(4000) not null
);
-- PROBES: the data collectors that wrote records; PROBEID = SERVERS.PROBEID
create table PROBES (
  ID integer not null primary key,
  PROBEID varchar(128) not null
);
-- REQUEST: a request (ENTRY_SEQ 0; 1 for IMS) and its nested requests (same REQUEST_ID, later
-- ENTRY_SEQ; REQUEST_TYPE 5 and 21 are SQL calls). TOP_*: the request that holds a nested one;
-- PAR_*: the method that made it. *_ID: TEXTSTRING ids. Times and clocks in microseconds.
create table REQUEST (
  REQUEST_ID integer not null,
  ENTRY_SEQ integer not null,
  EXIT_SEQ integer default 0 not null,
  REQUEST_TYPE integer not null,
  IMSMESSAGETYPE integer default 0 not null,
  APPNAME_ID integer default 0 not null,
  REQUESTNAME_ID integer default 0 not null,
  URL_ID integer default 0 not null,
  TOP_RN_ID integer default 0 not null,
  TOP_AN_ID integer default 0 not null,
  TOP_RTYPE integer default 0 not null,
  PAR_CN_ID integer default 0 not null,
  PAR_MN_ID integer default 0 not null,
  ADDITIONAL_INFO integer default 0 not null,
  SQL_CALL integer default 0 not null,
  PROBEID integer not null,
  START_TIME timestamp not null,
  END_TIME timestamp not null,
  RESPONSE_TIME bigint default 0 not null,
  CPU_TIME bigint default 0 not null,
  ENTRY_CLOCK bigint default 0 not null,
  EXIT_CLOCK bigint default 0 not null,
  ENTRY_CPU bigint default 0 not null,
  EXIT_CPU bigint default 0 not null,
  CLEARED_SAMPLING integer default 1 not null,
  primary key (REQUEST_ID, ENTRY_SEQ)
);
-- METHOD: a method call within a request
create table METHOD (
  REQUEST_ID integer not null,
  ENTRY_SEQ integer not null,
  EXIT_SEQ integer default 0 not null,
  CLASSNAME_ID integer not null,
  METHODNAME_ID integer not null,
  TOP_RN_ID integer default 0 not null,
  TOP_AN_ID integer default 0 not null,
  TOP_RTYPE integer default 0 not null,
  PROBEID integer not null,
  START_TIME timestamp not null,
  RESPONSE_TIME bigint default 0 not null,
  CPU_TIME bigint default 0 not null,
  ENTRY_CLOCK bigint default 0 not null,
  EXIT_CLOCK bigint default 0 not null,
  ENTRY_CPU bigint default 0 not null,
  EXIT_CPU bigint default 0 not null,
  primary key (REQUEST_ID, ENTRY_SEQ)
);
-- SERVERSTATS: availability samples of the collectors (STATUS > 0: up); the SQL names the time
-- column a0.CURRENT_TIME, which PostgreSQL reads as current_time
create table SERVERSTATS (
  "current_time" timestamp not null,
  STATUS integer not null,
  PROBE_ID integer not null
);
