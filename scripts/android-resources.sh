#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that maven-dependency-plugin copied (their classes
# into the compile output, test-scope ones into the test output), runs Debian's aapt on the app's
# res and assets and the libraries' res to make R.java and the resource apk, and writes
# Robolectric's test_config.properties. Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
pkg=com.torteren.photography.gallery.galleryhd
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages=()

unpack() { # <aar> <classes dir> <with res: yes|no>
    local aar=$1 dest=$2 dir="$out/aar/$(basename "$1" .aar)"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -d "$dest" ]; then
        rm -rf "$dir" && mkdir -p "$dir" "$dest"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*'; fi
        done
        touch "$dir/.done"
    fi
    [ "$3" = yes ] || return 0
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}

mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for aar in "$out"/aars/main/*.aar; do unpack "$aar" "$out/classes" yes; done
for aar in "$out"/aars/test/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$out/test-classes" no
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" "${assets[@]}" -I "$framework" --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
