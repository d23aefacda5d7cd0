#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that maven-dependency-plugin copied to target/aar,
# puts their classes in target/classes (where javac and Robolectric find them) and links the
# libraries' and the app's resources with Debian's aapt2 into R.java files and target/app.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
rm -rf "$out/aar-unpacked" "$out/res-flat" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/res-flat" "$out/generated-sources/r" "$out/classes"
overlays=()
packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-unpacked/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$out/classes" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$out/res-flat/$name.zip"
        overlays+=(-R "$out/res-flat/$name.zip")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview keeps its R.java in src/main/java.
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then
        packages+=("$package")
    fi
done
aapt2 compile --dir src/main/res -o "$out/res-flat/app.zip"

# The ids that src/main/java/androidx/cardview/R.java gives keep their values.
awk '/static final class (attr|color|dimen|style) / { type = $5 }
     /static final class styleable / { type = "" }
     type != "" && /static final int / { name = $5; if (type == "style") gsub("_", ".", name)
         printf "com.nordatra.expplaki:%s/%s = 0x%08x\n", type, name, $7 }' \
    src/main/java/androidx/cardview/R.java > "$out/stable-ids.txt"

aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml \
    "${overlays[@]}" --auto-add-overlay "$out/res-flat/app.zip" \
    -A src/main/assets \
    --java "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --stable-ids "$out/stable-ids.txt" \
    -o "$out/app.apk"
