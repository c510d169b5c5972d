#!/bin/sh
# Builds R.java (for the app and every AAR that has resources) and the resource apk that
# Robolectric reads, with Debian's aapt against Debian's framework-res.apk.
# usage: aapt.sh <project root> <unpacked AARs> <target dir>
set -e
root=$1; aars=$2; out=$3
mkdir -p "$out/generated-sources/r"
set -- -S "$root/src/main/res"
packages=
for dir in "$aars"/*; do
  [ -d "$dir/res" ] || continue
  # this aapt reads ids only as <item type="id">, not aapt2's <id> tag
  res="$out/aar-res/$(basename "$dir")"
  rm -rf "$res"; mkdir -p "$res"; cp -r "$dir/res/." "$res"
  find "$res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  set -- "$@" -S "$res"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="${packages:+$packages:}$package"
done
[ -d "$root/src/main/assets" ] && set -- "$@" -A "$root/src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$root/src/main/AndroidManifest.xml" "$@" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
