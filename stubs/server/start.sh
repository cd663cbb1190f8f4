#!/bin/bash
# Starts the stand-in server (StubServer.java) in the background unless 127.0.0.1:443 already answers.
# Usage: start.sh [keystore, default target/stub.jks] [data dir, default target/stub-data (copied from stubs/data)]
# Paths are relative to the project root; the log goes to target/stub-server.log and the pid of a
# server it starts to target/stub-server.pid.
cd "$(dirname "$0")/../.." || exit 1
KS=${1:-target/stub.jks}; D=${2:-target/stub-data}
up() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
up && exit 0
bash stubs/server/keystore.sh "$KS" || exit 1
[ -d "$D" ] || { mkdir -p "$(dirname "$D")" && cp -r stubs/data "$D"; } || exit 1
mkdir -p target
nohup java stubs/server/StubServer.java "$D" "$KS" changeit >>target/stub-server.log 2>&1 </dev/null &
echo $! >target/stub-server.pid
for i in $(seq 60); do up && exit 0; sleep 0.5; done
echo "stand-in server did not start, see target/stub-server.log" >&2; exit 1
