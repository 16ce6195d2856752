#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of every Android archive (AAR) on the class path,
# links the AARs' resources and the app's with aapt2 against Debian's framework-res.apk, writes the R
# classes (the app's and one per library package, with the linked ids), and points Robolectric at the
# linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/classes/com/android/tools

# A new target/classes (after a clean) gets the archives' classes again.
fresh=0
[ -f $T/classes/.aar-classes ] || fresh=1
res_args=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    fi
  fi
  if [ $fresh = 1 ]; then
    # Classes, and the Kotlin module files that let Kotlin code call the archive's top-level functions.
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -x 'META-INF/*' -d $T/classes >/dev/null 2>&1 || true
      unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    done
  fi
  [ -f "$dir/res.zip" ] && res_args+=(-R "$dir/res.zip")
done < <(tr ':' '\n' < $T/aars.txt; echo)
touch $T/classes/.aar-classes

rm -f $T/app-res.zip
aapt2 compile --dir src/main/res -o $T/app-res.zip
stable=()
[ -f build/stable-ids.txt ] && stable=(--stable-ids build/stable-ids.txt)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml "${res_args[@]}" -R $T/app-res.zip \
  --auto-add-overlay --no-version-vectors "${stable[@]}" --java $T/generated-sources/r \
  --output-text-symbols $T/R.txt -o $T/resources.ap_

# One R class per library package, holding that library's own names with the linked values.
python3 - "$T" <<'EOF'
import os, re, sys, glob
T = sys.argv[1]
final = {}
for line in open(f"{T}/R.txt"):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    final[(typ, name)] = (kind, value)
for manifest in glob.glob(f"{T}/aar/*/AndroidManifest.xml"):
    d = os.path.dirname(manifest)
    if not os.path.exists(f"{d}/R.txt"):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    types = {}
    for line in open(f"{d}/R.txt"):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in final:
            types.setdefault(parts[1], []).append((parts[2],) + final[(parts[1], parts[2])])
    if not types:
        continue
    out = [f"package {pkg};", "", "public final class R {"]
    for typ, entries in sorted(types.items()):
        out.append(f"  public static final class {typ} {{")
        for name, kind, value in entries:
            if kind == "int[]":
                out.append(f"    public static final int[] {name} = {{ {value.strip('{} ')} }};")
            else:
                out.append(f"    public static final int {name} = {value};")
        out.append("  }")
    out.append("}")
    path = f"{T}/generated-sources/r/{pkg.replace('.', '/')}/R.java"
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as fh:
        fh.write("\n".join(out) + "\n")
EOF

cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_merged_assets=src/main/assets
android_custom_package=ru.cyvezo.transport
EOF
