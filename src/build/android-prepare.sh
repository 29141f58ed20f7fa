#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
# In : $TARGET/aars-main.txt, $TARGET/aars-test.txt  (one .aar path a line, Maven class-path order,
#      written by maven-dependency-plugin:build-classpath)
# Out: $TARGET/classes/**         classes.jar (+ libs/*.jar) of every compile- and runtime-scope AAR
#      $TARGET/test-classes/**    classes of test-only AARs (androidx.test:monitor, ...)
#      $TARGET/generated-sources/r/**/R.java  app R + one R per library package (same ids)
#      $TARGET/resources.ap_      compiled resources (resources.arsc, res/, binary manifest, assets/)
#      $TARGET/R.txt              symbol table
set -euo pipefail
: "${TARGET:?}" "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${APP_RES:?}"
APP_ASSETS="${APP_ASSETS:-}"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
# FRAMEWORK_RES: an apk (Debian's API-29 framework-res.apk) or a directory holding resources.arsc +
# AndroidManifest.xml taken out of an org.robolectric:android-all jar (API 34 reads fine; API 35 not).
if [ -d "$FRAMEWORK_RES" ]; then
  fw_apk="$TARGET/framework-res-from-android-all.apk"
  rm -f "$fw_apk"
  (cd "$FRAMEWORK_RES" && jar -c -f "$fw_apk" -0 -M resources.arsc AndroidManifest.xml)
  FRAMEWORK_RES="$fw_apk"
fi
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

AARDIR="$TARGET/aar"
rm -rf "$AARDIR" "$TARGET/generated-sources/r"
mkdir -p "$AARDIR" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"

res_args=(-S "$APP_RES")
extra_pkgs=()

# AAR res/ is written for aapt2; constructs aapt v1 rejects are rewritten to equivalents:
#  <id name="x"/>                                   -> <item type="id" name="x"/>
#      (aapt1: "Found tag id where item is expected")
#  <attr format="float" name="android:alpha"/>       -> <attr name="android:alpha"/>
#      (aapt1: 'Attribute "android:alpha" has already been defined'; the framework's format applies)
#  <dimen name="x">30%</dimen>                      -> <item name="x" type="dimen" format="fraction">30%</item>
#      (aapt1: "Fraction types not allowed", material >= 1.7)
fix_res_for_aapt1() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]*"\s*)/>}{<item type="id"$1/>}g;
    s{<id(\s+name="[^"]*"\s*)>\s*</id>}{<item type="id"$1/>}g;
    s{<attr\b([^>]*)>}{ my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>" }ge;
    s{<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  '
  #  "@id/x" used before the "@+id/x" that declares it (aapt2 allows forward references)
  #      -> "@+id/x" (aapt1: "No resource found that matches the given name")
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  #  <macro name="m">?attr/x</macro> + "@macro/m" (aapt2-only, material >= 1.7)
  #      -> every "@macro/m" replaced by its text, the <macro> elements dropped
  #      (aapt1: "Found tag macro where item is expected")
  find "$1" -name '*.xml' -print0 | xargs -0 -r perl -e '
    my (%m, %txt);
    for my $f (@ARGV) { open my $h, "<", $f or die; local $/; $txt{$f} = <$h>;
      while ($txt{$f} =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $m{$1} = $2 } }
    exit 0 unless %m;
    for (1..5) { for my $k (keys %m) { $m{$k} =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge } }
    for my $f (@ARGV) { my $s = $txt{$f}; my $o = $s;
      $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>\n?}{}sg;
      $s =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f\n"}ge;
      if ($s ne $o) { open my $w, ">", $f or die; print $w $s; close $w } }
  '
}

unpack() {   # $1 = aar file, $2 = class output dir, $3 = yes if its res/ takes part in aapt
  local aar="$1" out="$2" use_res="$3"
  local name; name="$(basename "$aar" .aar)"
  local d="$AARDIR/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -d "$out"
  fi
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
  fi
  if [ "$use_res" = yes ]; then
    local pkg
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      fix_res_for_aapt1 "$d/res"
      res_args+=(-S "$d/res")
    fi
    # an R class is needed for every library that has symbols (R.txt not empty)
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
      case " ${extra_pkgs[*]:-} " in *" $pkg "*) ;; *) extra_pkgs+=("$pkg");; esac
    fi
  fi
}

# Maven order = declaration order, then transitive (breadth first): a library comes before the
# ones it depends on, so with aapt's "first -S wins" the app > material > appcompat > core ...
while IFS= read -r aar || [ -n "$aar" ]; do [ -n "$aar" ] && unpack "$aar" "$TARGET/classes" yes; done \
  < <(tr ':' '\n' < "$TARGET/aars-main.txt")
if [ -f "$TARGET/aars-test.txt" ]; then
  while IFS= read -r aar || [ -n "$aar" ]; do [ -n "$aar" ] && unpack "$aar" "$TARGET/test-classes" no; done \
    < <(tr ':' '\n' < "$TARGET/aars-test.txt")
fi

rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/classes/module-info.class" \
      "$TARGET/test-classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/module-info.class"

asset_args=()
[ -n "$APP_ASSETS" ] && [ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

extra_pkgs+=(${APP_EXTRA_PACKAGES:-})
extra=""
if [ ${#extra_pkgs[@]} -gt 0 ]; then extra="$(IFS=:; echo "${extra_pkgs[*]}")"; fi

set -x
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --custom-package "$APP_PACKAGE" \
  ${extra:+--extra-packages "$extra"} \
  -J "$TARGET/generated-sources/r" \
  --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"
