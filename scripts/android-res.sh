#!/bin/bash
# Build step (generate-sources): unpacks the AARs Maven copied into <target>/aar, puts their classes on the
# class paths, links the app's resources and the AARs' with Debian's aapt, and writes the R classes.
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-x
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir
  local n d
  n=$(basename "$1" .aar); d=$X/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unzip -q -o "$1" -d "$d"
    if [ -d "$d/res" ]; then # fix-ups for aapt v1
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+name="android:#<attr name="android:#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null; done
  return 0
}

for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

RES=(-S "$BASE/src/main/res")
for a in "$T"/aar/main/*.aar; do
  d=$X/$(basename "$a" .aar); [ -d "$d/res" ] && RES+=(-S "$d/res")
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages com.torletia.app:com.torletia.commonlib \
  -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_"

# One R class per AAR package, with the AAR's names and the app's ids.
python3 - "$T" "$X" <<'EOF'
import os, re, sys, glob
T, X = sys.argv[1], sys.argv[2]
vals = {}
for line in open(os.path.join(T, 'R.txt')):
    p = line.split(None, 3)
    if len(p) == 4: vals[(p[1], p[2])] = (p[0], p[3].strip())
done = set()
for d in sorted(glob.glob(os.path.join(X, '*'))):
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.isfile(man)): continue
    m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8', errors='replace').read())
    if not m or m.group(1) in done or m.group(1).startswith('com.torletia'): continue
    pkg = m.group(1); done.add(pkg)
    types = {}
    for line in open(rtxt):
        p = line.split(None, 3)
        if len(p) < 3: continue
        v = vals.get((p[1], p[2]))
        if v is None: continue
        types.setdefault(p[1], []).append('    public static %s %s = %s;' % (v[0], p[2], v[1]))
    out = os.path.join(T, 'generated-sources', 'r', *pkg.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('package %s;\npublic final class R {\n' % pkg)
        for t, ls in types.items():
            f.write('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(ls)))
        f.write('}\n')
EOF
