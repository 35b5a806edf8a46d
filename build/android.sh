#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by pom.xml in generate-sources:
# unpacks the AARs that copy-dependencies left in target/aar, links the resources with Debian's aapt
# into R classes and a resource APK (read by Robolectric), and builds the JNI stand-ins in stubs/native.
# Usage: build/android.sh <target dir> <java home>
set -euo pipefail
T=$1
JH=$2
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"

unpack() { # <aar> -> its folder under aar-x, resources rewritten into what aapt v1 reads
  local d=$T/aar-x/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
  fi
  echo "$d"
}

res=() pkgs=()
for f in "$T"/aar/main/*.aar; do
  d=$(unpack "$f")
  if [ ! -f "$d/.classes-unpacked" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
    touch "$d/.classes-unpacked"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for f in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$f")" ] && continue
  d=$(unpack "$f")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null
done

extra=$(printf '%s\n' com.chinaums.ui_utils com.chinaums.webview "${pkgs[@]}" | sort -u | paste -sd:)
assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  "${assets[@]}" -I "$FW" -J "$T/generated-sources/r" --custom-package com.chinaums.basic \
  --extra-packages "$extra" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.chinaums.basic\n' "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"

# JNI stand-ins: stubs/native/<name>.c -> target/native/lib<name>.so
for c in "$B"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
