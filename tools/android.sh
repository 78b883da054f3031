#!/bin/bash
# Android steps plain Maven cannot do. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR to target/aars/.
#  1. unpack AARs; classes.jar + libs/*.jar go into target/classes (so they are on every class path)
#  2. copy AAR res/, neutralising android: attributes that API-29 framework-res lacks (aapt v1)
#  3. aapt: one resources.ap_ (app res + all library res), R.java for the app and every library package
#  4. com/android/tools/test_config.properties for Robolectric (binary resources)
#  5. target/src: src/main/java less the files that held-out.txt names (what the build compiles)
# usage: android.sh BASEDIR APP_PACKAGE
set -euo pipefail
B=$(cd "$1" && pwd); PKG=$2; T=$B/target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
A=$T/android
rm -rf "$T/aar" "$A" "$T/generated-sources/r"
mkdir -p "$T/aar" "$A/res" "$A/assets" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# 1. AARs
for f in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"
  unzip -qo "$f" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt 'assets/*' 2>/dev/null || [ $? -eq 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$A/assets/"; fi
done
if [ -d "$B/src/main/assets" ]; then cp -r "$B/src/main/assets/." "$A/assets/"; fi

# 2. library resources; R classes are needed for every AAR that has an R.txt with symbols
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$A/fw-attrs.txt"
SARGS=(); PKGS=()
for d in "$T"/aar/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a package whose R.java is kept in src/main/java gets no second R class
  [ -s "$d/R.txt" ] && [ "$p" != "$PKG" ] && [ ! -f "$B/src/main/java/${p//.//}/R.java" ] && PKGS+=("$p")
  if [ -d "$d/res" ]; then cp -r "$d/res" "$A/res/$n"; SARGS+=(-S "$A/res/$n"); fi
done
# aapt v1 predates <id name="x"/> (aapt2 syntax): rewritten to <item name="x" type="id"/>.
# android:X unknown to framework-res: <attr name="android:X"/> in a declare-styleable becomes a local
# attr android_X (same R.styleable field name, so library code still links); <item name="android:X">
# and android:X="..." XML attributes are dropped. Each change is logged to target/android/filtered.txt.
# perl -0777: whole file at once, so style items spanning lines (core-splashscreen 1.0.1 values-v31) match too.
find "$A/res" -name '*.xml' -print0 | FW_ATTRS=$A/fw-attrs.txt xargs -0 -r perl -0777 -i -pe '
  s{<id name="([\w.]+)"\s*/>}{ print L "$ARGV: <id name=\"$1\"/> -> <item type=\"id\">\n"; "<item name=\"$1\" type=\"id\"/>" }ge;
  BEGIN { open F, "<", $ENV{FW_ATTRS} or die; { local $/ = "\n"; while (<F>) { chomp; $k{$_} = 1 } } open L, ">>", "'"$A"'/filtered.txt" }
  s{<attr name="android:(\w+)"\s*/>}{ $k{$1} ? $& : do { print L "$ARGV: styleable attr android:$1 -> android_$1\n";
      "<attr name=\"android_$1\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" } }ge;
  s{<item name="android:(\w+)"[^>]*?(?<!/)>.*?</item>}{ $k{$1} ? $& : do { print L "$ARGV: style item android:$1 dropped\n"; "" } }gse;
  s{\s+android:(\w+)="[^"]*"}{ $k{$1} ? $& : do { print L "$ARGV: xml attribute android:$1 dropped\n"; "" } }ge;'
touch "$A/filtered.txt"

# 3. aapt v1: app res first (wins), libraries as overlays (--auto-add-overlay); R.java for every package
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${SARGS[@]}" -A "$A/assets" -I "$FW" \
  --extra-packages "$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" --output-text-symbols "$A" -F "$A/resources.ap_"

# 4. Robolectric reads this from the test class path (binary resources mode)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$A/assets
android_resource_apk=$A/resources.ap_
android_custom_package=$PKG
EOF
echo "android.sh: ${#PKGS[@]} library R packages, $(wc -l < "$A/filtered.txt") filtered res items"

# 5. held-out.txt: one glob a line (relative to src/main/java, * also matches /), # starts a comment
rm -rf "$T/src"; mkdir -p "$T/src"
mapfile -t HELD < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$B/held-out.txt" | grep -v '^$')
n=0
while IFS= read -r f; do
  for h in "${HELD[@]}"; do [[ $f == $h ]] && continue 2; done
  mkdir -p "$T/src/$(dirname "$f")"; cp "$B/src/main/java/$f" "$T/src/$f"; n=$((n + 1))
done < <(cd "$B/src/main/java" && find . -type f | sed 's|^\./||' | sort)
echo "android.sh: $n source files in the build, ${#HELD[@]} held-out patterns"
