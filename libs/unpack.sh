#!/bin/sh
# Unzips each AAR of target/aars into target/aar/NAME, adds its classes.jar (and libs/*.jar) to target/classes,
# and compiles its res for aapt2 into target/aar/NAME.zip (framework-res is API 29: -v30+ folders are dropped;
# aapt2 2.19 has no <macro>, so macros are replaced by their values). Also makes target/lstar.apk, which gives
# aapt2 the android:lStar attribute (id from android-all's android.R.attr) that androidx.core uses.
set -e
cd "$(dirname "$0")/target"
mkdir -p aar classes
for f in aars/*.aar; do
  n=aar/$(basename "$f" .aar)
  [ -f "$n.done" ] && continue
  rm -rf "$n" "$n.zip"
  unzip -q -o "$f" -d "$n"
  for j in "$n"/classes.jar "$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d classes -x META-INF/MANIFEST.MF
  done
  if [ -d "$n/res" ]; then
    rm -rf "$n"/res/*-v3[0-9] "$n"/res/*-v3[0-9]-*
    python3 - "$n/res" <<'PY'
import re, sys, glob
vals = [p for p in glob.glob(sys.argv[1] + '/values*/*.xml')]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
m = {}
for p in vals:
    m.update(macro.findall(open(p, encoding='utf-8').read()))
if m:
    for p in glob.glob(sys.argv[1] + '/*/*.xml'):
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'@macro/([\w.]+)', lambda x: m[x.group(1)], macro.sub('', s))
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
PY
    aapt2 compile --dir "$n/res" -o "$n.zip"
  fi
  touch "$n.done"
done
if [ ! -f lstar.apk ]; then
  mkdir -p lstar/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > lstar/AndroidManifest.xml
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > lstar/res/values/lstar.xml
  aapt2 compile --dir lstar/res -o lstar/res.zip
  aapt2 link -o lstar.apk --manifest lstar/AndroidManifest.xml -x lstar/res.zip
fi
