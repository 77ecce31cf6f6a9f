#!/bin/bash
# The start: builds the app, starts the SDK server stand-in, launches UnityPlayerActivity in
# Robolectric and takes Unity's calls on standard input, one a line: `<method> <arg> ...`
# (stubs/host/com/unity3d/player/UnityConsole.java). Ends at end of input or on `quit`.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile dependency:build-classpath \
    -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/start.classpath):target/aar/monitor-classes" \
    com.unity3d.player.UnityConsole
