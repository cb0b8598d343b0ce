#!/usr/bin/env bash
# Unpack AARs copied by maven-dependency-plugin, put their classes on the class path
# and compile all resources with Debian's aapt (v1) into R.java files + resources.ap_.
# usage: android-res.sh <target-dir>
set -euo pipefail
T=${1:-target}
BASE=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$GEN" "$T/android"

ls "$T"/aars/main/*.aar >/dev/null 2>&1 || { echo "no AARs in $T/aars/main: run through mvn (copy-dependencies)" >&2; exit 1; }
# exploded AARs of earlier builds may be of other versions: start from the .aar files just copied
find "$T/aars" -mindepth 2 -maxdepth 2 -type d -exec rm -rf {} +

unpack() {  # $1 = dir with *.aar, $2 = classes output dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    rm -f "$aar"   # consumed; copy-dependencies copies the current set again next build
    # aapt2-era value files use syntax aapt v1 rejects: normalise it
    if [ -d "$d/res" ]; then
      # resources for API > 29 (e.g. values-v31 dynamic colours) reference attrs the API 29 framework lacks
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
      find "$d/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
        -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      # forward references to ids declared later in the same file: make them @+id
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

# every library with resources: -S <res>, and its manifest package -> --extra-packages
RES_ARGS=() PKGS=()
for d in "$T"/aars/main/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
done
ASSETS=; [ -d "$BASE/src/main/assets" ] && ASSETS="$BASE/src/main/assets"
PKGS+=(com.calbevik.common)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  ${ASSETS:+-A "$ASSETS"} \
  -J "$GEN" \
  -F "$T/android/resources.ap_"

# aapt writes a full copy of R.java for every --extra-packages entry (~3 MB each, 130 MB in all, slow to
# compile). Replace each library R by stubs whose nested classes extend the app's R classes: a getstatic on
# e.g. com/google/android/material/R$id resolves the field in the superclass.
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -i 's/public static final class /public static class /' "$APP_R"
NESTED=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for pkg in "${PKGS[@]}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  { echo "package $pkg;"; echo "public final class R {"
    for c in $NESTED; do echo "  public static final class $c extends $APP_PKG.R.$c {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done

# tell Robolectric where the binary resources are (read from the test class path)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.garrivo.watermarkcamera
PROPS
