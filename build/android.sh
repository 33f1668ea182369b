#!/bin/bash
# Unpacks the androidx AARs that Maven copied to target/aars/{main,test} (classes into
# target/classes or target/test-classes) and runs Debian's aapt: R for the app and for each AAR
# package with resources, and the resource apk that Robolectric reads.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes $T/android $T/generated-sources/aapt
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
    dir=$T/android/aar/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d $out -x 'META-INF/*'
    done
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 reads no aapt2 <id name="x"/> tag
      find "$dir/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J $T/generated-sources/aapt ${extra:+--extra-packages $extra} -F $T/android/resources.ap_
