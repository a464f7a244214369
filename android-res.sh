#!/usr/bin/env bash
# Android resource step of a Maven-only build (no Gradle, no Android SDK). Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin has copied the .aar files to target/aar (compile+runtime)
# and target/aar-test (test-only).
# Needs: bash, unzip, perl, a JDK (javap), aapt + android-framework-res:
#   apt-get install -y aapt android-framework-res unzip
# Usage: android-res.sh <basedir> <builddir> <android-all jar>
set -euo pipefail
base=$1 build=$2 androidall=$3
fw=/usr/share/android-framework-res/framework-res.apk   # Android 10 / API 29
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n1)
gen=$build/generated-sources/r
rm -rf "$gen" "$build/aar-exploded" "$build/build-src" && mkdir -p "$gen" "$build/classes" "$build/test-classes/com/android/tools"

# 1. Explode every .aar; its classes.jar (+ libs/*.jar) goes onto the classpath by being unzipped into
#    target/classes (main AARs) or target/test-classes (test-only AARs: androidx.test:monitor for Robolectric).
main_aars=()
explode() { # <dir with .aar files> <classes dir>
  local a d j
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=$build/aar-exploded/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    if [ "$2" = "$build/classes" ]; then main_aars+=("$d"); fi
  done
}
explode "$build/aar" "$build/classes"
explode "$build/aar-test" "$build/test-classes"
rm -f "$build/classes/META-INF/MANIFEST.MF" "$build/test-classes/META-INF/MANIFEST.MF"

# 2. Rewrite the AARs' aapt2-era XML into what aapt v1 accepts:
#    <id name="x"/>                     -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#    <attr format=".." name="android:x"/> -> <attr name="android:x"/>  ('Attribute "android:x" has already been defined')
#    <dimen name="x">30%</dimen>        -> <item type="dimen" format="fraction" ...> ("Fraction types not allowed")
find "$build/aar-exploded" -path '*/res/values*' -name '*.xml' -exec perl -pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;' {} +
#    ="@id/x" -> ="@+id/x" outside values/ (aapt2 accepts forward id references, aapt v1 does not)
find "$build/aar-exploded" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec perl -pi -e 's{="\@id/}{="\@+id/}g' {} +
#    <macro name="m">v</macro> (aapt2 only; material >= 1.6): replace every @macro/m by v, drop the macros
find "$build/aar-exploded" -path '*/res/values*' -name '*.xml' \
  -exec perl -0777 -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' {} + > "$build/macros.tsv"
if [ -s "$build/macros.tsv" ]; then
  MACROS="$build/macros.tsv" find "$build/aar-exploded" -path '*/res/*' -name '*.xml' -exec perl -0777 -pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", $ENV{MACROS} or die; while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
    s#<macro name="[^"]+">[^<]*</macro>##g; s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : "\@macro/$1"#ge' {} +
fi

