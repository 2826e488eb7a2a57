#!/usr/bin/env bash
# Developer check: runs Maven on a private copy of the tree (/tmp/wt-NAME), so parallel runs don't share
# target/. Usage: bash build/try.sh NAME [maven args, e.g. -Dtest=StartTest]. Log: /tmp/wt-NAME.log
set -uo pipefail
cd "$(dirname "$0")/.."
NAME=$1; shift
mkdir -p /tmp/wt-$NAME
rsync -a --delete --exclude target --exclude .git ./ /tmp/wt-$NAME/
cd /tmp/wt-$NAME && mvn -B -o test "$@" > /tmp/wt-$NAME.log 2>&1
rc=$?
grep -E "Tests run:|FAIL|ERROR\]" /tmp/wt-$NAME.log | grep -v "^\[ERROR\] *$" | head -40
echo "exit $rc (log /tmp/wt-$NAME.log)"
exit $rc
