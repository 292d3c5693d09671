#!/bin/sh
# Called by the build (maven-antrun-plugin) with every AAR dependency: unpacks each into
# target/aar/<name>/, puts its classes.jar into target/classes, then makes R with aapt.
set -e
t=target; r=$t/generated-sources/r
mkdir -p "$r" $t/classes
res=""; packages=""
for a in "$@"; do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    # Kotlin finds top-level functions, such as RxBinding3's View.clicks, through these files.
    unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $t/classes 2>/dev/null || [ $? -eq 11 ]
  fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r" -F $t/app.ap_ \
  --extra-packages "${packages#:}"
