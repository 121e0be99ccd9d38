#!/usr/bin/env bash
# Prepares this machine for the tests and the web app (run as root): the /tomcat/ settings,
# the /opt/... folders that the code's fixed paths name, and MariaDB with conf/sql/mariadb.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)

mkdir -p /tomcat
cp -r "$here"/conf/tomcat/* /tomcat/

mkdir -p /opt/apache-tomcat1/webapps/log/log \
         /opt/application_storage/storage_box/esigndemo \
         /opt/apache-tomcat1/webapps/finstudio/log \
         /opt/apache-tomcat1/webapps/ecommunication/log \
         /opt/apache-tomcat1/webapps/ldap /opt/apache-tomcat1/webapps/acl/log /ldap \
         /opt/application_storage/temp_files/esigndemo
# the e-sign app is served from the folder its handlers name
ln -sfn "$here/src/main/webapp" /opt/apache-tomcat1/webapps/esignDemo

# MariaDB for the MySQL aliases of connections.xml
if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb -e "select 1" >/dev/null 2>&1 || service mariadb start >/dev/null
for f in "$here"/conf/sql/mariadb/*.sql; do
    mariadb < "$f"
done

# a certificate made on this machine for the HTTPS reCAPTCHA stand-in, and a trust store with it
tls=/opt/stub-tls
if [ ! -f $tls/truststore.p12 ]; then
    mkdir -p $tls
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -dname "CN=www.google.com" \
        -ext "SAN=dns:www.google.com" -validity 3650 -storetype PKCS12 \
        -keystore $tls/server.p12 -storepass changeit -keypass changeit
    keytool -exportcert -alias stub -keystore $tls/server.p12 -storepass changeit -file $tls/stub.crt
    keytool -importcert -noprompt -alias stub -file $tls/stub.crt -storetype PKCS12 \
        -keystore $tls/truststore.p12 -storepass changeit
fi
