#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR into target/aar/<scope>/. Usage: android-prebuild.sh <java.home>
# Unpacks the AARs' classes, runs one aapt over the app's res and every AAR's res (R for
# com.normerix and the library packages), writes Robolectric's test_config.properties and
# builds the native stand-in (stubs/native-lib.c) with gcc.
set -euo pipefail
cd "$(dirname "$0")"
JDK=$1 T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
res=(-S src/main/res) pkgs=""
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  [ $out = $T/test-classes ] && continue
  if [ -d "$d/res" ]; then  # aapt 1 knows no <id name="x"/> shorthand (lifecycle >= 2.3, savedstate >= 1.1)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.normerix
P
if [ -f stubs/native-lib.c ]; then
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" stubs/native-lib.c -o $T/native/libnative-lib.so
fi