# 3. android-ext.apk: a second aapt include holding, with their real ids, the public android.R resources of
#    the android-all jar (SDK 35) that the API-29 framework-res.apk lacks (android:lStar,
#    @android:color/system_neutral1_*, ...). Needed by AndroidX newer than core 1.6 / appcompat 1.3 /
#    material 1.4; harmless for older ones. Values are placeholders: at run time Robolectric uses SDK 35's own.
ext=$build/android-ext
rm -rf "$ext" && mkdir -p "$ext/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$ext/AndroidManifest.xml"
aapt dump resources "$fw" 2>/dev/null | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > "$ext/have.txt"
javap -constants -cp "$androidall" $(for t in attr id style string dimen color array drawable layout anim animator \
    interpolator mipmap integer transition raw bool; do printf 'android.R$%s ' "$t"; done) | perl -e '
  my %have; open my $h, "<", $ARGV[0] or die; while (<$h>) { chomp; $have{$_} = 1 }
  my ($t, @out, @pub, %max, %tid, %added);
  my %def = (attr => q{<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>},
             color => q{<color name="%s">#0000</color>}, dimen => q{<dimen name="%s">0dp</dimen>},
             string => q{<string name="%s">x</string>}, style => q{<style name="%s"/>},
             drawable => q{<drawable name="%s">#0000</drawable>}, id => q{<item type="id" name="%s"/>},
             integer => q{<integer name="%s">0</integer>}, bool => q{<bool name="%s">false</bool>},
             array => q{<array name="%s"/>});
  while (<STDIN>) {
    if (/class android\.R\$(\w+)/) { $t = $1; next }
    next unless /public static final int (\w+) = (-?\d+);/;
    my ($n, $id) = ($1, $2); $n =~ s/_/./g if $t eq "style";
    $tid{$t} = ($id >> 16) & 0xff; $max{$t} = $id if !defined $max{$t} || $id > $max{$t};
    next if $have{"$t/$n"} || !$def{$t};
    $added{$t}++;
    push @out, "  " . sprintf($def{$t}, $n);
    push @pub, sprintf(q{  <public type="%s" name="%s" id="0x%08x"/>}, $t, $n, $id);
  }
  # aapt numbers the types of a package 1,2,3.. in order, so every type up to the last must be present:
  # a type with nothing new gets a placeholder just past SDK 35 last public id of that type
  for my $pt (sort { $tid{$a} <=> $tid{$b} } keys %tid) {
    next if $added{$pt};
    push @out, qq{  <item type="$pt" name="zz_android_ext_placeholder">\@null</item>};
    push @pub, sprintf(q{  <public type="%s" name="zz_android_ext_placeholder" id="0x%08x"/>}, $pt, $max{$pt} + 1);
  }
  print "<resources>\n", join("\n", @out, @pub), "\n</resources>\n";
' "$ext/have.txt" > "$ext/res/values/ext.xml"
aapt package -f -x -M "$ext/AndroidManifest.xml" -S "$ext/res" -F "$build/android-ext.apk"

# 4. aapt: the app's res first (leftmost -S wins), then every library's res as an overlay.
#    -> target/resources.ap_ (binary resources + manifest: what Robolectric loads), the app's R.java,
#       and R.txt with every resource id. aapt's "ResourceType W ..." / "Package not found for resource
#       #0101xxxx" lines come from the two android includes and are harmless, so they are filtered out.
res=()
for d in "${main_aars[@]}"; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$fw" -I "$build/android-ext.apk" \
  -J "$gen" --output-text-symbols "$build" \
  -F "$build/resources.ap_" 2> >(grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #01' >&2)

#    Library R classes (androidx.appcompat.R, com.google.android.material.R, ...): for each AAR with a
#    non-empty R.txt, an R.java in the AAR's package with just the names of that R.txt and the app's ids
#    (as AGP does; aapt --extra-packages would copy the whole app R, ~37k lines, into every package).
for d in "${main_aars[@]}"; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$pkg" ]; then printf '%s\t%s\n' "$p" "$d/R.txt"; fi
done | perl -e '
  my ($gen, $app) = @ARGV; my (%val, %lib); my $stale = 0;
  open my $a, "<", $app or die; while (<$a>) { chomp; my ($jt, $t, $n, $v) = split / /, $_, 4; $val{"$t $n"} = [$jt, $v] }
  while (<STDIN>) { chomp; my ($p, $f) = split /\t/;
    open my $r, "<", $f or die; while (<$r>) { my (undef, $t, $n) = split / /; $lib{$p}{$t}{$n} = 1 } }
  for my $p (sort keys %lib) {
    (my $dir = "$gen/$p") =~ s{\.}{/}g; system("mkdir", "-p", $dir) == 0 or die;
    open my $o, ">", "$dir/R.java" or die; print $o "package $p;\n\npublic final class R {\n";
    for my $t (sort keys %{$lib{$p}}) { print $o "  public static final class $t {\n";
      for my $n (sort keys %{$lib{$p}{$t}}) { my $e = $val{"$t $n"} or do { $stale++; next };
        print $o "    public static final $e->[0] $n = $e->[1];\n" }
      print $o "  }\n" }
    print $o "}\n"; close $o }
  print STDERR "android-res: skipped $stale stale R.txt names (resources absent from this dependency set)\n" if $stale;
' "$gen" "$build/R.txt"

# 5. Tell Robolectric where the binary resources are: the keys org.robolectric.internal.DefaultManifestFactory
#    (4.18.1) reads from com/android/tools/test_config.properties on the test classpath.
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS
