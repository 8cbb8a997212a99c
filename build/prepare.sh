#!/usr/bin/env bash
# Prepares the sources and resources for the compile (called by the pom in generate-sources):
#  1. puts each AAR's classes.jar (unpacked by the dependency plugin) on the class path (target/classes);
#  2. copies src/main/java to target/filtered-src, less the files listed in build/excluded/*.txt
#     (first-commit files that don't compile yet);
#  3. compiles src/main/res with Debian's aapt into R.java for every R package (build/r-packages.txt and
#     each AAR's package) and into the resource apk that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$(mkdir -p "${1:-$base/target}" && cd "${1:-$base/target}" && pwd)
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$target/classes"

# 1. AAR classes (the dependency plugin copies the AARs to target/aar)
for aar in "$target"/aar/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true
        [ -f "$dir/classes.jar" ] && (cd "$target/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
        [ -d "$dir/res" ] && python3 "$base/build/aar_res_fix.py" "$dir/res"
        touch "$dir/.unpacked"
    fi
done

# 2. sources less the excluded ones
cat "$base"/build/excluded/*.txt 2>/dev/null | sed 's/#.*//; s/[[:space:]]*$//' | grep . | sort -u > "$target/excluded.txt" || true
rm -rf "$target/filtered-src.new"; mkdir -p "$target/filtered-src.new"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
    | comm -23 - "$target/excluded.txt" | tar -cf - -T - ) | tar -C "$target/filtered-src.new" -xpf -
# keep the time stamps of unchanged files so that the compilers see nothing new
if [ -d "$target/filtered-src" ] && diff -rq "$target/filtered-src" "$target/filtered-src.new" >/dev/null 2>&1; then
    rm -rf "$target/filtered-src.new"
else
    rm -rf "$target/filtered-src"; mv "$target/filtered-src.new" "$target/filtered-src"
fi

# 3. resources
res_args=(-S "$base/src/main/res")
packages=$(sed 's/#.*//' "$base/build/r-packages.txt" | tr -s ' \n' '\n' | grep . || true)
for dir in "$target"/aar/*; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=$'\n'"$pkg"
done
extra=$(echo "$packages" | grep . | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

# where Robolectric finds the manifest, resources and assets
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenvovel.app.android.scout4cars
PROPS
