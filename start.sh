#!/usr/bin/env bash
# Builds every module and starts the EAMS host stand-in with all of them: http://localhost:8080/
# Settings: -Deams.port=PORT, -Deams.db.url=JDBC_URL (default: the H2 file database data/eams).
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B -f stubs/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java "$@" -cp "stubs/target/classes:$(ls -d [0-9][0-9][0-9]_*/target/classes | tr '\n' ':')$(cat stubs/target/classpath.txt)" com.ekingstar.eams.host.Launcher
