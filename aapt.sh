#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of the AARs that Maven copied to target/aars on
# the class paths, then makes R and the compiled resources (target/resources.ap_) with aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar aar-res
mkdir -p aar aar-res generated-sources/r classes test-classes
n=0
for aar in aars/compile/*.aar aars/test/*.aar; do
    n=$((n + 1))
    unzip -qo "$aar" -d aar/$n
    out=classes; [[ $aar == aars/test/* ]] && out=test-classes
    [ ! -f aar/$n/classes.jar ] || unzip -qo aar/$n/classes.jar -d $out
    if [[ $aar == aars/compile/* && -d aar/$n/res ]]; then
        # Each AAR's values files are renamed apart, so that one does not overwrite another.
        for f in aar/$n/res/values*/*.xml; do [ ! -f "$f" ] || mv "$f" "${f%.xml}_$n.xml"; done
        cp -r aar/$n/res/. aar-res/
    fi
done
# aapt rejects the shorthand <id name="x"/> that some AARs use.
grep -rlE '<id name="[^"]+" ?/>' aar-res | xargs -r sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g'
aapt package -f -m -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    -S aar-res --auto-add-overlay -A ../src/main/assets -F resources.ap_ \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages com.daltafen.balls.free.game.app:com.nx.game.best.shell:com.bumptech.glide:androidx.core:androidx.fragment:androidx.lifecycle.viewmodel:androidx.savedstate
