// Stand-in for the app's own server (which cannot be had): a small HTTP server on this machine that
// answers the app's WUP calls (WupService), its JSON APIs (WebApi), takes uploads and serves the files
// and placeholder media its data points to. Start it in-process with StubServer.start(port, dataDir)
// or alone with main(); point the app at it with -Dbivw.server=127.0.0.1:PORT.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final WupService wup;
    private final WebApi web;

    private StubServer(int port, File dataDir) throws IOException {
        dataDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        store = new Store(dataDir, "http://127.0.0.1:" + http.getAddress().getPort());
        wup = new WupService(store);
        web = new WebApi(store);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts the server (stopping one already running) on port, 0 for any free port, with its data
     * in dataDir (data.json is copied there from the seed when missing). Returns the bound port.
     */
    public static synchronized int start(int port, File dataDir) throws IOException {
        stop();
        running = new StubServer(port, dataDir);
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** "127.0.0.1:PORT" of the running server (the value for -Dbivw.server), null when stopped. */
    public static synchronized String address() {
        return running == null ? null : "127.0.0.1:" + running.http.getAddress().getPort();
    }

    /** The last SMS code the running server sent to phone and that is not yet used (the phone's inbox), or null. */
    public static synchronized String smsCodeFor(String phone) {
        if (running == null) {
            return null;
        }
        synchronized (running.store) {
            return running.store.data.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        File dir = new File(args.length > 1 ? args[1] : "target/stubserver");
        int bound = start(port, dir);
        System.out.println("stubserver listening on 127.0.0.1:" + bound + ", data in " + dir.getAbsolutePath()
                + "; run the app with -Dbivw.server=127.0.0.1:" + bound);
        new CountDownLatch(1).await();
    }

    // ---- routing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            boolean form = type.startsWith("application/x-www-form-urlencoded");
            boolean multipart = type.startsWith("multipart/form-data");
            if (method.equals("POST") && path.equals("/") && !form && !multipart) {
                byte[] answer;
                try {
                    answer = wup.handle(body);
                } catch (RuntimeException e) {
                    send(ex, 400, "text/plain", ("not a UniPacket: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "application/octet-stream", answer);
            } else if (method.equals("PUT")) {
                ossPut(ex, path, body);
            } else if (method.equals("POST") && multipart) {
                List<Part> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                String json = path.endsWith("ter_upload.php") ? shareVideo(parts) : upload(parts);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                File file = new File(store.filesDir, path.substring("/files/".length()));
                boolean inside = file.getCanonicalPath().startsWith(store.filesDir.getCanonicalPath() + File.separator);
                sendFile(ex, inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null, file.getName());
            } else if (method.equals("GET") && path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                sendFile(ex, name.matches("[A-Za-z0-9._-]+") ? Store.seed("media/" + name) : null, name);
            } else if (method.equals("GET") && path.startsWith("/share/")) {
                sharePage(ex, path.substring("/share/".length()));
            } else {
                Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
                if (form) {
                    params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                String json = web.handle(path, params);
                if (json == null) {
                    send(ex, 404, "text/plain", ("no such endpoint: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            System.err.println("stubserver: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A whole file, or the part a "Range: bytes=a-b" header asks for. */
    private static void sendFile(HttpExchange ex, byte[] data, String name) throws IOException {
        if (data == null) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d*-\\d*") && data.length > 0) {
            String[] ab = range.substring(6).split("-", -1);
            int from = ab[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
            int to = ab[0].isEmpty() || ab[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(ab[1]));
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                ex.getResponseHeaders().set("Content-Type", contentType(name));
                ex.sendResponseHeaders(206, to - from + 1);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data, from, to - from + 1);
                }
                return;
            }
        }
        send(ex, 200, contentType(name), data);
    }

    static String contentType(String name) {
        String ext = extension(name);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "m4a": return "audio/mp4";
            case "mp3": return "audio/mpeg";
            case "json": return "application/json";
            case "html": return "text/html; charset=utf-8";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "";
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                params.put(key, value);
            }
        }
        return params;
    }

    // ---- multipart uploads ----

    static final class Part {
        String name = "";
        String filename;
        String type = "";
        byte[] data;
    }

    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim().toLowerCase(Locale.ROOT);
                } else if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = line.contains("filename=") ? attribute(line, "filename") : null;
                }
            }
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return "";
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the uploaded file and answers with its URL, size, MD5 and picture or video facts. */
    private String upload(List<Part> parts) throws IOException {
        Part file = null;
        for (Part p : parts) {
            if (p.filename != null && (file == null || p.name.equals("upload"))) {
                file = p;
            }
        }
        JsonObject rsp = new JsonObject();
        if (file == null) {
            rsp.addProperty("ret", -1);
            rsp.addProperty("msg", "no file");
            return rsp.toString();
        }
        String ext = extension(file.filename);
        boolean video = file.type.startsWith("video/") || ext.matches("mp4|3gp|mov|webm");
        String url;
        synchronized (store) {
            String name = store.nextId() + (ext.isEmpty() ? "" : "." + ext);
            Files.write(new File(store.filesDir, name).toPath(), file.data);
            Store.Upload up = new Store.Upload();
            up.name = name;
            up.type = file.type;
            up.size = file.data.length;
            up.md5 = md5Hex(file.data);
            up.time = Store.now();
            store.data.uploads.add(up);
            store.save();
            url = store.base + "/files/" + name;
        }
        int[] facts = video ? mp4Info(file.data) : imageSize(file.data);
        String pic = video ? store.base + "/media/blue.png" : url;
        rsp.addProperty("ret", 0);
        rsp.addProperty("msg", "");
        rsp.addProperty("url", url);
        rsp.addProperty("pic", pic);
        rsp.addProperty("minpic", pic);
        rsp.addProperty("blur_pic", pic);
        rsp.addProperty("width", facts[0]);
        rsp.addProperty("height", facts[1]);
        rsp.addProperty("md5", md5Hex(file.data));
        rsp.addProperty("size", file.data.length);
        if (video) {
            rsp.addProperty("video", url);
            rsp.addProperty("custom_cover", pic);
            rsp.addProperty("dynamic_pic", pic);
            rsp.addProperty("duration", facts[2]);
        }
        return rsp.toString();
    }

    /** {width, height} of a PNG, GIF or JPEG; zeros for anything else. */
    static int[] imageSize(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{(int) u32(b, 16), (int) u32(b, 20), 0};
        }
        if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8, 0};
        }
        if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            int i = 2;
            while (i + 9 < b.length && (b[i] & 0xff) == 0xff) {
                int marker = b[i + 1] & 0xff;
                int length = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    return new int[]{(b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff), (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff), 0};
                }
                i += 2 + length;
            }
        }
        return new int[3];
    }

    /** {width, height, seconds} of an MP4 from its first video track header and movie header. */
    static int[] mp4Info(byte[] b) {
        int[] r = new int[3];
        boxes(b, 0, b.length, r);
        return r;
    }

    private static void boxes(byte[] b, int from, int to, int[] r) {
        int i = from;
        while (i + 8 <= to) {
            long size = u32(b, i);
            String kind = new String(b, i + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1 && i + 16 <= to) {
                size = u32(b, i + 8) << 32 | u32(b, i + 12);
                header = 16;
            } else if (size == 0) {
                size = to - i;
            }
            if (size < header || i + size > to) {
                return;
            }
            int body = i + header;
            int end = (int) (i + size);
            if (kind.equals("moov") || kind.equals("trak")) {
                boxes(b, body, end, r);
            } else if (kind.equals("mvhd") && end - body >= 28) {
                boolean v1 = b[body] == 1;
                long scale = u32(b, body + (v1 ? 20 : 12));
                long duration = v1 ? u32(b, body + 24) << 32 | u32(b, body + 28) : u32(b, body + 16);
                r[2] = scale > 0 ? (int) Math.round((double) duration / scale) : 0;
            } else if (kind.equals("tkhd") && end - body >= 84 && r[0] == 0) {
                r[0] = (int) (u32(b, end - 8) >> 16);
                r[1] = (int) (u32(b, end - 4) >> 16);
            }
            i = end;
        }
    }

    private static long u32(byte[] b, int i) {
        return (long) (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    /** PUT {endpoint}/{bucket}/{objectName} with credentials from commui.getSTS. */
    private void ossPut(HttpExchange ex, String path, byte[] body) throws IOException {
        String prefix = "/" + WupService.BUCKET + "/";
        String object = path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        synchronized (store) {
            boolean issued = !object.contains("..") && store.data.sts.stream().anyMatch(s -> object.startsWith(s.prefix));
            if (!issued) {
                send(ex, 403, "text/plain", ("no upload credential for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(store.filesDir, object);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
            Store.Upload up = new Store.Upload();
            up.name = object;
            up.type = contentType(object);
            up.size = body.length;
            up.md5 = md5Hex(body);
            up.time = Store.now();
            store.data.uploads.add(up);
            store.save();
            ex.getResponseHeaders().set("ETag", "\"" + up.md5.toUpperCase(Locale.ROOT) + "\"");
        }
        send(ex, 200, "text/plain", new byte[0]);
    }

    /** ter_upload.php: keeps the uploaded video's URLs for a share page and answers its address. */
    private String shareVideo(List<Part> parts) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Part p : parts) {
            fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
        }
        JsonObject rsp = new JsonObject();
        String video = fields.getOrDefault("video", "");
        if (video.isEmpty()) {
            rsp.addProperty("code", -109);
            rsp.addProperty("msg", "no video");
            return rsp.toString();
        }
        synchronized (store) {
            Store.ShareRec share = new Store.ShareRec();
            share.id = store.nextId();
            share.uid = fields.getOrDefault("uid", "");
            share.biId = fields.getOrDefault("bi_id", "");
            share.video = video;
            share.img = fields.getOrDefault("img", "");
            share.time = Store.now();
            store.data.shares.add(share);
            store.save();
            rsp.addProperty("code", 1);
            rsp.addProperty("msg", "");
            rsp.addProperty("video_url", store.base + "/share/" + share.id);
        }
        return rsp.toString();
    }

    private void sharePage(HttpExchange ex, String id) throws IOException {
        Store.ShareRec share = null;
        synchronized (store) {
            for (Store.ShareRec s : store.data.shares) {
                if (String.valueOf(s.id).equals(id)) {
                    share = s;
                }
            }
        }
        if (share == null) {
            send(ex, 404, "text/plain", ("no such share: " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(share.biId) + "</title></head><body>"
                + "<video controls src=\"" + escape(share.video) + "\" poster=\"" + escape(share.img) + "\"></video></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
