#!/usr/bin/env bash
# Compiles the Kotlin sources (seeing the Java ones and the generated R) with Kotlin 1.7.21's
# embeddable compiler and the kotlin-android-extensions plugin, then copies the classes into
# target/classes for javac and the tests. Arguments: the compile classpath, then the sources.
# Glide's generated API (GlideApp, GlideRequests) comes first: its annotation processor runs over
# the app's Kotlin GlideAppModule.
set -euo pipefail
cd "$(dirname "$0")/.."
classpath=$1; shift
out=target/kotlin-classes
echo "$classpath" > target/kotlin-classpath.txt
kotlinc() {
  java -cp "target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -Xskip-metadata-version-check -jvm-target 1.8 -nowarn \
    -Xnullability-annotations=@android.annotation:ignore -language-version 1.6 \
    -classpath "$classpath" -Xjava-source-roots=src/main/java,stubs/hms/src,stubs/customtabs/src,stubs/photoview/src,stubs/jwplayer/src \
    -Xplugin=target/kotlinc-plugin/kotlin-android-extensions.jar \
    -P plugin:org.jetbrains.kotlin.android:package=rs.mondobosna.android \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -P plugin:org.jetbrains.kotlin.android:experimental=true \
    "$@"
}
glide=src/main/java/rs/mondo/android/glide/GlideAppModule.kt
sources=(target/generated-sources/r)
rm -rf target/glide-module target/generated-sources/glide; mkdir -p target/glide-module target/generated-sources/glide
kotlinc -d target/glide-module "$glide"
javac -proc:only -implicit:none -processor com.bumptech.glide.annotation.compiler.GlideAnnotationProcessor -processorpath target/glide-compiler/compiler.jar:target/glide-compiler/annotations.jar -cp "$classpath:target/glide-module" \
    -s target/generated-sources/glide rs.mondo.android.glide.GlideAppModule
sources+=(target/generated-sources/glide)
rm -rf "$out"; mkdir -p "$out"
kotlinc -d "$out" "$@" "${sources[@]}"
cp -r "$out"/. target/classes/
