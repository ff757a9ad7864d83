#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into target/classes, test-only ones into target/test-classes)
# and runs Debian's aapt once over the app's res and the AARs' res: R.java for every package, target/resources.ap_.
# Usage: android-prep.sh <basedir> <build directory> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
for tool in aapt unzip; do command -v $tool >/dev/null || { echo "android-prep: $tool is missing (apt-get install aapt unzip)" >&2; exit 1; }; done
[ -f "$framework" ] || { echo "android-prep: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { # $1 aar, $2 classes dir
    local name dir
    name=$(basename "$1" .aar); dir="$target/aars/$name"
    rm -rf "$dir"; unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    return 0
}
for aar in "$target"/aar-files/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aar-files/*.aar; do
    [ -f "$target/aar-files/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
res=(); packages=()
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
