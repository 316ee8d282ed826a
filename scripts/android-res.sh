#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that the pom copied to target/aar,
# merges their classes into target/aar-libs.jar, and makes the R classes and the resource APK with
# Debian's aapt against framework-res.apk. com/evveto/android/R.java is the project's own and stays.
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}"); A=$T/aar; FW=/usr/share/android-framework-res/framework-res.apk
for f in $A/*.aar; do
  d=${f%.aar}
  # aapt 1 reads ids only as <item type="id">
  [ -d "$d" ] || { unzip -qo "$f" -d "$d"; find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true; }
done
# merged again when the set of libraries changes (a copied library keeps its old file time)
LIBS=$(ls $A/*.?ar)
if [ "$(cat $T/aar-merge/.done 2>/dev/null)" != "$LIBS" ]; then
  rm -rf $T/aar-merge && mkdir -p $T/aar-merge
  for j in $A/*/classes.jar $A/*/libs/*.jar $A/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d $T/aar-merge -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class'
  done
  jar cf $T/aar-libs.jar -C $T/aar-merge . && echo "$LIBS" > $T/aar-merge/.done
fi
PKGS=$(for m in $A/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | cut -d'"' -f2; done | sort -u | tr '\n' ':')
RES=""; for d in $A/*/res; do RES="$RES -S $d"; done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${PKGS}com.evveto.common:com.evveto.app_real:com.jxzy.task"
rm -f $T/generated-sources/r/com/evveto/android/R.java
mkdir -p $T/native
[ -f $T/native/libmsaoaidsec.so ] || gcc -shared -fPIC -o $T/native/libmsaoaidsec.so stubs/native/msaoaidsec.c
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.evveto.android
PROPS
