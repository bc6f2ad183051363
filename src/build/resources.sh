#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes into target/classes (so they are on
# the compile and test class paths), compiles the app's and
# the libraries' res/ with Debian's aapt into target/resources.ap_ and the R classes, and hands
# both to Robolectric through com/android/tools/test_config.properties.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
PKG=com.jalmenia.android.app.jalmenia
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-x
mkdir -p "$X" "$T/classes" "$T/res-gen/values" "$T/generated-sources/aapt" "$T/aapt-config/com/android/tools"

pkgs=()
res=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$X/$name
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    # aapt 10 refuses <id name=.../> in values, format= on android:* attrs, and android:lStar.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# Material's layouts name two ids before they are declared.
cat > "$T/res-gen/values/material_ids.xml" <<'XML'
<resources>
    <item type="id" name="material_clock_period_am_button"/>
    <item type="id" name="material_timepicker_ok_button"/>
</resources>
XML
# The view ids of R$id.java, with the same values.
{
  echo '<resources>'
  sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(0x[0-9a-fA-F]*\);.*/    <item type="id" name="\1"\/>\n    <public type="id" name="\1" id="\2"\/>/p' \
    "$ROOT/src/main/java/${PKG//.//}/R\$id.java"
  echo '</resources>'
} > "$T/res-gen/values/r_id.xml"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$ROOT/src/main/res" -S "$T/res-gen" "${res[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

cat > "$T/aapt-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=$PKG
PROPS
