#!/usr/bin/env bash
# Maven runs this in generate-sources: it unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, and has Debian's aapt make R.java for the app and
# every library package, plus the resource table (target/res.ap_) that Robolectric reads.
set -euo pipefail
framework_res="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
unpacked="$target/aar-unpacked"
mkdir -p "$target/classes" "$target/generated-sources/r" "$unpacked"

res_args=()
packages="sylevo.music.cally.video.soapx:com.cgfay.scan:com.cgfay.cameralibrary:com.google.android.gms"
for aar in "$target"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$target/classes"
        fi
        # aapt 10 does not know the <id name="x"/> tag.
        if [ -d "$dir/res" ]; then
            { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        packages="$packages:$package"
    fi
done

# AARs only the tests use (Robolectric's androidx.test) give their classes to the tests alone.
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
    name="$(basename "$aar" .aar)"
    if [ ! -f "$target/aar/$name.aar" ] && [ ! -d "$unpacked/$name" ]; then
        mkdir -p "$unpacked/$name"
        unzip -q -o "$aar" -d "$unpacked/$name"
        unzip -q -o "$unpacked/$name/classes.jar" -d "$target/test-classes"
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework_res" \
    --extra-packages "$packages" \
    -F "$target/res.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=sylevo.music.cally.video
PROPS
