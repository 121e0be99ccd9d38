#!/usr/bin/env bash
# Prepares this machine for the tests and the web app: the /tomcat/ settings,
# the /opt/... folders that the code's fixed paths name.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)

mkdir -p /tomcat
cp -r "$here"/conf/tomcat/* /tomcat/

mkdir -p /opt/apache-tomcat1/webapps/log/log \
         /opt/application_storage/storage_box/esigndemo \
         /opt/tempfiles
# the e-sign app is served from the folder its handlers name
ln -sfn "$here/002_com/src/main/webapp" /opt/apache-tomcat1/webapps/esignDemo
