#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR dependency into target/aars.
#  1. unzip each AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar)
#     into target/classes, so javac and surefire see the library classes;
#  2. link src/main/res + every AAR's res/ with aapt against API 29 framework-res
#     into <build dir>/app-res.apk (what Robolectric loads) and write the app's R.java
#     into target/generated-sources/aapt, plus a small R stub for every AAR package.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
OUT=${1:-target}
GEN=$OUT/generated-sources/aapt
for t in aapt unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aar" "$GEN"
mkdir -p "$OUT/aar" "$GEN" "$OUT/classes"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_args=(-S src/main/res)
pkgs=()
for aar in "$OUT"/aars/*.aar; do
  d="$OUT/aar/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$OUT/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-era syntax that aapt 1 rejects: <id name=".."/> (lifecycle 2.3, savedstate 1.1)
    # and a format on an android: attr inside declare-styleable (constraintlayout 2.0)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # forward @id/ references in layouts (material 1.4 timepicker): aapt 1 wants @+id/
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class is needed unless the library's R.txt exists and is empty
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && { [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then pkgs+=("$pkg"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" \
  -J "$GEN" -F "$OUT/app-res.apk"

# Library bytecode reads e.g. androidx.appcompat.R$styleable.X: give each library
# package (whose R.txt is non-empty) an R whose nested classes extend the app's R
# (the JVM resolves static fields through superclasses). Much faster than
# aapt --extra-packages, which writes a full 40k-line copy of R per package.
app_r="$GEN/${app_pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^ *public static class \([A-Za-z_]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  f="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$f")"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } > "$f"
done
# copy-dependencies re-copies them on every build; removing them keeps stale versions out
rm -rf "$OUT/aars"
