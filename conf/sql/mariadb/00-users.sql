-- The login of the MySQL aliases in conf/tomcat/connections.xml.
CREATE USER IF NOT EXISTS 'finuser'@'localhost' IDENTIFIED BY 'finpass';
CREATE USER IF NOT EXISTS 'finuser'@'127.0.0.1' IDENTIFIED BY 'finpass';
GRANT ALL PRIVILEGES ON *.* TO 'finuser'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO 'finuser'@'127.0.0.1';
CREATE DATABASE IF NOT EXISTS registration;
