#!/usr/bin/env bash
# Unpacks the AARs named as arguments: their classes go to target/classes, their res/ is linked
# with the app's and Capacitor's by Debian's aapt into target/app.apk, with one R.java a package.
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
rm -rf target/aar target/gen target/assets
mkdir -p target/aar target/gen target/classes target/assets
res=() packages=com.getcapacitor.android
for aar in "$@"; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then
    # Debian's aapt wants <item type="id"> where some AARs write <id>.
    sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$dir/res")
  fi
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
# The Robolectric host takes its assets from the apk: Capacitor's and the test-only settings.
cp -r "$cap/assets/." src/test/assets/. target/assets/
# --custom-package keeps aapt from writing a second ir.syvavik.netacode.R: R.java is the app's.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$cap/res" "${res[@]}" \
  -A target/assets -I /usr/share/android-framework-res/framework-res.apk -J target/gen \
  --custom-package com.getcapacitor.android --extra-packages "$packages" -F target/app.apk
