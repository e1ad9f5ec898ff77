#!/usr/bin/env bash
# Usage: aapt-package.sh <basedir> <aars-dir> <out-dir> <app-package>
# Packages app res + every unpacked AAR's res with Debian aapt (v1):
#   R.java for the app package and every AAR package  -> <out-dir>/r
#   resources apk (.ap_)                               -> <out-dir>/resources.ap_
set -euo pipefail
base=$1; aars=$2; out=$3; pkg=$4
framework=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
here=$(cd "$(dirname "$0")" && pwd)
rm -rf "$out/r" "$out/aar-res" "$out/fwext"; mkdir -p "$out/r" "$out/aar-res" "$out/fwext/res/values"
# Debian's framework-res.apk is API 29.  androidx.core (>=1.6) declares <attr name="android:lStar"/>
# (API 31) in a styleable, so give aapt a tiny extra "android" package defining it with its real id.
cat > "$out/fwext/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$out/fwext/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$out/fwext/AndroidManifest.xml" -S "$out/fwext/res" -F "$out/fwext/fwext.apk"
args=(-S "$base/src/main/res")
extra=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    python3 "$here/aapt-fixres.py" "$d/res" "$out/aar-res/$name"
    args+=(-S "$out/aar-res/$name")
  fi
done
extra+=(com.dalvario.livelockapi)
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" -I "$out/fwext/fwext.apk" \
  "${args[@]}" \
  -J "$out/r" -F "$out/resources.ap_" \
  --custom-package "$pkg" --extra-packages "$extra_csv" \
  2> >(grep -v 'ResourceType W .*0x01010647\|ResTable_typeSpec entry count inconsistent' >&2)
