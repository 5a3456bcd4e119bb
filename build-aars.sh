#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class path, so this unpacks
# the AARs that maven-dependency-plugin copied to target/aars/<scope>: their classes go to target/classes
# (test-scope ones to target/test-classes), and aapt links their resources with the app's into R sources
# (target/generated-sources/r) and the resource apk that Robolectric reads (target/resources.apk).
set -e
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res $T/generated-sources/r $T/classes $T/test-classes
RES=""
for aar in $T/aars/*/*.aar; do
	d=$T/aar-res/$(basename "$aar" .aar)
	out=$T/classes
	if [ "$(basename "$(dirname "$aar")")" = test ]; then out=$T/test-classes; fi
	unzip -qo "$aar" -d "$d"
	for jar in "$d"/classes.jar "$d"/libs/*.jar; do
		if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
	done
	if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core \
	-J $T/generated-sources/r -F $T/resources.apk
