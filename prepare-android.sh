#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files, puts their classes on
# the class paths and has aapt build R and target/resources.ap_ from src/main/res and their res.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r $t/r-new
res=()
pkgs=()
for scope in compile runtime test; do
  [ -d $t/aar-files/$scope ] || continue
  into=$t/classes
  [ $scope = test ] && into=$t/test-classes
  for f in $t/aar-files/$scope/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qqo "$j" -x 'META-INF/*' -d $into || [ $? = 11 ]
    done
    if [ $scope != test ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -rf $t/r-new && mkdir -p $t/r-new
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -J $t/r-new -F $t/resources.ap_
# Copy only the R files that changed, so javac does not recompile everything each build.
(cd $t/r-new && find . -name R.java) | while read -r r; do
  mkdir -p "$(dirname "$t/generated-sources/r/$r")"
  cmp -s "$t/r-new/$r" "$t/generated-sources/r/$r" || cp "$t/r-new/$r" "$t/generated-sources/r/$r"
done
