# The Android part of the build, run by Maven before compiling: puts the classes of the aars
# (copied to target/aar) in target/classes, and compiles the app's res/ with theirs through
# Debian's aapt into R.java and the resource apk that Robolectric loads.
set -e
cd target
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:com.github.rtoshiro.view.video \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    -S aar/appcompat-v7-25.3.1/res -S aar/fullscreenvideoview-1.1.2/res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
