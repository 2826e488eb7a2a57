#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) from the project's root.
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their classes on the
# class paths (target/classes, target/test-classes), and compiles src/main/res with the libraries' res using
# Debian's aapt against framework-res: R.java for the app and each library, and target/resources.ap_ for
# Robolectric (named in com/android/tools/test_config.properties on the test class path).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1 = main|test, $2 = class output folder
  for aar in "$T/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on android: attrs, nor @id to an id it has not seen.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
          's/<id name="/<item type="id" name="/g; s/<attr\s+format="[^"]*"(\s+name="android:)/<attr$1/g;
          s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then # exit 11: an excluded name was absent
        unzip -qq -o "$jar" -x 'META-INF/*' '*/R.class' '*/R$*.class' -d "$2" 2>/dev/null || [ $? -eq 11 ]
      fi
    done
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

res=(-S src/main/res)
pkgs=()
for dir in "$T"/aar/main/*/; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --custom-package cn.braletor.dalnotra.edu \
  --extra-packages "$extra" -F "$T/resources.ap_"

echo "android_resource_apk=$(pwd)/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
