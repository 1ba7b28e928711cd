#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here. Run by exec-maven-plugin at generate-sources.
#  1. each AAR that Maven copied to target/aar is unpacked; its classes go into target/classes;
#  2. Debian's aapt links src/main/res with every AAR's res/ against framework-res.apk: R.java for the
#     app's packages and each AAR's package, and the resource table that Robolectric reads
#     (com/android/tools/test_config.properties);
#  3. gcc builds the JNI stand-in stubs/jni/localTransEngine.c into target/native.
set -euo pipefail
base=$1
target=$2
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native"

res_args=()
packages=com.valberix.citypicker:com.valberix.pay:com.valberix.wxapi:com.valberix.baselib
for file in "$aars"/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" '*.class' -d "$target/classes" || true
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages=$packages:$pkg
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.valberix.guide
PROPS

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I "$java_home/include" -I "$java_home/include/linux" \
    -o "$target/native/liblocalTransEngine.so" "$base/stubs/jni/localTransEngine.c"
