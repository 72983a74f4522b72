#!/usr/bin/env bash
# Build step (mvn generate-sources): unpacks the AARs, lays out the sources that compile
# (src/main/java less left-out.txt), runs Debian's aapt for R and the resource apk, and
# writes the config that Robolectric reads in place of the Android Gradle plugin's.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r

# 1. AARs: classes (and their libs/*.jar) into target/classes or target/test-classes.
unpack() { # dir-of-aars classes-dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$T/aar/$n
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -qo "$a" -d "$d"
      # aapt from Android 10 does not read <id name="x"/>
      [ -f "$d/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" || true; done
  done
}
unpack $T/aars $T/classes
for a in $T/aars-test/*.aar; do [ -e "$T/aars/$(basename "$a")" ] || { mkdir -p $T/aars-only-test; cp "$a" $T/aars-only-test/; }; done
[ -d $T/aars-only-test ] && unpack $T/aars-only-test $T/test-classes

# 2. Sources: every file of src/main/java but those named in left-out.txt (a file, or a folder ending in /).
rm -rf $T/src-in; mkdir -p $T/src-in
grep -v '^\s*\(#\|$\)' left-out.txt | sed 's/\s*#.*//' > $T/left-out.list || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | sort |
python3 -c '
import sys
out=[l.strip() for l in open(sys.argv[1]) if l.strip()]
for f in sys.stdin.read().split():
    if not any(f==o or (o.endswith("/") and f.startswith(o)) for o in out): print(f)
' $T/left-out.list > $T/src-in.list
FLAVOR=${1:-golf}
while read -r f; do
  [ "$FLAVOR" = baseball ] && [ "$f" = com/cytevia/mevo/BuildConfig.java ] && continue
  mkdir -p "$T/src-in/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/src-in/$f"
done < $T/src-in.list
if [ "$FLAVOR" = baseball ]; then
  # the baseball flavor's generated BuildConfig: the golf one's fields, with APP_TYPE BASEBALL
  sed -e 's/"golf_live"/"baseball_live"/' -e 's/APP_TYPE = "GOLF"/APP_TYPE = "BASEBALL"/' -e 's/golf_live/baseball_live/' \
    src/main/java/com/cytevia/mevo/BuildConfig.java > $T/src-in/com/cytevia/mevo/BuildConfig.java
fi

# 3. Resources: R for the app and every package that imports one, and the apk that Robolectric reads.
FW=/usr/share/android-framework-res/framework-res.apk
RES=(-S src/main/res); PKGS=()
for d in $T/aar/*/; do
  # the old support library is there for its classes alone (compact-calendar-view's
  # GestureDetectorCompat): its attributes clash with androidx core's
  case $d in */support-compat-28.0.0/) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && PKGS+=("$p")
done
PKGS+=(com.cytevia.galrinix com.cytevia.mevobusinesslogiclayer com.cytevia.localsettingsbase com.cytevia.sharedmodules com.example.feedback com.galrinix.libfocusband)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
# R classes that the tree holds itself are not generated twice
for r in com/cytevia/webservice com/cytevia/loggerfs com/example/amazonuploader; do rm -f $T/generated-sources/r/$r/R.java; done

cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cytevia.mevo
P
