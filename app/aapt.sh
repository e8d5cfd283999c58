#!/usr/bin/env bash
# Links the app's resources with the Android libraries' (Debian's aapt 1), writes R.java for the app
# and for each library package, the resource apk, and the config Robolectric reads it from.
# usage: aapt.sh <repo root> <unpacked AARs folder> <build folder>
set -euo pipefail
root=$1 aars=$2 out=$3
libres=$out/aar-res gen=$out/generated-sources/r
rm -rf "$libres" "$gen" "$out/ids-res"; mkdir -p "$libres" "$gen" "$out/assets" "$out/test-classes/com/android/tools"
args=() pkgs=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$libres/$n"
  args+=(-S "$libres/$n")
done
python3 "$(dirname "$0")/filter-res.py" "$libres" "$out/ids-res"
args+=(-S "$out/ids-res")
[ -d "$root/src/main/res" ] && args=(-S "$root/src/main/res" "${args[@]}")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.dortevio.rizz | paste -sd:)
aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${args[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_custom_package=com.dortevio.rizz
CONF
