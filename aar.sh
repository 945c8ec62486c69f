#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) in generate-sources, with the build folder as $1.
# Maven puts no AAR on a class path: this unpacks each AAR that target/aars.txt lists, puts its
# classes.jar (and libs/*.jar) into target/classes, and compiles the app's resources with the
# libraries' resources through Debian's aapt, which writes R.java and the resource package that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
target=$(realpath "$1")
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
IFS=: read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" "${res[@]}" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixrivex.spart.bloodpressurelogbook
EOF
