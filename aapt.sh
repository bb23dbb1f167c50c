#!/bin/sh
# Called by Maven (pom.xml) with the AAR files it resolved, as antrun's echoproperties writes them.
# Puts each AAR's classes on the class path, makes R for the app and every AAR with Debian's aapt,
# and packs the resources into target/app.ap_ for Robolectric.
set -e
mkdir -p target/aar target/gen
S="-S src/main/res" P="" n=0
for aar in $(sed -n 's/^[^#][^=]*=//p' "$1"); do
    n=$((n + 1)); d=target/aar/$n
    unzip -qo "$aar" -d $d
    unzip -qo $d/classes.jar -d target/classes
    [ -d $d/res ] && S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${P#:}" -J target/gen -F target/app.ap_
javac -d target/classes $(find target/gen -name '*.java')
