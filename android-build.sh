#!/usr/bin/env bash
# Android build steps Maven cannot do itself. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR (all scopes) to target/aar.
#   1. unpack each AAR; put its classes.jar (+ libs/*.jar) contents into target/classes
#   2. generate res/values/public.xml pinning ids from app/res/{Drawable,Layout}Res.java
#   3. aapt1: R.java for the app package + every library package, and target/resources.ap_
#   4. gcc: the stand-in of the JNI library (stubs/native-lib.c) for this machine
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.bed.wars.bedwars.maps.survival

# 1. AARs
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
done

# 2. public.xml from the Java constants (name = decimal id)
mkdir -p $T/generated-res/values
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for spec in drawable:DrawableRes layout:LayoutRes; do
    f=src/main/java/app/res/${spec#*:}.java
    [ -f "$f" ] || continue
    sed -nE 's/.*static final int ([A-Za-z0-9_]+) *= *([0-9]+);.*/\1 \2/p' "$f" |
      while read -r name id; do printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "${spec%%:*}" "$name" "$id"; done
  done
  echo '</resources>'
} > $T/generated-res/values/public.xml

# 3. aapt1. Library packages get R classes only if their R.txt is non-empty.
S_ARGS=(-S src/main/res -S $T/generated-res)
EXTRA=()
for d in $T/aar-x/*/; do
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    EXTRA+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${S_ARGS[@]}" \
  --custom-package $APP_PKG --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_

# 4. JNI
JH=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}   # $1 = ${java.home} from the pom
mkdir -p $T/jni
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native-lib.c -o $T/jni/libnative-lib.so
