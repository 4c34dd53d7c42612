#!/bin/sh
# Maven puts no AAR on a class path: this unpacks each AAR's classes into target/classes, then
# builds the resource APK that Robolectric reads (target/resources.ap_) with aapt, and the R
# classes of the libraries whose resources the app's views and Firebase look up.
set -e
t=target/aar
mkdir -p target/classes target/gen $t
for a in "$@"; do
  d=$t/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
  fi
done
# Debian's framework-res (API 29) lacks android:lStar, which core names.
sed -i '/android:lStar/d' $t/core-1*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S $t/core-1*/res -S $t/swiperefreshlayout-*/res -S $t/camera-view-*/res -S $t/play-services-basement-*/res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J target/gen \
  --custom-package androidx.core \
  --extra-packages androidx.swiperefreshlayout:androidx.camera.view:com.google.android.gms.common
javac -nowarn -d target/classes $(find target/gen -name R.java)
