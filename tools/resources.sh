#!/usr/bin/env bash
# Build step, run by Maven (antrun) before compiling: unpacks the AARs that Maven copied, puts
# their classes on the class paths, and runs Debian's aapt over the app's and the libraries' res/
# to make R (for the app and each library package) and the linked resources that Robolectric loads.
set -euo pipefail
base=$1
target=$2

# unpack FOLDER_OF_AARS CLASS_FOLDER [FOLDER_ALREADY_UNPACKED]
unpack() {
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    if [ -n "${3:-}" ] && [ -f "$3/$(basename "$aar")" ]; then continue; fi
    local dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes" "$target/aars"

# The video player's AAR predates AndroidX: point its few appcompat-v7 references at AndroidX, as
# the Android build's Jetifier does (the names have the same length, so the class files stay valid).
grep -rlZ --include='*.class' 'android/support/v7/' "$target/classes/fm" \
  | xargs -0 -r perl -pi -e 's{android/support/v7/}{androidx/appcompat/}g'

# aapt 1 refuses a few constructs of newer libraries: rewrite them in the unpacked copies.
res_dirs=(-S "$base/src/main/res" -S "$base/stubs/res")
packages=(com.xw.repo)
for aar in "$target/aars"/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
    's/<id name=/<item type="id" name=/g; s{</id>}{</item>}g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
  res_dirs+=(-S "$dir/res")
  packages+=("$(perl -ne 'if (/package="([^"]+)"/) { print $1; exit }' "$dir/AndroidManifest.xml")")
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
