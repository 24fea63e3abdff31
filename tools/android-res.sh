#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build (no Android SDK, no Gradle).
# Run by exec-maven-plugin at generate-sources, right after maven-dependency-plugin
# copy-dependencies has copied every AAR dependency (transitive too) to target/aar-files/.
#   $1  extra packages that also get an R class, ':'-separated
#   env APP_PACKAGE  package to insert when the manifest has no package="..."
#   env MIN_SDK / TARGET_SDK  for a manifest without <uses-sdk> (default 21 / 35)
# It
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, which is on
#     the class path of kotlinc, javac and surefire;
#  2. writes target/AndroidManifest.xml (source manifest, <uses-sdk> and package added
#     when missing) for aapt and for Robolectric (test_config.properties);
#  3. runs Debian's aapt over the app's res plus every AAR's res, writing R.java into
#     target/generated-sources/r for the manifest package, the extra packages and each
#     AAR's own package (AAR classes reference e.g. androidx.fragment.R$id but do not
#     ship R), and the binary resource package target/resources.ap_ (resources.arsc,
#     compiled XML, manifest, assets) that Robolectric loads.
set -euo pipefail
BASEDIR="${BASEDIR:-$(pwd)}"
EXTRA_PACKAGES="${1:-}"
T="$BASEDIR/target"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
SRC_MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
SRC_RES="$BASEDIR/src/main/res"
SRC_ASSETS="$BASEDIR/src/main/assets"
AAR_DIR="$T/aar"              # one unpacked AAR per subfolder
APP_RES="$T/res-app"          # copy of src/main/res (patched, see 4.)
GEN="$T/generated-sources/r"
MANIFEST="$T/AndroidManifest.xml"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$GEN"
rm -rf "$AAR_DIR" "$APP_RES"
mkdir -p "$AAR_DIR"

# 1. AARs: unpack, put their classes into target/classes
pkgs=()
[ -n "$EXTRA_PACKAGES" ] && pkgs+=(${EXTRA_PACKAGES//:/ })
res_dirs=()
[ -d "$SRC_RES" ] && { cp -r "$SRC_RES" "$APP_RES"; res_dirs+=("$APP_RES"); }
for a in "$T"/aar-files/*.aar; do
  [ -f "$a" ] || continue
  d="$AAR_DIR/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # the whole jar, META-INF/*.kotlin_module included: kotlinc needs those to see
    # top-level declarations such as viewModelScope
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  has_res=""; [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] && has_res=1
  [ -n "$has_res" ] && res_dirs+=("$d/res")
  if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

# 2. manifest
cp "$SRC_MANIFEST" "$MANIFEST"
if ! grep -q 'package="' "$MANIFEST"; then
  [ -n "${APP_PACKAGE:-}" ] || { echo "manifest has no package=\"\": set APP_PACKAGE" >&2; exit 1; }
  sed -i "0,/<manifest/s##<manifest package=\"$APP_PACKAGE\"#" "$MANIFEST"
fi
# Robolectric reads targetSdkVersion from this text manifest: without <uses-sdk> it
# runs the app with targetSdkVersion 24.
if ! grep -q '<uses-sdk' "$MANIFEST"; then
  sed -i "0,/<application/s##<uses-sdk android:minSdkVersion=\"${MIN_SDK:-21}\" android:targetSdkVersion=\"${TARGET_SDK:-35}\" />\n    <application#" "$MANIFEST"
fi

# 3. aapt (v1) predates aapt2-only syntax of AAR values: <id name="x"/> -> <item type="id" name="x"/>
for r in "${res_dirs[@]}"; do
  find "$r" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
done

# 4. framework-res.apk is Android 10 (API 29): android: attributes it lacks (e.g.
# android:lStar, API 31) become local attrs "android_X" inside <declare-styleable>
# (keeping the R.styleable.<Name>_android_X field that AAR code reads), and are
# dropped from <style> items, from XML files and from the manifest copy.
FW_ATTRS="$T/framework-attrs.txt"
aapt dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n -E 's#.*spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+):.*#\1#p' | sort -u > "$FW_ATTRS"
used=$( { grep -rhoE '<(attr|item) name="android:[A-Za-z0-9_]+"' "${res_dirs[@]}" --include='*.xml' || true; \
          grep -rhoE 'android:[A-Za-z0-9_]+="' "${res_dirs[@]}" "$MANIFEST" --include='*.xml' || true; } \
        | sed -E 's/.*android:([A-Za-z0-9_]+)".*/\1/; s/.*android:([A-Za-z0-9_]+)=.*/\1/' | sort -u)
for x in $used; do
  grep -qx "$x" "$FW_ATTRS" && continue
  echo "android-res: framework-res (API 29) lacks android:$x: declared as local attr android_$x / dropped" >&2
  for r in "${res_dirs[@]}"; do
    find "$r" -path '*/values*/*.xml' -exec sed -i -E \
      -e "s#<attr name=\"android:$x\"[[:space:]]*/>#<attr name=\"android_$x\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#g" \
      -e "\#<item name=\"android:$x\"#d" {} +
    find "$r" -name '*.xml' ! -path '*/values*/*' -exec sed -i -E "s#[[:space:]]android:$x=\"[^\"]*\"##g" {} +
  done
  sed -i -E "s#[[:space:]]android:$x=\"[^\"]*\"##g" "$MANIFEST"
done

# 5. aapt: R.java for every package + target/resources.ap_
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
s_args=()
for r in "${res_dirs[@]}"; do s_args+=(-S "$r"); done   # first -S wins: the app's own res
assets=()
[ -d "$SRC_ASSETS" ] && assets=(-A "$SRC_ASSETS")
rm -f "$T/resources.ap_"
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${s_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
