#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (exec-maven-plugin). Maven puts no AAR on a
# class path, so this unpacks the AARs that maven-dependency-plugin listed: the app's into
# target/classes, the test-only ones into target/test-aars. Then Debian's aapt makes R and the
# resource package, and test_config.properties tells Robolectric where they are.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aars" "$t/test-aars"
mkdir -p "$t/aars" "$t/test-aars/com/android/tools" "$t/classes" "$t/generated-sources/r"
res=() pkgs=()

# unpack <AAR list> <classes folder>: the list is one ':'-separated line with no final newline
unpack() {
    while IFS= read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        d=$t/aars/$(basename "$aar" .aar)
        [ -d "$d" ] && continue
        mkdir -p "$d" && (cd "$d" && jar xf "$aar")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$2" && jar xf "$j")
        done
        rm -rf "$2/META-INF"
        if [ "$2" = "$t/classes" ] && [ -d "$d/res" ]; then
            # aapt v1 reads <id name="x"/> in values only as <item type="id" name="x"/>
            find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
            res+=(-S "$d/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done < <(tr ':' '\n' < "$1")
}
unpack "$t/aars-main.txt" "$t/classes"
unpack "$t/aars-test.txt" "$t/test-aars"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -J "$t/generated-sources/r" -F "$t/app.ap_"

cat > "$t/test-aars/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=soltezo.gfxtoolpro.faug
EOF
