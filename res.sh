# Called by Maven (exec, phase initialize) with the AAR coordinates (g:a:v) as arguments.
set -e
T=target
mkdir -p $T/aar $T/classes $T/gen
# 1. Fetch the AARs without their Gradle-style POMs, which Maven can't resolve.
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  for c; do echo "$c" | sed 's#\(.*\):\(.*\):\(.*\)#<dependency><groupId>\1</groupId><artifactId>\2</artifactId><version>\3</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>#'; done
  echo '</dependencies></project>'; } > $T/aar.xml
mvn -q -B -f $T/aar.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=aar
# 2. Their classes into target/classes.
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename $f .aar)
  unzip -qqo $f -d $d
  unzip -qqo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# 3. aapt 1 knows neither aapt2's <id/> shorthand nor API 31's android:lStar.
grep -rl '<id \|android:lStar' $T/aar --include=*.xml | xargs -r sed -i 's/<id name=/<item type="id" name=/; s/"android:lStar"/"android_lStar" format="float"/'
# 4. One resource table (ids fixed by public.xml) and the libraries' R classes.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --min-sdk-version 24 --target-sdk-version 35 \
  -F $T/app.apk -J $T/gen --extra-packages ${P#:}
rm $T/gen/com/example/myapplication/R.java
javac -d $T/classes $(find $T/gen -name R.java)
