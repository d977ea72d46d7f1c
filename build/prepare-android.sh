#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes where javac and surefire
# look, and links the resources with Debian's aapt: R.java for the app and the libraries, and the
# resource APK that Robolectric loads through test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # androidx.test comes with Robolectric: test class path only (outside test-classes, which
    # surefire scans for tests)
    case $name in androidx.test*) out=$target/aar-test-classes ;; *) out=$target/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && case $name in androidx.test*) ;; *) res_args+=(-S "$dir/res") ;; esac
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.v7.recyclerview:android.support.graphics.drawable:android.support.asynclayoutinflater:android.support.customview:android.support.drawerlayout:android.support.swiperefreshlayout:android.support.v4:android.arch.lifecycle:android.support.loader:android.support.viewpager:android.support.cursoradapter:android.support.coordinatorlayout:android.support.slidingpanelayout:android.support.interpolator:android.support.print:android.support.documentfile:android.support.localbroadcastmanager:android.support.vectordrawable:android.support.animatedvectordrawable:android.support.v7.viewpager:de.hdodenhof.circleimageview
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.norriza.yiqimei
PROPS
