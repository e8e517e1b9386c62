#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, stubs/ and the R that aapt makes) in one javac run, outside
# the build's list of parts, and prints the compile errors per package, most first, then the total.
set -eu
cd "$(dirname "$0")/.."
mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
out=target/whole-tree
rm -rf "$out" && mkdir -p "$out/classes"
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > "$out/sources.txt" || true
javac -proc:none -nowarn -XDshould-stop.ifError=FLOW -encoding UTF-8 -Xmaxerrs 1000000 -d "$out/classes" \
  -cp "$(cat target/classpath.txt)" @"$out/sources.txt" > "$out/errors.txt" 2>&1 || true
grep -E '^[^ ]+\.java:[0-9]+: error:' "$out/errors.txt" | sed -E 's|^(src/main/java/\|stubs/)?||; s|/[^/]+\.java:.*||; s|/|.|g' |
  sort | uniq -c | sort -rn
printf '%s errors in all (full list: %s)\n' "$(grep -cE '^[^ ]+\.java:[0-9]+: error:' "$out/errors.txt" || true)" "$out/errors.txt"
