#!/usr/bin/env bash
# Developer check: runs Maven on a private copy of the tree (/tmp/wt-NAME) in a network namespace of its
# own (its own 127.0.0.1), so parallel runs share neither target/ nor the stand-ins' ports.
# Usage: bash build/try.sh NAME [maven args]. With -Dtest=A,B only those test classes (and the test
# helpers, files not named *Test.java) are compiled. Log: /tmp/wt-NAME.log
set -uo pipefail
cd "$(dirname "$0")/.."
NAME=$1; shift
mkdir -p /tmp/wt-$NAME
find /tmp/wt-$NAME -mindepth 1 -maxdepth 1 ! -name target -exec rm -rf {} +
tar --exclude=./target --exclude=./.git -cf - . | tar -xf - -C /tmp/wt-$NAME
for arg in "$@"; do
  case "$arg" in -Dtest=*)
    keep=$(echo "${arg#-Dtest=}" | tr ',+' '\n\n' | sed 's/#.*//')
    find /tmp/wt-$NAME/src/test/java -name '*Test.java' | while read -r f; do
      echo "$keep" | grep -qx "$(basename "$f" .java)" || rm "$f"
    done;;
  esac
done
cd /tmp/wt-$NAME && unshare -rn sh -c 'ip link set lo up; exec "$@"' sh mvn -B -o test "$@" > /tmp/wt-$NAME.log 2>&1
rc=$?
grep -E "Tests run:|FAIL|ERROR\]" /tmp/wt-$NAME.log | grep -v "^\[ERROR\] *$" | head -40
echo "exit $rc (log /tmp/wt-$NAME.log)"
exit $rc
