#!/usr/bin/env bash
# Recomputes build/kept-out.txt: starts from an empty list and, from a clean target/classes each
# round, adds every file that a compile error names, until the build passes.
set -uo pipefail
cd "$(dirname "$0")/.."
: > build/kept-out.txt
for round in $(seq 1 80); do
  rm -rf target/classes
  log=target/kept-out-round.log
  mkdir -p target
  if mvn -B -o compile > $log 2>&1; then
    echo "build passes after $round rounds; $(wc -l < build/kept-out.txt) files kept out"
    exit 0
  fi
  failing=$( { grep -E '^\[ERROR\] file://' $log | grep -oE 'target/src-build/[^:]+\.kt';
               grep -oE '^\[ERROR\] /[^ ]*/target/src-build/[^:]+\.java' $log; } |
             sed 's#.*target/src-build/##' | sort -u)
  if [ -z "$failing" ]; then
    echo "the build fails without naming a source file:"; grep ERROR $log | head; exit 1
  fi
  { cat build/kept-out.txt; echo "$failing"; } | sed '/^$/d' | sort -u > target/kept-out.new
  mv target/kept-out.new build/kept-out.txt
done
exit 1
