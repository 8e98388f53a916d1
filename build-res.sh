#!/bin/sh
# Run by Maven in initialize (pom.xml), after the AARs are copied to target/aar: installs the npm
# package, unpacks each AAR's classes into target/classes and its res beside it, then one aapt call
# makes the R classes and the resource apk that Robolectric reads.
set -e
npm ci --no-audit --no-fund --silent
A=target/aar
mkdir -p target/classes target/generated-sources/r
for aar in $A/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
done
# aapt (API 29) cannot read these attribute declarations
sed -i '/<attr name="android:lStar"\/>/d' $A/core/res/values/values.xml
sed -i -E 's/<attr format="dimension" (name="android:translation[XYZ]")/<attr \1/' $A/constraintlayout/res/values/values.xml
S=
for lib in glide media3-ui recyclerview core customview-poolingcontainer constraintlayout core-splashscreen appcompat appcompat-resources; do
  S="$S -S $A/$lib/res"
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S node_modules/react-native-splash-screen/android/src/main/res $S \
  --ignore-assets '!values-v31.xml:!refs.xml:!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~' \
  --extra-packages com.alletec.doris.ui:com.alletec.doris.common.ad:org.devio.rn.splashscreen:com.bumptech.glide:androidx.media3.ui:androidx.recyclerview:androidx.core:androidx.customview.poolingcontainer:androidx.constraintlayout.widget:androidx.core.splashscreen \
  -m -J target/generated-sources/r -F target/resources.ap_
