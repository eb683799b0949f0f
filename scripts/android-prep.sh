#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class paths and makes R and the resource
# package with Debian's aapt. Called by Maven at generate-sources: android-prep.sh TARGET FRAMEWORK_RES
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
work=$target/aar-unpacked
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar file, class output dir
  local name dir
  name=$(basename "$1" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
  fi
}

for aar in "$aars"/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$aars"/test/*.aar; do
  [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/main/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    # AndroidX 1.0.0 repeats support 28's attributes, which aapt refuses: its packages only.
    case $(basename "$aar") in androidx.*) ;; *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;; esac
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=yaantra.phoneCash.app
PROPS
