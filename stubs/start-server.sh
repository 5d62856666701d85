#!/usr/bin/env bash
# Starts the stand-in ECCO Server (stubs/EccoStandInServer.java). First, when they are not there
# yet, it makes the server's self-signed TLS key and the clients' trust store in stubs/keys/.
# Usage: bash stubs/start-server.sh [settings-file] [port]
#   settings-file defaults to stubs/stand-in.properties; port overrides the one it names.
set -euo pipefail
cd "$(dirname "$0")/.."
keys=stubs/keys
if [ ! -f "$keys/ecco-server.p12" ] || [ ! -f "$keys/ecco-truststore.p12" ]; then
  mkdir -p "$keys"
  rm -f "$keys/ecco-server.p12" "$keys/ecco-server.cer" "$keys/ecco-truststore.p12"
  keytool -genkeypair -alias ecco-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=localhost, O=ECCO stand-in" -ext SAN=dns:localhost,ip:127.0.0.1 \
    -storetype PKCS12 -keystore "$keys/ecco-server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias ecco-server -keystore "$keys/ecco-server.p12" -storepass changeit \
    -file "$keys/ecco-server.cer"
  # A PKCS12 trust store without a MAC loads whatever trust-store password the client passes.
  keytool -J-Dkeystore.pkcs12.macAlgorithm=NONE -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE \
    -importcert -noprompt -alias ecco-server -file "$keys/ecco-server.cer" \
    -storetype PKCS12 -keystore "$keys/ecco-truststore.p12" -storepass changeit
fi
exec java stubs/EccoStandInServer.java "$@"
