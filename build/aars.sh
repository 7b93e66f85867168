#!/usr/bin/env bash
# Unpacks the support library AARs that maven-dependency-plugin copied to target/aars (their classes go to
# target/classes, androidx.test's to target/test-classes) and makes R and target/resources.ap_ with aapt.
set -euo pipefail
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/tmp"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar/$n
    if [ ! -d "$d" ]; then
        unzip -q -o "$a" -d "$d"
        case $n in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            # exit code 11: a jar that holds nothing but META-INF
            if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
    fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
