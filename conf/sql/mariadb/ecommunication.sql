-- Tables of the alias ecommunication_offline that CommonCaptionUtility reads: the caption tree,
-- its contents, the partner filters and the product rows of brokers (registration) and employees
-- (NJHR, created by acl.sql). A small tree for project 1, module 1.
DROP DATABASE IF EXISTS ecommunication;
CREATE DATABASE ecommunication;
USE ecommunication;

CREATE TABLE CAPTION_MST (CAP_ID INT PRIMARY KEY, CAPTION VARCHAR(200), DISP_ALL CHAR(1), PROJECT_ID INT, MODULE_ID INT,
    PROD_ID INT, TAB_ID INT, PAR_CAP_ID INT, STATUS CHAR(1), DISP_ORDER INT, LEVEL INT);
CREATE TABLE CONTENT_MST (CNT_ID INT PRIMARY KEY, CAP_ID INT, FILE_NAME VARCHAR(200), CNT_NAME VARCHAR(200), CNT_DESC VARCHAR(500),
    MODIFIED_DATE DATETIME, START_DATE DATE, END_DATE DATE, STATUS CHAR(1), DISP_ORDER INT);
CREATE TABLE CAPTION_FILTER (CAP_ID INT, FILTER_TYPE VARCHAR(20), FILTER_CODE VARCHAR(20));
CREATE TABLE IF NOT EXISTS registration.PATN_PROD (GRPCODE VARCHAR(20), PROD_ID VARCHAR(20), ACTIVATION INT);
CREATE TABLE IF NOT EXISTS NJHR.EMP_PROD (EMP_CODE VARCHAR(20), PROD_ID VARCHAR(20), ACTIVATION INT);
DELETE FROM registration.PATN_PROD;
DELETE FROM NJHR.EMP_PROD;

-- Forms (for all) > Sub Forms; Partner Circulars only for partners with product MF
INSERT INTO CAPTION_MST VALUES (1, 'Forms', 'y', 1, 1, NULL, NULL, 0, 'Y', 1, 1),
    (2, 'Partner Circulars', 'n', 1, 1, NULL, NULL, 0, 'Y', 2, 1),
    (3, 'Sub Forms', 'y', 1, 1, NULL, NULL, 1, 'Y', 1, 2);
INSERT INTO CONTENT_MST VALUES
    (10, 3, 'account.opening.pdf', 'Account Opening', 'How to open an account', NOW(), '2020-01-01', NULL, 'Y', 1),
    (11, 2, 'circular.doc', 'MF Circular', NULL, NOW(), '2020-01-01', NULL, 'Y', 1),
    (12, 3, NULL, 'KYC Note', 'Bring an ID', '2020-01-01', '2020-01-01', NULL, 'Y', 1),
    (13, 3, 'old.pdf', 'Expired Form', NULL, '2020-01-01', '2020-01-01', '2020-12-31', 'Y', 2);
INSERT INTO CAPTION_FILTER VALUES (2, 'PROD_ID', 'MF');
INSERT INTO registration.PATN_PROD VALUES ('B001', 'MF', 1), ('B002', 'EQ', 1);
