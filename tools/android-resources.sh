#!/usr/bin/env bash
# Called by Maven (generate-sources) after it copied every AAR to target/aar-files.
# Unpacks each AAR: its classes.jar goes into target/classes, its res/ to aapt. aapt then makes
# R for the app and every library package, and target/resources.apk, which Robolectric reads as
# the app's binary resources.
set -euo pipefail
out=target
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res_args=() packages=()
for aar in "$out"/aar-files/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
done
# the car library's own strings sit in src/main/res and are reached through com.galmero.common.R
packages+=(com.galmero.common)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.apk"
