#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). It stands in for the Android build's resource and
# native steps:
#  1. unpacks the AARs that Maven copied to target/aars (and target/test-aars) and puts their
#     classes on the class path (target/classes, target/test-classes);
#  2. runs Debian's aapt over src/main/res and the AARs' res: R for the app and the library
#     packages whose bytecode reads their R, and target/busroall.apk, the resources that
#     Robolectric loads; attr 0x7F0402BE is pinned by res/values/public.xml;
#  3. builds the JNI library "keys" (target/native/libkeys.so) for this machine with gcc, holding
#     the service key given in SERVER_KEY.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/aar-res $T/generated-sources/r $T/native

unpack() { # folder of AARs, folder for their classes
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    local n d
    n=$(basename "$a" .aar)
    d=$T/aar/$n
    [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$a" -d "$d"; }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# Library res, rewritten where aapt v1 rejects AAPT2-only forms; every library id declared once.
libres=()
ids=$T/aar-res/_ids/values/ids.xml
mkdir -p "$(dirname $ids)"
echo '<resources>' > $ids.tmp
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  [ ! -f "$d/R.txt" ] || awk '$2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' "$d/R.txt" >> $ids.tmp
  [ -d "$d/res" ] || continue
  r=$T/aar-res/$n
  if [ ! -d "$r" ]; then
    cp -r "$d/res" "$r"
    find "$r" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
  fi
  libres+=(-S "$r")
done
grep -ohE '@\+id/[A-Za-z0-9_]+' -r src/main/res | sed 's/@+id\//  <item type="id" name="/; s/$/"\/>/' >> $ids.tmp
echo '</resources>' >> $ids.tmp
{ head -1 $ids.tmp; sed '1d;$d' $ids.tmp | sort -u; tail -1 $ids.tmp; } > $ids
rm $ids.tmp

# Library packages whose classes refer to their own R.
refs=$(for j in $T/aar/*/classes.jar; do unzip -p "$j" '*.class' 2>/dev/null | grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' || true; done | sed 's/\/R\$.*//' | sort -u)
extra=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  [ -d "$T/aar/$n/res" ] || continue
  p=$(grep -o 'package="[^"]*"' "$T/aar/$n/AndroidManifest.xml" | cut -d'"' -f2)
  if grep -qx "${p//.//}" <<< "$refs"; then extra+=("$p"); fi
done
extras=$(IFS=:; echo "${extra[*]}")

# First pass without public.xml, to learn the resource types; then give each type other than attr
# a fixed type id (slot 0x01 stays empty, attr keeps 0x04), which aapt v1 needs before it accepts
# the pinned attr.
app=$T/app-res
rm -rf $app $T/pass1-r && mkdir -p $T/pass1-r && cp -r src/main/res $app && rm -f $app/values/public.xml
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S $app "${libres[@]}" \
  -S $T/aar-res/_ids -I $FW -m -J $T/pass1-r --output-text-symbols $T -F $T/pass1.apk
rm -rf $app && cp -r src/main/res $app
awk 'BEGIN { print "<resources>"; next_id = 2 }
  $2 != "styleable" && $2 != "attr" && !($2 in seen) && !($2 == "style" && $3 ~ /_/) {
    seen[$2] = 1; if (next_id == 4) next_id++
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", $2, $3, next_id++ }
  END { print "</resources>" }' $T/R.txt > $app/values/public_types.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S $app "${libres[@]}" \
  -S $T/aar-res/_ids -I $FW -J $T/generated-sources/r --extra-packages "$extras" -F $T/busroall.apk

# JNI library holding the service key.
key=$(printf '%s' "${SERVER_KEY:-}" | sed 's/[\\"]/\\&/g')
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" "-DSERVER_KEY=\"$key\"" \
  src/main/cpp/keys.c -o $T/native/libkeys.so
