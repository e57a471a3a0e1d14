#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}/,
# puts their classes on the class paths (target/classes, target/test-classes),
# and runs aapt (v1) to generate R.java for the app and every library package and
# to package the resources APK that Robolectric loads.
# Usage: android-resources.sh <project.basedir> <project.build.directory> <framework resources:
#        an apk, or a directory holding resources.arsc + AndroidManifest.xml>
set -euo pipefail
base=$1
build=$2
framework=$3

gen="$build/generated-sources/r"
apk="$build/resources.apk"
rm -rf "$gen" "$apk"
mkdir -p "$gen" "$build/classes" "$build/test-classes"

# 1. Unpack each AAR into target/aar/<scope>/<name>/ and its jars onto the class path.
for scope in main test; do
  dest="$build/classes"; [ "$scope" = test ] && dest="$build/test-classes"
  for aar in "$build/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    # aapt v1 does not understand some aapt2-era syntax found in AAR values:
    #  - <id name="x"/>                      -> <item type="id" name="x"/>
    #  - <attr format="..." name="android:x"/> (re-declared framework attr) -> drop the format
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
    fi
  done
done

# 2. Collect library resource dirs and package names (main scope only).
res_args=()
packages=()
for dir in "$build/aar/main"/*/; do
  dir="${dir%/}"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

# 3. One aapt run: R.java for the app + every library package, and the resources APK.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" --extra-packages "$extra" \
  -F "$apk"
echo "android-resources: $(ls "$build/aar/main" | grep -c '\.aar$') AARs, R for ${#packages[@]} library packages, $apk"
