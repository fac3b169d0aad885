#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (test-only ones from target/test-aars), puts their
# classes on the class path, links src/main/res with every AAR's res/ through Debian's aapt, writes the
# R classes, and tells Robolectric where the linked resources are.
set -euo pipefail
FRAMEWORK=$1
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/assets

unpack() { # $1: folder of copied AARs, $2: where their classes go
    for f in $(find "$1" -name '*.aar' | sort); do
        d=$T/aar/$(basename "$f" .aar)
        [ -d "$d" ] && continue
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# Three spellings that aapt 10 rejects
find $T/aar -path '*/res/*' -name '*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") +format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
find $T/aar/material-*/res -path '*/layout*' -name '*.xml' -print0 | xargs -0 sed -i 's#"@id/#"@+id/#g'

res=() packages=()
for d in $T/aar/*; do
    [ -d "$d/res" ] && [ -f $T/aars/$(basename "$d").aar ] || continue
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # androidx/cardview/R.java ships in src/main/java with its own numbers
    [ "$p" = androidx.cardview ] || packages+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res[@]}" -F $T/resources.ap_ -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=fiba.tv.livebasketball
PROPS
