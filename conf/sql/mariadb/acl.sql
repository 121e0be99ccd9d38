-- Tables of the alias acl_offline that obveren.ObveRen and prinovel.ACLAgent read
-- (databases ACL, WFM and NJHR), with the rows that decide access to the e-sign demo.
DROP DATABASE IF EXISTS ACL;
DROP DATABASE IF EXISTS WFM;
DROP DATABASE IF EXISTS NJHR;
CREATE DATABASE ACL;
CREATE DATABASE WFM;
CREATE DATABASE NJHR;

-- projects: a context path (domain) maps to a project id
CREATE TABLE WFM.PROJECT_MST (PRJ_ID INT PRIMARY KEY, DOMAIN_NAME VARCHAR(100), ISACTIVE CHAR(1));
CREATE TABLE WFM.PROJECT_DOMAIN_MST (PRJ_ID INT, DOMAIN_NAME VARCHAR(100));
-- pages (components) and the modules (menus) they belong to
CREATE TABLE WFM.COMPONENT_MST (COMPONENT_ID INT PRIMARY KEY, PRJ_ID INT, NAME VARCHAR(100));
CREATE TABLE WFM.MODULE_MST (MODULE_ID INT PRIMARY KEY, COMPONENT_ID INT);
CREATE TABLE WFM.MODULE_COMPONENT_MAP (MODULE_ID INT, COMPONENT_ID INT);

-- pages of a project that pass without a check ('ALL' for every page)
CREATE TABLE ACL.ACL_FILTER_SKIP (PROJECT_ID INT, TRANSACTION_NAME VARCHAR(100));
-- menus open to a session's acl_user_type
CREATE TABLE ACL.ACL_FILTER_USER_SKIP (ACL_USER_TYPE VARCHAR(50), MENU_ID INT);
-- the logged-in session of an employee or trainee (the session holds it Base64-encoded as "sid")
CREATE TABLE ACL.ACL_SESSION (MECODE VARCHAR(20), SID VARCHAR(100));
-- rights by position, by employee and by trainee, with their time windows
CREATE TABLE ACL.POS_PROJECT (POSCODE VARCHAR(20), PROJ_ID INT, IN_TIME TIME, OUT_TIME TIME);
CREATE TABLE ACL.POS_MENU (POSCODE VARCHAR(20), MENU_ID INT);
CREATE TABLE ACL.EMP_PROJECT (EMP_CODE VARCHAR(20), PROJ_ID INT, IN_TIME TIME, OUT_TIME TIME);
CREATE TABLE ACL.EMP_MENU (EMP_CODE VARCHAR(20), MENU_ID INT, COMP_ID INT);
CREATE TABLE ACL.TRAINEE_PROJECT (TRAINEE_CODE VARCHAR(20), PROJ_ID INT, IN_TIME TIME, OUT_TIME TIME);
CREATE TABLE ACL.TRAINEE_MENU (TRAINEE_CODE VARCHAR(20), MENU_ID INT, COMP_ID INT);
-- an employee's positions
CREATE TABLE NJHR.EMP_REPORT (EMP_CODE VARCHAR(20), POSCODE VARCHAR(20), ACTIVATION INT);

INSERT INTO WFM.PROJECT_MST VALUES (1, 'esignDemo', 'Y');
INSERT INTO WFM.COMPONENT_MST VALUES (10, 1, 'report.do'), (11, 1, 'admin.do');
INSERT INTO WFM.MODULE_MST VALUES (100, 10), (101, 11);

-- the demo's own pages pass the filter
INSERT INTO ACL.ACL_FILTER_SKIP VALUES (1, 'index.do'), (1, 'callPages.do'), (1, 'getEsignRequest.do'),
    (1, 'getEsignRequest1.do'), (1, 'getEsignRequest2.do'), (1, 'getEsignReponse.do'), (1, 'callEsingConsumer.do');
-- user type "partner" may open report.do
INSERT INTO ACL.ACL_FILTER_USER_SKIP VALUES ('partner', 100);

-- E001 (session id sess-e001, position MGR) may open report.do all day by position rights;
-- E002 (session id sess-e002, position CLK) has no rights
INSERT INTO ACL.ACL_SESSION VALUES ('E001', 'sess-e001'), ('E002', 'sess-e002');
INSERT INTO NJHR.EMP_REPORT VALUES ('E001', 'MGR', 1), ('E002', 'CLK', 1);
INSERT INTO ACL.POS_PROJECT VALUES ('MGR', 1, '00:00:00', '23:59:59');
INSERT INTO ACL.POS_MENU VALUES ('MGR', 100);
