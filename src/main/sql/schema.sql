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
insert into ROLES values (1, 'Administrator'), (2, 'Operator'), (3, 'Regular'), (4, 'secure');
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
  values (1, 'admin', encode(sha256('admin'::bytea), 'hex'), 'System', 'Administrator', 1),
  -- secure.user.name with the role secure.role.name (ve.properties): the data collector security page
  (2, 'secure', encode(sha256('secure'::bytea), 'hex'), '', '', 4),
  -- the account of the web API (/webapi/*): its groups; it does not log in
  (3, 'bmuser', null, '', '', 3);
insert into SEQUENCE_GEN values ('USERS', 4), ('ROLES', 5);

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

-- traps and alerts ---------------------------------------------------------------
-- trap definitions; TRAPTYPE 0 server resource, 1 application (scoped by REQUESTFILTER, METHODFILTER, SQLFILTER)
create table TRAPDEF (
  TRAPDEFID integer not null primary key,
  USERID integer not null,
  TRAPNAME varchar(255) not null,
  TRAPDESCRIPTION varchar(1024),
  TRAPTYPE integer not null,
  TARGETTYPE integer not null,
  OPERATOR integer not null,
  CONDITIONVALUE varchar(255),
  REQUESTFILTER varchar(1024),
  METHODFILTER varchar(1024),
  SQLFILTER varchar(1024),
  EXCEPTIONFILTER varchar(1024),
  SUPPRESSIONTIME integer default 0 not null,
  SEVERITYLEVEL integer default 0 not null
);
-- the alerts of a trap; TIMEINTERVALUNIT 1 ms, 2 s, 4 min, 8 h, 16 days, 32 weeks
create table TRAPACTION (
  TRAPDEFID integer not null references TRAPDEF,
  ACTIONID integer not null,
  ACTIONTYPE integer not null,
  ALERTCOUNT integer not null,
  TIMEINTERVAL integer not null,
  TIMEINTERVALUNIT integer not null,
  SEVERITY integer not null,
  EMAILRECIPIENTS varchar(2048),
  primary key (TRAPDEFID, ACTIONID)
);
-- a trap activated on a server; DURATION in ms (0: no end), ITERATIONS (0: no limit)
create table TRAPACTIVATION (
  ACTIVATIONID varchar(64) not null primary key,
  TRAPDEFID integer not null references TRAPDEF,
  SERVERID integer not null,
  GROUPID integer not null,
  USERID integer not null,
  TIMESET timestamp not null,
  DURATION bigint default 0 not null,
  ITERATIONS integer default 0 not null,
  SUPPRESSIONTIME integer default 0 not null,
  STOPCOMPLETE integer default 0 not null,
  DEFAULTSET integer default 0 not null
);
-- the traps that fired, written by the data collectors; TRAPNAME stays when the trap is deleted
create table TRAPHISTORY (
  TRAPHISTORYID integer not null primary key,
  ACTIONTIME timestamp not null,
  TRAPDEFID integer not null,
  TRAPNAME varchar(255) not null,
  SERVERID integer not null,
  SERVERNAME varchar(255),
  APPSERVERNAME varchar(255),
  DISPLAYSERVERNAME varchar(255),
  PROBEINSTID varchar(255),
  SEVERITY integer default 0 not null,
  ACTIONTYPE integer default 0 not null,
  ACTIONNAME varchar(64),
  CPUTIME bigint default 0 not null,
  RESTIME bigint default 0 not null,
  METHODCOUNT integer default 0 not null,
  SUPPRESSED varchar(8),
  OFFENDINGVALUE varchar(1024),
  OFFENDINGCONTENT varchar(4000),
  NUMHITS integer default 0 not null,
  THREADDUMP text,
  UNCAUGHTSTACKTRACE text
);
create table TRAPHISTORYSTACK (
  TRAPHISTORYID integer not null references TRAPHISTORY,
  SEQ integer not null,
  FRAME varchar(2048),
  primary key (TRAPHISTORYID, SEQ)
);

-- enterprise overview: the history of each monitored JVM, a row a minute (written by the archive agent)
-- PROBEID: the full probe id "genericId.pid"; "current_time": the SQL names it m.CURRENT_TIME;
-- AVG_RES_TIME in ms, JVM_HEAP_SIZE in MB; DOYVALUE, HOURVALUE, MINUTEVALUE: parts of the time
create table MEMORY_DATA (
  PROBEID varchar(255) not null,
  "current_time" timestamp not null,
  AVG_RES_TIME integer default 0 not null,
  REQ_COUNT bigint default 0 not null,
  JVM_CPU integer default 0 not null,
  JVM_HEAP_SIZE integer default 0 not null,
  SESSION_COUNT integer default 0 not null,
  SYS_PAGE_RATE integer default 0 not null,
  DOYVALUE integer,
  HOURVALUE integer,
  MINUTEVALUE integer
);

-- data collector configuration: the configurations (a row named '' holds the MQ lists of the
-- configuration whose MQENABLED is its id; -1: no MQ); ids 1..11 are the default configurations
create table CONFIG (
  CONFIG_ID integer not null primary key,
  CONFIG_NAME varchar(128) default '' not null,
  EXCLUDE text default '' not null,
  EXCLUDE_OVERRIDE text default '' not null,
  MQENABLED integer default -1 not null
);
insert into CONFIG (CONFIG_ID, CONFIG_NAME)
  select n, 'default' || n from generate_series(1, 11) n;
insert into SEQUENCE_GEN values ('CONFIG', 12);

-- recent activity: the garbage collections of each monitored JVM, written by the archive agent
-- (PROBEID: the full probe id "probe.process"; DOYVALUE, HOURVALUE, MINUTEVALUE: parts of "current_time")
create table GC_DATA (
  PROBEID varchar(255) not null,
  "current_time" timestamp not null,
  GC_COUNT integer default 0 not null,
  TOTAL_GC_TIME bigint default 0 not null,
  AVG_HEAP_SIZE integer default 0 not null,
  DOYVALUE integer,
  HOURVALUE integer,
  MINUTEVALUE integer
);

-- thread dumps, heap, memory leaks
-- memory leak reports: a server (PROBEID "probeId.pid") watched for WAIT_TIME ms from TIME_STAMP
create table HEAP_REPORT (
  REPORTID varchar(32) not null primary key,
  PROBEID varchar(255) not null,
  TIME_STAMP timestamp not null,
  WAIT_TIME bigint not null
);
-- the two heap snapshots of a report, and their classes (HEAP_TYPE: 1 or 2), written by the data collector
create table HEAP_COMP (
  ID varchar(32) not null primary key,
  PROBEID varchar(255),
  HEAP1_TIME timestamp, HEAP1_SIZE bigint, HEAP1_OBJ bigint, HEAPCOMP1STATUS integer,
  HEAP2_TIME timestamp, HEAP2_SIZE bigint, HEAP2_OBJ bigint, HEAPCOMP2STATUS integer
);
create table HEAP_DATA (
  ID varchar(32) not null,
  HEAP_TYPE integer not null,
  CLASSNAME varchar(1024) not null,
  NUMBER_INST bigint,
  TOTAL_SIZE bigint
);

-- server and group overviews, portal ----------------------------------------------
-- the open problems of the servers (STATUS 4: closed), written by the problem center of the product
create table PROBLEM_CENTER (
  PROBEID varchar(255) not null,
  GROUPID integer,
  STATUS integer not null
);
-- the portal servers, a row a minute for each metric (GATEWAY_SERVLET, AUTHENTICATION,
-- MODEL_BUILDING, PORTAL_PAGES, AUTHORIZATION, PORTLETS, PAGE_LOADING) and, for PORTAL_PAGES and
-- PORTLETS, for each page or portlet by NAME (written by the archive agent); AVG_RES_TIME in ms
create table PORTAL_DATA (
  SERVERID integer not null,
  METRIC varchar(32) not null,
  NAME varchar(255) default '' not null,
  "current_time" timestamp not null,
  AVG_RES_TIME integer default 0 not null,
  REQ_COUNT bigint default 0 not null
);

-- support assistant, TEP launch -------------------------------------------------------
-- the address of the IBM Support Assistant of each account (VERSIONNUMBER: the ISA version, 'V3')
create table ISA_URL (
  HOSTNAME varchar(255) not null,
  PORTNUMBER integer not null,
  VERSIONNUMBER varchar(8) not null,
  USERID integer not null,
  primary key (VERSIONNUMBER, USERID)
);
-- the node name of each data collector (PROBEID: its generic id) in the Tivoli Enterprise Monitoring
-- Agent, written when the collector registers there
create table DC_IDENTITY_INFO (
  PROBEID varchar(128) not null primary key,
  TEMA_NODE_NAME varchar(255) not null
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

-- server resource analysis, daily statistics --------------------------------------
-- the daily statistics of the servers, written by the product's SMF daily collector: a report a
-- server a day (APP_SERVER_ID: SERVERS.PROBEID), with the EJB, servlet and transaction volumes
create table SMFDAILYSTATS (
  ID integer not null primary key,
  APP_SERVER_ID varchar(128) not null,
  POLL_TIME timestamp not null,
  EJB_VOL integer default 0 not null,
  SERVLET_VOL integer default 0 not null,
  TRANSACT_VOL integer default 0 not null
);
-- the XML of a report, in pieces joined in the order of SEQ: a tree of collections of values
--   <collection name="report">
--     <collection name="beanModule">                       a module (WS4SRHandler.moduleName)
--       <collection name="beanModule">                     the module's totals
--         <data name="beanModule.creates" value="12"/>     a value, "<module>.<statistic>", as shown
--       </collection>
--       <collection name="AccountBean">...</collection>    a resource: its values (and members)
--     </collection>
--   </collection>
create table SMFDAILYXML (
  ID integer not null references SMFDAILYSTATS on delete cascade,
  SEQ integer not null,
  XMLDATA text not null,
  primary key (ID, SEQ)
);
-- the business objects of the WBI servers (PROBEID: PROBES.ID): response times (ms) and
-- throughput of the last 5 minutes and of the last hour, kept by the archive agent
create table WBI_BO_VIEW (
  PROBEID integer not null,
  VERB varchar(255) not null,
  OBJECT varchar(255) not null,
  FIVEMIN_AVG_RESP_TIME bigint default 0 not null,
  FIVEMIN_THROUGHPUT bigint default 0 not null,
  ONEHOUR_AVG_RESP_TIME bigint default 0 not null,
  ONEHOUR_THROUGHPUT bigint default 0 not null
);

-- capacity reports: the samples of the archive agent that ASManagerBean pairs by time.
-- VOLUMESTAT: requests (REQ_COUNT) and their average response time of a probe (PROBES.ID) at a time;
-- PMISTATS: the resources of the server of a probe at a time (CPU %, memory, disk, network, pools,
-- sessions). The SQL names the time column v.CURRENT_TIME / p.CURRENT_TIME.
create table VOLUMESTAT (
  PROBEID integer not null,
  "current_time" timestamp not null,
  REQ_COUNT bigint default 0 not null,
  AVG_RES_TIME integer default 0 not null
);
create table PMISTATS (
  PROBE_ID integer not null,
  "current_time" timestamp not null,
  THREADPOOLACTIVECOUNT integer default 0 not null,
  DISKSPACE integer default 0 not null,
  DISKIO integer default 0 not null,
  PCT_POOL_USAGE integer default 0 not null,
  POOL_SIZE integer default 0 not null,
  JVM_CPU integer default 0 not null,
  JVM_MEM_USED integer default 0 not null,
  JVM_VIR_MEM integer default 0 not null,
  NUM_SESSIONS integer default 0 not null,
  SYSTEM_CPU integer default 0 not null,
  PHYSICALMEMORY integer default 0 not null,
  NETWORKIO integer default 0 not null
);
