-- Tables of the alias njindiainvest_online.
DROP DATABASE IF EXISTS njindiainvest;
CREATE DATABASE njindiainvest;
USE njindiainvest;

CREATE TABLE BANK_MAST (BANKCODE VARCHAR(10) PRIMARY KEY, BANKNAME VARCHAR(100), BANKTYPE VARCHAR(10));
INSERT INTO BANK_MAST VALUES ('B2', 'state bank', 'PSU'), ('B1', 'Axis Bank', 'PVT'), ('B3', 'Union Bank', 'PSU');

CREATE TABLE EXCHANGE_MST (EX_CODE VARCHAR(10) PRIMARY KEY, EX_NAME VARCHAR(100));
INSERT INTO EXCHANGE_MST VALUES ('NSE', 'National Stock Exchange'), ('BSE', 'Bombay Stock Exchange');
