#!/usr/bin/env bash
# Run by the pom (maven-antrun-plugin, phase generate-sources), after maven-dependency-plugin has
# copied the AARs to target/aar-files (main) and target/aar-test-files (test).
#   $1 project basedir, $2 build dir (target), $3 framework-res.apk (Debian android-framework-res)
# 1. unpacks each AAR to target/aar/<artifactId>-<version>/ (target/aar-test/ for test AARs)
# 2. extracts its classes.jar and libs/*.jar into target/classes (target/test-classes), which
#    javac, kotlinc and surefire all have on their class path
# 3. rewrites aapt2-only syntax in the AARs' res/ (tools/fix-aar-res.py)
# 4. links the app's res/ plus every main AAR's res/ with aapt (aapt1), producing
#      target/generated-sources/r/<app package>/R.java  (a compile source root, via build-helper)
#      target/robolectric/resources.ap_ and R.txt       (Robolectric's android_resource_apk)
# 5. writes each AAR's R class from its R.txt + the app's ids and compiles it into target/classes
set -euo pipefail
BASE=$1
BUILD=$2
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}

for tool in aapt unzip; do
  command -v $tool >/dev/null 2>&1 || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() { # <dir of .aar files> <unpack root> <classes dir>
  rm -rf "$2"
  mkdir -p "$2" "$3"
  local f n d j
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    d=$2/$n
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    # (keeps META-INF/*.kotlin_module: kotlinc needs them for the libraries' top-level functions)
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$3"; fi
    for j in "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
unpack "$BUILD/aar-files" "$BUILD/aar" "$BUILD/classes"
unpack "$BUILD/aar-test-files" "$BUILD/aar-test" "$BUILD/test-classes"

# aapt1 (Android 10) does not know some aapt2-era syntax found in newer AARs: rewrite it
python3 "$BASE/tools/fix-aar-res.py" $(ls -d "$BUILD"/aar/*/res 2>/dev/null)

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)

# aapt: the left-most -S wins; --auto-add-overlay lets the later ones add resources.
res_args=()
if [ -d "$BASE/src/main/res" ]; then res_args+=(-S "$BASE/src/main/res"); fi
for d in $(ls -d "$BUILD"/aar/*/ 2>/dev/null | sort); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done

asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args+=(-A "$BASE/src/main/assets"); fi

GEN=$BUILD/generated-sources/r
OUT=$BUILD/robolectric
rm -rf "$GEN"
mkdir -p "$GEN" "$OUT"

include_args=(-I "$FRAMEWORK")

echo "aapt package -f -m --auto-add-overlay --no-crunch -M $MANIFEST ${include_args[*]} ${res_args[*]} ${asset_args[*]} -J $GEN --output-text-symbols $OUT -F $OUT/resources.ap_"
set +e
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" \
  "${include_args[@]}" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_" 2>&1 | grep -v -E "ResourceType W .*(entry count|entryCount|beyond type)|Package not found for resource #01" >&2
rc=${PIPESTATUS[0]}
set -e
[ "$rc" = 0 ] || { echo "aapt failed ($rc)" >&2; exit "$rc"; }

# R classes of the libraries: only the symbols each AAR's R.txt lists, with the app's ids;
# compiled straight into target/classes (kotlinc/kapt/javac of the app never parse them)
LIBR=$BUILD/generated-sources/r-libs
rm -rf "$LIBR"
python3 "$BASE/tools/gen-lib-r.py" "$APP_PKG" "$OUT/R.txt" "$LIBR" $(ls -d "$BUILD"/aar/*/ 2>/dev/null)
find "$LIBR" -name R.java > "$OUT/lib-r-sources.txt"
if [ -s "$OUT/lib-r-sources.txt" ]; then
  javac -nowarn -encoding UTF-8 --release 17 -implicit:none -d "$BUILD/classes" @"$OUT/lib-r-sources.txt"
fi
