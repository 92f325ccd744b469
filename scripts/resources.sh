#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into target/classes, androidx.test's into
# target/test-classes) and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=(); packages=()
unpack() { # aar, classes folder
  local d=$t/aar-x/$(basename "$1" .aar)
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    python3 scripts/aar-res.py "$d/res"
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $t/aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $t/classes; done
for aar in $t/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $t/test-classes; done
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r "${extra[@]}" \
  -F $t/resources.ap_
