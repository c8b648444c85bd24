#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/dependency/<scope>/: the classes
# of each go to target/classes (test scope: target/test-classes), and aapt makes R for the app and
# every library from all their resources, plus target/resources.ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
res="" pkgs="" seen=""
for aar in $T/dependency/*/*.aar; do
	[ -e "$aar" ] || continue
	out=$T/classes
	[ "$(basename "$(dirname "$aar")")" = test ] && out=$T/test-classes
	dir=$T/aar/$(basename "$aar" .aar)
	rm -rf "$dir"
	unzip -q -o "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
	done
	if [ -s "$dir/R.txt" ]; then
		pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
	fi
	# androidx and the support library carry the same res twice, which aapt refuses: add each once.
	if [ -d "$dir/res" ]; then
		sum=$(cd "$dir/res" && find . -type f | sort | xargs md5sum | md5sum | cut -c1-32)
		case "$seen" in
		*" $sum"*) ;;
		*) seen="$seen $sum"; res="$res -S $dir/res" ;;
		esac
	fi
done
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages $pkgs} -M src/main/AndroidManifest.xml \
	-S src/main/res $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" \
	"$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
