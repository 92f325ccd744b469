#!/usr/bin/env bash
# Compiles the Kotlin sources (seeing the Java ones and the generated R) with Kotlin 1.7.21's
# embeddable compiler and the kotlin-android-extensions plugin, then copies the classes into
# target/classes for javac and the tests. Arguments: the compile classpath, then the sources.
set -euo pipefail
cd "$(dirname "$0")/.."
classpath=$1; shift
out=target/kotlin-classes
echo "$classpath" > target/kotlin-classpath.txt
rm -rf "$out"; mkdir -p "$out"
java -cp "target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -Xskip-metadata-version-check -jvm-target 1.8 -nowarn \
  -Xnullability-annotations=@android.annotation:ignore \
  -classpath "$classpath" -d "$out" -Xjava-source-roots=src/main/java \
  -Xplugin=target/kotlinc-plugin/kotlin-android-extensions.jar \
  -P plugin:org.jetbrains.kotlin.android:package=rs.mondobosna.android \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -P plugin:org.jetbrains.kotlin.android:experimental=true \
  "$@" target/generated-sources/r
cp -r "$out"/. target/classes/
