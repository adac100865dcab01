#!/bin/sh
# Makes the stand-in servers' certificate (key store) and a trust store holding it, in the build dir.
set -e
dir="$1"
mkdir -p "$dir"
rm -f "$dir/stand-in.p12" "$dir/stand-in.crt" "$dir/trust.p12"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
  -ext SAN=dns:m.shop.example,dns:stgm.shop.example,dns:stgm2.shop.example,dns:webimg.shop.example,dns:api.zalvitra.example \
  -keystore "$dir/stand-in.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias standin -keystore "$dir/stand-in.p12" -storepass changeit -file "$dir/stand-in.crt" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$dir/stand-in.crt" -keystore "$dir/trust.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
