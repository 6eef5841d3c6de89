#!/bin/bash
# Unzips the classes.jar (and any libs/*.jar) of each AAR in $1 into the class folder $2.
set -e
aars=$1; out=$2
mkdir -p "$out"
tmp=$(mktemp -d)
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  rm -rf "$tmp"/*
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
done
rm -rf "$tmp" "$out/META-INF"
