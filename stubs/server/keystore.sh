#!/bin/bash
# Makes the stand-in server's self-signed TLS keystore, which the app's runs also use as trust store.
# Usage: keystore.sh [path, default target/stub.jks]; store password "changeit". Kept when it exists.
KS=${1:-target/stub.jks}
[ -f "$KS" ] && exit 0
mkdir -p "$(dirname "$KS")"
K="keytool -keystore $KS -storepass changeit"
$K -genkeypair -alias stub -keyalg RSA -keysize 2048 -keypass changeit -dname CN=stub -validity 3650 \
  -ext "SAN=dns:*.example,dns:app.example,dns:backend.example,dns:img.example,dns:link.example,dns:www.ringtone-downloads.example,dns:api.tumblr.com,dns:www.googleapis.com,dns:api.twitter.com" || exit 1
# The certificate also as a trusted entry, for trust managers that read only those.
$K -exportcert -alias stub -file "$KS.crt" && $K -importcert -noprompt -alias stubca -file "$KS.crt" && rm -f "$KS.crt"
