#!/usr/bin/env bash
# Android resource + AAR step for a plain Maven build (no Gradle, no SDK).
# Usage: android-res.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
#  - explodes every AAR listed by dependency:build-classpath (target/aar-main.txt, target/aar-test.txt)
#  - copies their classes.jar (+ libs/*.jar) into target/classes (main) / target/test-classes (test)
#  - runs Debian's aapt (v1) over app res + every AAR res -> R.java for the app and every library package,
#    and target/android/resources.ap_ (resources.arsc + compiled XML + manifest)
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail

base=$1
target=$2
framework=$3

manifest=$base/src/main/AndroidManifest.xml
app_res=$base/src/main/res
app_assets=$base/src/main/assets
exploded=$target/aar
gen=$target/generated-sources/r
out=$target/android

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "missing $framework: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$exploded" "$gen" "$out" "$target/classes" "$target/test-classes/com/android/tools"

unzip_to() { # archive dir [unzip args...]
  unzip -qo "$1" "${@:3}" -d "$2" || [ $? -eq 11 ]   # 11: a pattern matched nothing
}

# aapt v1 does not know the <id name=".."/> values tag that newer AARs use (savedstate 1.1, lifecycle 2.3):
# rewrite it to <item type="id" name=".."/>
fix_res() {
  [ -d "$1/res" ] || return 0
  local files
  files=$(grep -rl --include='*.xml' '<id name=' "$1/res" || true)
  [ -z "$files" ] || sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' $files
}

# explode AAR $1 into its own dir (once per version); print that dir
explode() {
  local aar=$1 name dir
  name=$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-8)
  dir=$exploded/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip_to "$aar" "$dir"
    fix_res "$dir"
    touch "$dir/.done"
  fi
  echo "$dir"
}

res_args=(-S "$app_res")
packages=(com.evnelor.player)  # the player library's sources use an unqualified R of their own package
app_package=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)

add_classes() { # aar_dir classes_dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$2"   # META-INF too: kotlinc needs *.kotlin_module
  done
  return 0
}

# AARs from outside androidx / Google that still use android.support.* (need jetifying)
needs_jetify() { # aar exploded_dir
  case "$1" in */androidx/*|*/com/google/*) return 1 ;; esac
  # (no grep -q: it would stop early, unzip dies of SIGPIPE, and pipefail turns a match into a failure)
  [ -f "$2/classes.jar" ] && unzip -p "$2/classes.jar" 2>/dev/null | grep -a 'android/support/' >/dev/null
}

main_dirs=()
if [ -s "$target/aar-main.txt" ]; then
  IFS=: read -r -a main_aars < "$target/aar-main.txt" || true  # no trailing newline
  jetify_args=()
  for aar in "${main_aars[@]}"; do
    [ -n "$aar" ] || continue
    d=$(explode "$aar")
    main_dirs+=("$d")
    if [ ! -f "$d/.jetified" ] && needs_jetify "$aar" "$d"; then
      jetify_args+=("$aar" "$exploded/jetified/$(basename "$d").aar")
    fi
  done
  if [ ${#jetify_args[@]} -gt 0 ]; then
    [ -n "${JETIFIER_CP:-}" ] || { echo "JETIFIER_CP not set" >&2; exit 1; }
    mkdir -p "$exploded/jetified"
    java -cp "$JETIFIER_CP" "$base/src/build/Jetify.java" "${jetify_args[@]}"
    for ((i = 1; i < ${#jetify_args[@]}; i += 2)); do
      j=${jetify_args[i]}
      d=$exploded/$(basename "$j" .aar)
      rm -rf "$d"; mkdir -p "$d"; unzip_to "$j" "$d"; fix_res "$d"; touch "$d/.done" "$d/.jetified"
    done
  fi
  for d in "${main_dirs[@]}"; do
    add_classes "$d" "$target/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$app_package" ] && packages+=("$p")
  done
fi
if [ -s "$target/aar-test.txt" ]; then
  IFS=: read -r -a test_aars < "$target/aar-test.txt" || true
  for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] || continue
    d=$(explode "$aar")
    add_classes "$d" "$target/test-classes"
  done
fi

assets_args=()
[ -d "$app_assets" ] && assets_args=(-A "$app_assets")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" \
  "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$out/resources.ap_"

# One full R.java (the app's). Every library package gets a tiny R whose nested classes extend the
# app's (JVM field resolution walks superclasses, so library bytecode's getstatic lib/R$id.x finds
# app/R$id.x). aapt's nested classes are final: make them extendable.
app_r=$gen/${app_package//.//}/R.java
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$app_r")
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  dir=$gen/${p//.//}
  mkdir -p "$dir"
  {
    echo "/* generated by android-res.sh: resource ids of $app_package */"
    echo "package $p;"
    echo "public final class R {"
    echo "  private R() {}"
    for t in $types; do echo "  public static class $t extends $app_package.R.$t {}"; done
    echo "}"
  } > "$dir/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
EOF
echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs, $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) library packages"

