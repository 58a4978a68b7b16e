#!/bin/sh
# Links src/main/AndroidManifest.xml, src/main/res and src/main/assets with the AARs' res (compiled by libs/unpack.sh) into
# target/resources.ap_ and writes R.java for the manifest package, com.seltelix.spt, res, app (target/generated-sources/r,
# which kapt reads) and each AAR package that has resources (target/r-libs). All are big, so they are compiled into
# target/classes here, once per change, where the compilers find them. Also writes the test_config.properties through
# which Robolectric reads the resources.
set -e
cd "$(dirname "$0")"
src=$(cd .. && pwd)/src/main; aar=../libs/target/aar; t=target
mkdir -p $t/res $t/generated-test-resources/com/android/tools
cat > $t/generated-test-resources/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$src/AndroidManifest.xml
android_merged_assets=$src/assets
android_custom_package=com.seltelix.translatorja
P
[ -f $t/resources.ap_ ] && [ -f $t/classes/com/seltelix/translatorja/R.class ] && [ -z "$(find $src/res $src/assets $src/AndroidManifest.xml $aar -newer $t/resources.ap_ | head -1)" ] && exit 0
libs= pkgs=com.seltelix.spt:res:app
for z in $(ls $aar/*.zip | grep -v -e appcompat -e material) $aar/androidx.appcompat.appcompat-resources-*.zip \
    $aar/androidx.appcompat.appcompat-[0-9]*.zip $aar/com.google.android.material.material-*.zip; do libs="$libs -R $z"; done
for r in $aar/*/R.txt; do
  [ -s $r ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ${r%R.txt}AndroidManifest.xml | head -1)"
done
rm -rf $t/res/app.zip $t/generated-sources/r $t/r-libs
[ -d $src/res ] && aapt2 compile --dir $src/res -o $t/res/app.zip && libs="$libs -R $t/res/app.zip"
aapt2 link -o $t/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk -I ../libs/target/lstar.apk \
  --manifest $src/AndroidManifest.xml -A $src/assets --auto-add-overlay $libs --java $t/r-libs \
  --custom-package com.seltelix.translatorja --extra-packages $pkgs \
  --min-sdk-version 24 --target-sdk-version 34 --no-version-vectors --warn-manifest-validation
mkdir -p $t/generated-sources/r/com/seltelix && mv $t/r-libs/res $t/r-libs/app $t/generated-sources/r/
mv $t/r-libs/com/seltelix/* $t/generated-sources/r/com/seltelix/
javac -nowarn --release 17 -d $t/classes $(find $t/generated-sources/r $t/r-libs -name R.java)
