#!/usr/bin/env bash
# Builds every module and starts the EAMS host stand-in with all of them: http://localhost:8080/
# Settings: -Deams.port=PORT, -Deams.db.url=JDBC_URL (default: the H2 file database data/eams).
set -e
cd "$(dirname "$0")"
# each module's runtime classpath (the libraries a module uses beside the host's) goes to its target/classpath.txt
mvn -q -B package dependency:build-classpath -DskipTests -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
exec java "$@" -cp "stubs/target/classes:$(ls -d [0-9][0-9][0-9]_*/target/classes | tr '\n' ':')$(for f in stubs/target/classpath.txt [0-9][0-9][0-9]_*/target/classpath.txt; do cat $f; echo -n :; done)" com.ekingstar.eams.host.Launcher
