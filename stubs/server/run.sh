#!/bin/bash
# Stands in for the app's server: makes cert/trust/hosts, starts the replacement on 127.0.0.1:443, runs "$@", stops it.
set -e
cd "$(dirname "$0")/../.."
D=target/server
mkdir -p $D
# one server per machine (port 443): concurrent runs wait their turn
exec 9>/tmp/app-server-443.lock
flock -w 1800 9 || { echo "port 443 busy (lock /tmp/app-server-443.lock)" >&2; exit 1; }
NAMES=$( (grep -rhoE '[a-zA-Z0-9.-]+\.example' src stubs 2>/dev/null || true) | tr A-Z a-z | grep -E '^[a-z0-9]' | sort -u | tr '\n' ' ')
if [ ! -f $D/server.p12 ] || [ "$(cat $D/names 2>/dev/null)" != "$NAMES" ]; then
  rm -f $D/server.p12 $D/trust.p12
  SAN=$(for n in $NAMES localhost; do printf 'dns:%s,' $n; done)ip:127.0.0.1
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$SAN" \
    -keystore $D/server.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias server -keystore $D/server.p12 -storepass changeit -file $D/server.pem >/dev/null 2>&1
  keytool -importcert -noprompt -alias server -file $D/server.pem -keystore $D/trust.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  echo "127.0.0.1 $NAMES localhost" > $D/hosts
  echo "$NAMES" > $D/names
fi
JAR=$D/build/app-server-stub-1.jar
if [ ! -f $JAR ] || [ -n "$(find stubs/server -newer $JAR -type f)" ]; then
  B="-B -q -f stubs/server/pom.xml package dependency:build-classpath -Dmdep.outputFile=$PWD/$D/cp.txt"
  mvn -o $B -Dstyle.color=never >/dev/null 2>&1 || mvn $B -Dstyle.color=never
fi
java -cp "$JAR:$(cat $D/cp.txt)" Server $D/server.p12 stubs/server/places.txt src/main/res/values \
  > $D/server.log 2>&1 &
PID=$!
stop() { kill $PID 2>/dev/null; wait $PID 2>/dev/null; }
for i in $(seq 120); do
  kill -0 $PID 2>/dev/null || { echo "server failed, see $D/server.log" >&2; tail -20 $D/server.log >&2; exit 1; }
  [ $i = 120 ] && { echo "server did not answer" >&2; stop; exit 1; }
  curl -s -o /dev/null --cacert $D/server.pem --resolve www.app-host.example:443:127.0.0.1 https://www.app-host.example/ && break
  sleep 0.5
done
set +e
"$@"
RC=$?
stop
exit $RC
