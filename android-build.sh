#!/bin/bash
# Unpacks the AARs' classes onto the class paths and makes R and the resource APK with aapt.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aars $T/generated-sources/r && mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
unpack() { # aar folder, classes folder
    for aar in "$1"/*.aar; do
        d=$T/aars/$(basename "$aar" .aar)
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack $T/aar-files $T/classes
if [ -d $T/aar-test-files ]; then unpack $T/aar-test-files $T/test-classes; fi
res=(-S src/main/res -S $T/aars/material/res)
pkgs=()
for d in $T/aars/*; do
    [ -d "$d/res" ] && [ "$(basename "$d")" != material ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.mivitra.nameonunniversarycake
PROPS
