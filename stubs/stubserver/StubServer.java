/*
 * Stand-in for the two web services the app calls through RestApi: the employee account service
 * (POST account/login, form pais/usuario/clave, answers {codigo, descripcion}) and SendGrid's mail
 * API (POST v3/mail/send). It runs on loopback only, with the JDK's HTTP server and Gson, and
 * also runs by itself (from the project folder; prints the base URL):
 *
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.15.0/gson-2.15.0.jar stubs/stubserver/StubServer.java [port]
 *
 * Tests and the launcher call StubServer.start(port) (0 = a free port), point the system property
 * BASE_ENDPOINT at getBaseUrl() and call stop() at the end.
 * Accounts come from stubs/seed-accounts.json (system property stub.accounts to use another file).
 * Each accepted mail is kept as a JSON file in the outbox folder (system property stub.outbox,
 * default <java.io.tmpdir>/stub-outbox) and printed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the accounts and creates the outbox before binding to loopback, and then routes each of
 * the two paths to a handler that checks the method and answers. On login, the first account whose
 * pais matches exactly and whose usuario matches without regard to case decides the answer, and
 * its clave must match exactly. An accepted mail is saved to the outbox, and the reply is 202 with
 * no body.
 */
public class StubServer {

    public static final String CODE_OK = "0";
    public static final String CODE_UNKNOWN_USER = "1";
    public static final String CODE_WRONG_PASSWORD = "2";

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, Object>> accounts;
    private final File outbox;
    private final AtomicInteger mailCount = new AtomicInteger();

    private StubServer(HttpServer server, List<Map<String, Object>> accounts, File outbox) {
        this.server = server;
        this.accounts = accounts;
        this.outbox = outbox;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/account/login", this::handleLogin);
        server.createContext("/v3/mail/send", this::handleMail);
    }

    /**
     * Starts the server on 127.0.0.1; port 0 picks a free one.
     */
    @SuppressWarnings("unchecked")
    public static StubServer start(int port) throws IOException {
        File accountsFile = new File(System.getProperty("stub.accounts", "stubs/seed-accounts.json"));
        Object parsed = GSON.fromJson(new String(Files.readAllBytes(accountsFile.toPath()), StandardCharsets.UTF_8), Object.class);
        if (!(parsed instanceof List)) {
            throw new IOException(accountsFile + " must hold a JSON array of accounts");
        }
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Object o : (List<Object>) parsed) {
            accounts.add((Map<String, Object>) o);
        }
        File outbox = new File(System.getProperty("stub.outbox",
                new File(System.getProperty("java.io.tmpdir"), "stub-outbox").getPath()));
        if (!outbox.isDirectory() && !outbox.mkdirs()) {
            throw new IOException("cannot create outbox " + outbox);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http, accounts, outbox);
        http.start();
        return stub;
    }

    /**
     * The value for BASE_ENDPOINT, ending in "/".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File getOutbox() {
        return outbox;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = start(port);
        System.out.println(stub.getBaseUrl());
        System.out.println("outbox: " + stub.getOutbox().getAbsolutePath());
    }

    private void handleLogin(HttpExchange ex) throws IOException {
        try {
            if (!checkRequest(ex, "/account/login")) {
                return;
            }
            Map<String, String> form = parseForm(readBody(ex));
            String pais = form.get("pais");
            String usuario = form.get("usuario");
            String clave = form.get("clave");

            String codigo = CODE_UNKNOWN_USER;
            String descripcion = "Usuario inexistente";
            for (Map<String, Object> account : accounts) {
                if (account.get("pais").equals(pais) && usuario != null
                        && ((String) account.get("usuario")).equalsIgnoreCase(usuario)) {
                    if (account.get("clave").equals(clave)) {
                        codigo = CODE_OK;
                        descripcion = "OK";
                    } else {
                        codigo = CODE_WRONG_PASSWORD;
                        descripcion = "Contraseña incorrecta";
                    }
                    break;
                }
            }
            System.out.println("[stub] account/login pais=" + pais + " usuario=" + usuario + " -> " + codigo);
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("codigo", codigo);
            answer.put("descripcion", descripcion);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
        } finally {
            ex.close();
        }
    }

    private void handleMail(HttpExchange ex) throws IOException {
        try {
            if (!checkRequest(ex, "/v3/mail/send")) {
                return;
            }
            // The Authorization header is never read, so any API key, or none, is accepted,
            // whereas SendGrid answers 401 without a valid key.
            String body = readBody(ex);
            String reason;
            try {
                reason = checkMail(GSON.fromJson(body, Object.class));
            } catch (JsonSyntaxException e) {
                reason = "invalid JSON: " + e.getMessage();
            }
            if (reason != null) {
                System.out.println("[stub] v3/mail/send rejected: " + reason);
                send(ex, 400, "application/json; charset=utf-8",
                        "{\"errors\":[{\"message\":" + GSON.toJson(reason) + "}]}");
                return;
            }
            File file = new File(outbox, String.format("mail-%d-%03d.json",
                    System.currentTimeMillis(), mailCount.incrementAndGet()));
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
            System.out.println("[stub] v3/mail/send accepted -> " + file.getAbsolutePath());
            System.out.println(body);
            ex.sendResponseHeaders(202, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * Answers 404 or 405 itself and returns false when the request is not a POST to the path.
     */
    private static boolean checkRequest(HttpExchange ex, String path) throws IOException {
        if (!ex.getRequestURI().getPath().equals(path)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return false;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "method not allowed");
            return false;
        }
        return true;
    }

    /**
     * Returns why the SendGrid body is refused, or null when it has from.email, template_id and an
     * address in every personalization's "to".
     */
    @SuppressWarnings("unchecked")
    static String checkMail(Object mail) {
        if (!(mail instanceof Map)) {
            return "body must be a JSON object";
        }
        Map<String, Object> m = (Map<String, Object>) mail;
        Object from = m.get("from");
        if (!(from instanceof Map) || !isText(((Map<String, Object>) from).get("email"))) {
            return "from.email is required";
        }
        // SendGrid also accepts a mail that gives its body as content with no template_id, but
        // this stub refuses any mail that lacks template_id.
        if (!isText(m.get("template_id"))) {
            return "template_id is required";
        }
        Object personalizations = m.get("personalizations");
        if (!(personalizations instanceof List) || ((List<Object>) personalizations).isEmpty()) {
            return "personalizations is required";
        }
        int i = 0;
        for (Object p : (List<Object>) personalizations) {
            Object to = p instanceof Map ? ((Map<String, Object>) p).get("to") : null;
            if (!(to instanceof List) || ((List<Object>) to).isEmpty()) {
                return "personalizations[" + i + "].to is required";
            }
            int j = 0;
            for (Object address : (List<Object>) to) {
                if (!(address instanceof Map) || !isText(((Map<String, Object>) address).get("email"))) {
                    return "personalizations[" + i + "].to[" + j + "].email is required";
                }
                j++;
            }
            i++;
        }
        return null;
    }

    private static boolean isText(Object o) {
        return o instanceof String && !((String) o).trim().isEmpty();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
