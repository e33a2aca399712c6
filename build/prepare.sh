#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AAR libraries' classes on the class path
# and makes R and the resource table with Debian's aapt (see README).
set -euo pipefail
target=${1:-target}
aars=$target/aar
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out=$target/classes
  [ "$name" = androidx-test-monitor ] && out=$target/test-aar-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  # Debian's aapt does not know the <id> tag of newer AARs: write it as an item of type id.
  [ -f "$dir/res/values/values.xml" ] && sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' "$dir/res/values/values.xml"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
