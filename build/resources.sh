#!/usr/bin/env bash
# Runs Debian's aapt over the app's res and each AAR's res: writes the resource package that
# Robolectric loads (target/app.ap_), the libraries' R classes, and the test config that points
# Robolectric at them. Each AAR's classes go into target/classes for javac and the tests.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
framework=/usr/share/android-framework-res/framework-res.apk
# Packages whose R classes the first commit holds already.
keep_own="androidx.viewpager com.google.android.play.corecommon com.zentero.learning_tai"

rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes" >/dev/null
  [ -d "$dir/res" ] || continue
  # aapt v1 and framework-res 29 do not read these parts of newer AARs.
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"( /)?/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"/d' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  if [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    case " $keep_own " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
  fi
done
# Test-only AARs (from Robolectric) give their classes to the tests and nothing to aapt.
for aar in "$out"/test-aars/*.aar; do
  [ -f "$out/aars/$(basename "$aar")" ] && continue
  unzip -q -o -p "$aar" classes.jar > "$out/test-aar-classes.jar"
  unzip -q -o "$out/test-aar-classes.jar" -x 'META-INF/*' -d "$out/test-classes" >/dev/null
done
rm -f "$out/test-aar-classes.jar"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/app.ap_"
rm -rf "$out/generated-sources/r/com/zentero"
# core reads android:lStar (API 31), which framework-res 29 lacks: it gets the index of the
# library's own lStar in the same styleable.
find "$out/generated-sources/r" -name R.java -exec sed -i -E \
  's/^( *)public static (final )?int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \3;/' {} +
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.zentero.learning_tai
PROPS
