#!/usr/bin/env bash
# Developer check: compiles the whole tree with javac into /tmp/check-NAME (never target/), errors to
# /tmp/check-NAME.log, and prints error counts per file. Needs target/cp.txt and target/classes from a
# `mvn generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` run.
set -uo pipefail
cd "$(dirname "$0")/.."
NAME=${1:-dev}
OUT=/tmp/check-$NAME
rm -rf "$OUT" && mkdir -p "$OUT"
find src/main/java stubs target/generated-sources/r -name '*.java' > "$OUT.files"
javac --release 8 -nowarn -XDshould-stop.ifError=FLOW -encoding UTF-8 -Xmaxerrs 100000 -d "$OUT" -s "$OUT" \
  -cp "target/classes:$(cat target/cp.txt)" \
  -processorpath "$HOME/.m2/repository/com/github/bumptech/glide/compiler/4.16.0/compiler-4.16.0.jar" \
  @"$OUT.files" > "$OUT.log" 2>&1
echo "exit $?; errors: $(grep -c ': error:' "$OUT.log")"
grep -oE '^[^ ]+\.java:[0-9]+: error' "$OUT.log" | sed -E 's/:[0-9]+: error//' | sort | uniq -c | sort -rn | head -${2:-40}
