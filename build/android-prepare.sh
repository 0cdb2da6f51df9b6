#!/bin/bash
# Build step (run by maven-antrun-plugin): puts the AARs' classes on the class path, then makes R for the
# app and its two extra packages, and the compiled resource package that Robolectric loads, with Debian's aapt.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-r"
if [ ! -f "$target/aars/.extracted" ]; then
  for aar in "$target"/aars/*.aar; do
    tmp="$(mktemp -d)"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; fi
    done
    rm -rf "$tmp"
    # The AAR's own R class (its code reads it, e.g. androidx.core.R.id), from its R.txt.
    pkg="$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)"
    [ -n "$pkg" ] && unzip -p "$aar" R.txt 2>/dev/null | python3 "$base/build/r-txt-to-java.py" "$pkg" "$target/aar-r"
  done
  touch "$target/aars/.extracted"
fi
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -A "$base/src/main/assets" -I "$framework" --extra-packages fr.pcsoft.wdandroid_wdl:fr.pcsoft.wdjava -F "$target/resources.ap_"
find "$target/generated-sources/r" -name Manifest.java -delete  # the project writes its own Manifest
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.SELTANO.tresor_money
PROPS
