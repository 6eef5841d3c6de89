#!/bin/bash
# Runs Debian's aapt: R classes for the app and for the libraries whose classes read their own R,
# and the resource package that Robolectric loads (named in com/android/tools/test_config.properties).
set -e
base=$1; aars=$2; rdir=$3; framework=$4; target=$5
app=com.pelvara.me
extra=(com.pelvara.mc com.pelvara.mcchart)
res=(-S "$base/src/main/res")
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  d=$target/aar-res/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' 'classes.jar' -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -e "$d/classes.jar" ] && unzip -l "$d/classes.jar" | grep -q ' .*' \
     && unzip -p "$d/classes.jar" | grep -aq "${pkg//.//}/R\\$"; then
    extra+=("$pkg")
  fi
done
rm -rf "$rdir"; mkdir -p "$rdir"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$rdir" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$target/resources.ap_"
conf=$target/test-config/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$app
PROPS
