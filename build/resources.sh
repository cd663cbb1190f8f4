#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR's classes into the build's class folders
# and builds the app's resources with Debian's aapt (R sources, resources.ap_ and Robolectric's
# test_config.properties), then makes the stand-in server's TLS keystore.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
aars=$out/aars; ex=$out/aar-extracted; gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/test-classes" "$ex" "$gen"
res=(-S "$base/src/main/res"); pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$ex/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fi
  case "$name" in androidx.*) dest=$out/test-classes ;; *) dest=$out/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" 2>/dev/null || [ $? = 11 ]
  done
  if [ -d "$dir/res" ] && [ "$dest" = "$out/classes" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.elrotix.swachhbharat
PROPS
[ -f "$base/target/stub.jks" ] || bash "$base/stubs/server/keystore.sh" "$base/target/stub.jks"
