#!/bin/bash
# Runs a command beside the Dropbox stand-in (stubs/DropboxStub.java) serving FOLDER:
#   stubs/run.sh FOLDER 'COMMAND...'
# The command is run by eval, so its Java program can be given $DROPBOX_STUB_OPTS: the JVM settings
# (a hosts file, a trust store for the stand-in's self-signed certificate) that reach the stand-in.
set -e
stubs=$(cd "$(dirname "$0")" && pwd)
keys=${TMPDIR:-/tmp}/obnorix-stub
mkdir -p "$keys" "$1"
[ -f "$keys/stub.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=api.dropbox.com \
    -ext SAN=dns:api.dropbox.com,dns:api-content.dropbox.com -storetype PKCS12 \
    -keystore "$keys/stub.p12" -storepass changeit
echo "127.0.0.1 api.dropbox.com api-content.dropbox.com" > "$keys/hosts"
export DROPBOX_STUB_OPTS="-Djdk.net.hosts.file=$keys/hosts -Djavax.net.ssl.trustStore=$keys/stub.p12 -Djavax.net.ssl.trustStorePassword=changeit"
java "$stubs/DropboxStub.java" "$1" "$keys/stub.p12" changeit &
server=$!
trap 'kill $server; wait $server || true' EXIT
while ! (echo > /dev/tcp/127.0.0.1/443) 2>/dev/null; do kill -0 $server; sleep 0.2; done
shift
eval "$@"
