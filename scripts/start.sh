#!/usr/bin/env bash
# Starts the app: builds it, starts the stub web services on 127.0.0.1:$PORT (default 8765), then
# runs the app under Robolectric (src/test/java/com/syvadex/drivewise/AppStart.java), which prints
# the screens it reaches. The server stops when the script ends.
# Usage: [PORT=8765] scripts/start.sh [more Maven options, e.g. -Dstart.user=... -Dstart.password=...]
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8765}
server=http://127.0.0.1:$PORT
mkdir -p target
classpath=target/start-classpath.txt
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=$classpath -Ddrivewise.server=$server

java -cp "target/classes:$(cat $classpath)" stubserver.StubServer "$PORT" stubs/seed.json > target/stub-server.log 2>&1 &
server_pid=$!
trap 'kill $server_pid 2>/dev/null && wait $server_pid 2>/dev/null || true' EXIT
for i in $(seq 1 100); do
    if (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
        break
    fi
    if ! kill -0 $server_pid 2>/dev/null || [ "$i" = 100 ]; then
        echo "The stub server did not start:" >&2
        cat target/stub-server.log >&2
        exit 1
    fi
    sleep 0.1
done
cat target/stub-server.log

mvn -q test -Dtest=AppStart -Ddrivewise.server=$server -Dsurefire.failIfNoSpecifiedTests=false "$@"
