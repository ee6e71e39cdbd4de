#!/usr/bin/env bash
# Explodes the AARs Maven copied to target/aar/{compile,test}, puts their classes on the class path
# (target/classes resp. target/test-classes), runs aapt to generate R.java (app + every library package)
# and a binary resources apk, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
PKG=${2:?app package}
EXTRA=${3:-}  # colon-separated library packages whose files import their own R
T=${4:-$BASE/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-prep: needs aapt and $FRAMEWORK: apt-get install -y aapt android-framework-res" >&2; exit 1; }

x() { # x ZIP DIR [entries...]: extract
  local z=$1 d=$2; shift 2; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$z" "$@" -d "$d"
  else (cd "$d" && jar xf "$z" "$@"); fi
}

res_args=(-S "$BASE/src/main/res")
extra=()
[ -n "$EXTRA" ] && IFS=: read -ra extra <<< "$EXTRA"
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/exploded/$(basename "$aar" .aar)
    rm -rf "$d"; x "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$out"; done
    [ $scope = compile ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # AARs built by newer AGP (aapt2) may use <id name="x"/>, which aapt1 rejects: rewrite to <item type="id"/>
      grep -rlZ '<id ' "$d/res" --include='*.xml' | xargs -0r sed -i 's#<id name=#<item type="id" name=#g' || true
      res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ "$p" != "$PKG" ] && extra+=("$p")
    fi
  done
done

gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra_arg=()
[ ${#extra[@]} -gt 0 ] && extra_arg=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" "${extra_arg[@]}" \
  -J "$gen" -F "$T/resources.ap_"

cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: $(( ${#res_args[@]} / 2 )) res dirs, R for $PKG + ${#extra[@]} library packages"
