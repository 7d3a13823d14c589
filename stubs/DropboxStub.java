// Stand-in for Dropbox's API server, which can't be reached here; not part of the program.
// It serves the three calls the program makes through the Dropbox SDK 1.5.3 (file download,
// files_put, fileops/delete) from the files under a folder, as FOLDER/<path>.
// Run as root (it binds 127.0.0.1:443): java stubs/DropboxStub.java FOLDER KEYSTORE PASSWORD
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DropboxStub {
    public static void main(String[] args) throws Exception {
        Path folder = Path.of(args[0]);
        char[] password = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/1/", exchange -> {
            try (exchange) {
                serve(exchange, folder);
            }
        });
        server.start();
    }

    // /1/files/<root>/<path> (GET), /1/files_put/<root>/<path> (PUT), /1/fileops/delete (POST, form root & path)
    private static void serve(HttpExchange exchange, Path folder) throws IOException {
        // Neither the OAuth header nor the root segment (parts[3]) is checked here, so any key and
        // token pass and every root maps to one folder, whereas Dropbox rejects bad credentials.
        String[] parts = exchange.getRequestURI().getPath().split("/", 5);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = parts.length > 4 ? parts[4] : "";
        // Only fileops/delete sends a form; the other calls' bodies are file contents.
        if (parts.length < 5) for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("path=")) path = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
        }
        String name = "/" + path.replaceFirst("^/+", "");
        Path file = folder.resolve(name.substring(1));
        switch (parts[2]) {
            case "files_put":
                Files.createDirectories(file.getParent());
                Files.write(file, body);
                answer(exchange, 200, metadata(name, body.length).getBytes(StandardCharsets.UTF_8));
                return;
            case "files":
                if (!Files.isRegularFile(file)) break;
                byte[] content = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("X-Dropbox-Metadata", metadata(name, content.length));
                answer(exchange, 200, content);
                return;
            case "fileops":
                // Only regular files are deleted here; a folder gives 404, whereas Dropbox's
                // delete also removes folders.
                if (!Files.isRegularFile(file)) break;
                Files.delete(file);
                answer(exchange, 200, metadata(name, 0).getBytes(StandardCharsets.UTF_8));
                return;
        }
        answer(exchange, 404, "{\"error\": \"Path not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static String metadata(String name, int bytes) {
        return "{\"path\": \"" + name + "\", \"bytes\": " + bytes + "}";
    }

    private static void answer(HttpExchange exchange, int status, byte[] content) throws IOException {
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        exchange.getResponseBody().write(content);
    }
}
