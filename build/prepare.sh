#!/usr/bin/env bash
# Puts each AAR's classes on the class path (main AARs into target/classes, test-only ones into
# target/test-classes), then runs Debian's aapt over src/main/res and the AARs' res/ folders:
# R.java for the app and for each library package, and the binary resources that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-unpacked"
res_dirs=()
packages=()
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  [ -d "$T/aars/$kind" ] || continue
  while IFS= read -r aar; do
    dir="$T/aar-unpacked/${aar#$T/aars/}"; dir="${dir%.aar}"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$out"
    done
    if [ "$kind" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done < <(find "$T/aars/$kind" -name '*.aar' | sort)
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF" "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_dirs[@]}" ${extra:+--extra-packages "$extra"} \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J "$T/generated-sources/r" -F "$T/driver.ap_"
{ echo "android_resource_apk=$(pwd)/$T/driver.ap_"; echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml"; } \
  > "$T/test-classes/com/android/tools/test_config.properties"
