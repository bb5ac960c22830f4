#!/bin/sh
# Run by Maven at generate-sources: unpacks the AARs that copy-dependencies left in target/aar
# (classes into target/classes, test-only ones into target/test-classes) and runs Debian's aapt
# over the app's and the AARs' resources: R for each library package and the resource apk.
set -e
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res= pkgs=
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  d=$t/aar-x/$(basename $a .aar) out=$t/classes
  case $a in $t/aar-test/*) out=$t/test-classes; esac
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  [ $out = $t/classes ] && [ -d $d/res ] || continue
  # aapt v1 reads <item type="id"> where the AARs write <id>.
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
  res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res \
  --auto-add-overlay --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
# The app's own R is the committed one.
rm -rf $t/generated-sources/r/cloud
