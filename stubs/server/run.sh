#!/usr/bin/env bash
# Stand-in for the maker's servers: compiles stubs/server into /tmp/shinecon-stub/classes and runs it in the foreground
# on 127.0.0.1:80 (http) and :443 (https).
#   bash stubs/server/run.sh            start (does nothing when something already listens on 80 or 443)
#   bash stubs/server/run.sh --wait 60  wait up to 60 s until both ports accept
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
WORK=/tmp/shinecon-stub

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if [ "${1:-}" = "--wait" ]; then
    for _ in $(seq "${2:-60}"); do
        if port_open 80 && port_open 443; then echo "stub server: ports 80 and 443 accept"; exit 0; fi
        sleep 1
    done
    echo "stub server: ports 80 and 443 did not open within ${2:-60} s" >&2
    exit 1
fi

if port_open 80 || port_open 443; then
    echo "stub server: something already listens on 127.0.0.1:80 or :443; not starting another"
    exit 0
fi

GSON_VERSION=2.10.1
REPO="${MAVEN_REPO:-$HOME/.m2/repository}"
GSON="$REPO/com/google/code/gson/gson/$GSON_VERSION/gson-$GSON_VERSION.jar"
if [ ! -f "$GSON" ]; then
    GSON="$WORK/lib/gson-$GSON_VERSION.jar"
    [ -f "$GSON" ] || mvn -q dependency:copy -Dartifact="com.google.code.gson:gson:$GSON_VERSION" -DoutputDirectory="$WORK/lib"
fi

rm -rf "$WORK/classes"
mkdir -p "$WORK/classes"
find "$HERE/src" -name '*.java' > "$WORK/sources.txt"
javac -encoding UTF-8 -nowarn -d "$WORK/classes" -cp "$GSON" @"$WORK/sources.txt"
exec java -cp "$WORK/classes:$GSON" stubserver.StubServer "$HERE"
