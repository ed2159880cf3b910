#!/bin/bash
# Android part of the Maven build (run by maven-antrun-plugin at generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, runs aapt over the app's resources and
# theirs, and writes the file that tells Robolectric where the manifest and resources are.
set -euo pipefail
MIN=$1; TARGET=$2
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = aar folder, $2 = class output folder
  local aar name dir
  mkdir -p "$T/aar-unpacked" "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$T/aar-unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip says 11 when a jar holds nothing but META-INF
        if [ -e "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
      done
      touch "$dir"
    fi
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

RES=(-S src/main/res); PKGS="com.eldanex.guagua:com.eldanex.commerce.lib:com.faceunity.fulive"
for aar in "$T"/aar/main/*.aar; do
  dir="$T/aar-unpacked/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$T/aapt-r"; mkdir -p "$T/aapt-r" "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version "$MIN" --target-sdk-version "$TARGET" \
  -M src/main/AndroidManifest.xml -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  -J "$T/aapt-r" -F "$T/resources.ap_" --extra-packages "$PKGS"
# Copy only the R files that changed, so javac does not recompile everything each build.
(cd "$T/aapt-r" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$T/aapt-r/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/aapt-r/$f" "$T/generated-sources/r/$f"
  fi
done
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.eldanex.commerce
PROPS
