/*
 * Stand-in for the rider app's remote server: the HTTP API under /PromissionPro/ that the request
 * classes in com.tt.ttrider.conn call, and the websocket that LongConnectionService listens to.
 * Its state is loaded from a JSON data file (see data.json beside this file) and lives in memory.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RiderServer {
    private static final String BASE = "/PromissionPro/";
    private static final int PAGE_SIZE = 10;

    private final JSONObject version;
    private final List<JSONObject> agencies, riders, orders, runOrders, water;
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;
    /** The position a rider last reported, shown for orders that have no rider position yet. */
    private String lastLat = "", lastLng = "";
    private HttpServer http;
    private WebSocketServer ws;

    private RiderServer(JSONObject data) {
        JSONObject v = data.optJSONObject("version");
        version = v != null ? v : new JSONObject();
        agencies = list(data, "agencies");
        riders = list(data, "riders");
        orders = list(data, "orders");
        runOrders = list(data, "runOrders");
        water = list(data, "water");
    }

    public static RiderServer start(String dataJson, int httpPort, int wsPort) throws Exception {
        final RiderServer s = new RiderServer(new JSONObject(dataJson));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        s.http.createContext(BASE, ex -> s.handle(ex));
        s.http.start();
        final CountDownLatch started = new CountDownLatch(1);
        s.ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", wsPort)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { }
            @Override public void onError(WebSocket conn, Exception e) { e.printStackTrace(); }
            @Override public void onStart() { started.countDown(); }
        };
        s.ws.setReuseAddr(true);
        s.ws.start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            s.stop();
            throw new IOException("websocket did not start on port " + wsPort);
        }
        System.out.println("RiderServer http " + s.httpBase() + " websocket " + s.wsUrl());
        return s;
    }

    public String httpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** args[0]: data file; args[1], args[2]: optional HTTP and websocket ports (0 = free port). */
    public static void main(String[] args) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length > 2 ? Integer.parseInt(args[2]) : 0);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            if (path.startsWith("upload/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(7));
                }
                if (file == null) {
                    send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, file, type != null ? type : "application/octet-stream");
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            List<String[]> names = new ArrayList<>();
            List<byte[]> uploads = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, names, uploads);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, p, names, uploads);
            }
            send(ex, answer == null ? 404 : 200, (answer == null ? fail("no such path: " + path) : answer)
                    .toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Plain fields go to p; each file part adds {field, file name} to names and its bytes to uploads. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p,
                                       List<String[]> names, List<byte[]> uploads) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)); // minus CRLF
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                names.add(new String[]{name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
                uploads.add(bytes);
            } else if (name != null) {
                p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- the API ----

    private JSONObject answer(String path, Map<String, String> q, List<String[]> names, List<byte[]> uploads) throws Exception {
        JSONObject rider, o;
        switch (path) {
            case "version/getRiderVersion":
                return ok("").put("data", version.optString("name")).put("url", version.optString("url"))
                        .put("content", version.optString("content"));
            case "agency/getAddress":
                return ok("").put("data", agencyTree());
            case "agency/getTel":
                rider = find(riders, "tel", q.get("tel"));
                if (rider == null) return fail("该手机号未注册");
                for (JSONObject a : agencies) {
                    if (same(a, rider, "province") && same(a, rider, "city") && same(a, rider, "area")) {
                        return ok("").put("data", a.optString("tel"));
                    }
                }
                return fail("该地区暂无代理商");
            case "rider/register": {
                String tel = arg(q, "tel"), pwd = arg(q, "pwd");
                if (tel.isEmpty() || pwd.isEmpty()) return fail("请输入手机号和密码");
                if (find(riders, "tel", tel) != null) return fail("该手机号已注册");
                riders.add(new JSONObject().put("id", String.valueOf(++seq)).put("tel", tel).put("pwd", pwd)
                        .put("province", arg(q, "province")).put("city", arg(q, "city")).put("area", arg(q, "area"))
                        .put("name", "").put("nickName", tel).put("img", "").put("balance", 0).put("violations", 0));
                return ok("注册成功");
            }
            case "rider/login":
                rider = find(riders, "tel", q.get("tel"));
                if (rider == null) return fail("该手机号未注册");
                if (!rider.optString("pwd").equals(q.get("pwd"))) return fail("密码错误");
                return ok("登录成功").put("data", rider.optString("id"));
            case "rider/getInfor":
                rider = find(riders, "id", q.get("id"));
                if (rider == null) return fail("用户不存在");
                return ok("").put("obj", new JSONObject().put("img", rider.optString("img"))
                        .put("nickName", rider.optString("nickName")).put("name", rider.optString("name"))
                        .put("tel", rider.optString("tel")).put("riderBalance", (int) rider.optDouble("balance", 0)));
            case "rider/updateInfor":
                rider = find(riders, "id", q.get("id"));
                if (rider == null) return fail("用户不存在");
                rider.put("name", arg(q, "name"));
                return ok("修改成功");
            case "rider/selectInfraction":
                rider = find(riders, "id", q.get("id"));
                if (rider == null) return fail("用户不存在");
                return ok("").put("data", rider.optInt("violations"));
            case "riderWater/selectByRiderId": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject w : water) {
                    if (w.optString("riderId").equals(q.get("riderId"))
                            && (arg(q, "type").isEmpty() || w.optString("type").equals(q.get("type")))) mine.add(0, w);
                }
                return page(mine, q, false);
            }
            case "feedback/insert":
                if (arg(q, "content").isEmpty()) return fail("请输入反馈内容");
                feedback.add(new JSONObject().put("tel", arg(q, "tel")).put("content", q.get("content")).put("createTime", now()));
                return ok("提交成功");
            case "files/upload": {
                if (uploads.isEmpty()) return fail("请选择文件");
                StringBuilder urls = new StringBuilder();
                for (int i = 0; i < uploads.size(); i++) {
                    String key = (++seq) + "_" + names.get(i)[1].replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(key, uploads.get(i));
                    urls.append(i == 0 ? "" : ",").append(httpBase()).append("upload/").append(key);
                }
                return ok("上传成功").put("data", urls.toString());
            }

            // Recycling orders: status "0" waiting, "1" taken, "2" done; riderStatus "0" taken,
            // "1" on the way, "2" at the customer.
            case "order/selectAllOrder": {
                List<JSONObject> waiting = new ArrayList<>();
                for (JSONObject x : orders) if (x.optString("status").equals("0")) waiting.add(x);
                nearestFirst(waiting, "dbOrderAddress", q);
                return page(waiting, q, false);
            }
            case "order/selectRiderOrder": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject x : orders) {
                    if (x.optString("riderId").equals(q.get("riderId")) && x.optString("status").equals(q.get("status"))) mine.add(x);
                }
                return page(mine, q, false);
            }
            case "order/selectOrder": {
                o = order(q.get("orderId"));
                if (o == null) return fail("订单不存在");
                JSONObject view = new JSONObject(o.toString());
                if (o.optString("riderLatitude").isEmpty()) {
                    view.put("riderLatitude", lastLat).put("riderLongitude", lastLng);
                }
                return ok("").put("obj", view);
            }
            case "order/getOrder": {
                o = order(q.get("orderId"));
                boolean busy = false;
                for (JSONObject x : orders) {
                    busy |= x.optString("riderId").equals(q.get("riderId")) && x.optString("status").equals("1");
                }
                JSONObject res = grab(o, "status", "0", "1", q.get("riderId"), busy);
                if (res.optBoolean("success") && res.optInt("obj") == 0) o.put("riderStatus", "0");
                return res;
            }
            case "order/updateRiderOrder": {
                o = order(q.get("orderId"));
                String want = arg(q, "riderStatus");
                String from = want.equals("1") ? "0" : want.equals("2") ? "1" : "none";
                JSONObject bad = expect(o, "status", "1");
                if (bad != null) return bad;
                if (!from.equals(o.optString("riderStatus", "0"))) return fail("订单当前状态不能进行此操作");
                if (!arg(q, "latitude").isEmpty()) {
                    lastLat = q.get("latitude");
                    lastLng = arg(q, "longitude");
                    o.put("riderLatitude", lastLat).put("riderLongitude", lastLng);
                }
                return change(o, "riderStatus", want, want.equals("1") ? "已开始上门" : "已确认到达");
            }
            case "order/updateOrderStatus": {
                o = order(q.get("orderId"));
                JSONObject bad = expect(o, "status", "1");
                if (bad != null) return bad;
                if (!o.optString("riderStatus").equals("2")) return fail("请先确认到达");
                o.put("freightWeight", arg(q, "freightWeight")).put("money", arg(q, "money"));
                return change(o, "status", "2", "订单已完成");
            }
            case "order/setComplain":
            case "orderComplain/riderComplain": {
                o = order(q.get("orderId"));
                if (o == null) return fail("订单不存在");
                if (arg(q, "content").isEmpty()) return fail("请输入申诉内容");
                boolean setComplain = path.equals("order/setComplain");
                o.put(setComplain ? "riderComContent" : "complainContent", q.get("content"));
                o.put(setComplain ? "riderComStatus" : "complainStatus", 1);
                return ok("提交成功");
            }

            // Run orders: runOrderStatus "1" waiting, "3" taken, "4" picked up, "5" delivering, "6" done.
            case "runOrder/selectAllOrder": {
                List<JSONObject> waiting = new ArrayList<>();
                for (JSONObject x : runOrders) if (x.optString("runOrderStatus").equals("1")) waiting.add(x);
                nearestFirst(waiting, "faRunOrderAddress", q);
                return page(waiting, q, true);
            }
            case "runOrder/selectByRiderId": {
                String status = arg(q, "runOrderStatus");
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject x : runOrders) {
                    String s = x.optString("runOrderStatus");
                    if (x.optString("riderId").equals(q.get("riderId"))
                            && (s.equals(status) || status.equals("3") && (s.equals("4") || s.equals("5")))) mine.add(x);
                }
                return page(mine, q, true);
            }
            case "runOrder/selectById": {
                o = runOrder(q.get("id"));
                if (o == null) return fail("订单不存在");
                JSONObject view = runView(o);
                JSONObject fa = o.optJSONObject("faRunOrderAddress"), shou = o.optJSONObject("shouRunOrderAddress");
                if (fa != null && shou != null) {
                    view.put("kilometre", String.format(Locale.US, "%.1f", km(fa.optString("latitude"), fa.optString("longitude"),
                            shou.optString("latitude"), shou.optString("longitude"))));
                }
                rider = find(riders, "id", o.optString("riderId"));
                if (rider != null) {
                    view.put("rider", new JSONObject().put("id", rider.optString("id")).put("img", rider.optString("img"))
                            .put("nickName", rider.optString("nickName")).put("tel", rider.optString("tel")));
                }
                return ok("").put("obj", view);
            }
            case "runOrder/getOrder": {
                boolean busy = false;
                for (JSONObject x : runOrders) {
                    String s = x.optString("runOrderStatus");
                    busy |= x.optString("riderId").equals(q.get("riderId")) && (s.equals("3") || s.equals("4") || s.equals("5"));
                }
                return grab(runOrder(q.get("id")), "runOrderStatus", "1", "3", q.get("riderId"), busy);
            }
            case "runOrder/updateRunOrderStatus4": {
                o = runOrder(q.get("id"));
                JSONObject bad = expect(o, "runOrderStatus", "3");
                return bad != null ? bad : change(o, "runOrderStatus", "4", "已确认到达");
            }
            case "runOrder/updateRunOrderStatus5": {
                o = runOrder(q.get("id"));
                JSONObject bad = expect(o, "runOrderStatus", "4");
                if (bad != null) return bad;
                if (arg(q, "image").isEmpty()) return fail("请上传凭证图片");
                o.put("image", q.get("image"));
                return change(o, "runOrderStatus", "5", "凭证已上传");
            }
            case "runOrder/updateRunOrderStatus6": {
                o = runOrder(q.get("id"));
                JSONObject bad = expect(o, "runOrderStatus", "5");
                if (bad != null) return bad;
                if (!o.optString("code").equals(arg(q, "code"))) return fail("收货码错误");
                rider = find(riders, "id", o.optString("riderId"));
                if (rider != null) {
                    double money = o.optDouble("money", 0);
                    rider.put("balance", rider.optDouble("balance", 0) + money);
                    water.add(new JSONObject().put("id", String.valueOf(++seq)).put("riderId", rider.optString("id"))
                            .put("runOrderWaterNum", o.optString("runOrderId")).put("type", "收入")
                            .put("remarks", "跑腿订单收入").put("money", o.optString("money")).put("createTime", now()));
                }
                return change(o, "runOrderStatus", "6", "订单已完成");
            }
            default:
                return null;
        }
    }

    /** A waiting order becomes the rider's (obj 0); three violations give obj 1 and a message. */
    private JSONObject grab(JSONObject o, String key, String waiting, String taken, String riderId, boolean busy) throws Exception {
        JSONObject rider = find(riders, "id", riderId);
        if (rider == null) return fail("用户不存在");
        if (rider.optInt("violations") >= 3) return ok("您的违章次数已达3次，暂不能接单，请联系代理商").put("obj", 1);
        if (o == null || !o.optString(key).equals(waiting)) return fail("该订单已被接走");
        if (busy) return fail("您还有进行中的订单，请先完成");
        o.put("riderId", riderId);
        return change(o, key, taken, "接单成功").put("obj", 0);
    }

    /** A fail answer when the order is missing or not in the given status, else null. */
    private static JSONObject expect(JSONObject o, String key, String status) throws Exception {
        if (o == null) return fail("订单不存在");
        return o.optString(key).equals(status) ? null : fail("订单当前状态不能进行此操作");
    }

    /** Sets the status and tells every websocket client. */
    private JSONObject change(JSONObject o, String key, String value, String msg) throws Exception {
        o.put(key, value);
        ws.broadcast(new JSONObject().put("type", key.equals("runOrderStatus") ? "runOrder" : "order")
                .put("id", o.optString("id")).put(key, value).toString());
        return ok(msg);
    }

    private JSONArray agencyTree() throws Exception {
        Map<String, Map<String, List<String>>> tree = new LinkedHashMap<>();
        for (JSONObject a : agencies) {
            Map<String, List<String>> cities = tree.get(a.optString("province"));
            if (cities == null) tree.put(a.optString("province"), cities = new LinkedHashMap<>());
            List<String> areas = cities.get(a.optString("city"));
            if (areas == null) cities.put(a.optString("city"), areas = new ArrayList<>());
            if (!areas.contains(a.optString("area"))) areas.add(a.optString("area"));
        }
        JSONArray provinces = new JSONArray();
        for (Map.Entry<String, Map<String, List<String>>> p : tree.entrySet()) {
            JSONArray cities = new JSONArray();
            for (Map.Entry<String, List<String>> c : p.getValue().entrySet()) {
                cities.put(new JSONObject().put("name", c.getKey()).put("list", new JSONArray(c.getValue())));
            }
            provinces.put(new JSONObject().put("name", p.getKey()).put("list", cities));
        }
        return provinces;
    }

    private JSONObject page(List<JSONObject> items, Map<String, String> q, boolean run) throws Exception {
        int pageNo = 1;
        try {
            pageNo = Math.max(1, Integer.parseInt(arg(q, "pageNo")));
        } catch (NumberFormatException ignored) {
        }
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(items.size(), pageNo * PAGE_SIZE); i++) {
            data.put(run ? runView(items.get(i)) : items.get(i));
        }
        return ok("").put("pageNum", pageNo).put("pageSize", PAGE_SIZE).put("total", items.size()).put("data", data);
    }

    /** A run order as the app sees it: without its receipt code. */
    private static JSONObject runView(JSONObject o) throws Exception {
        JSONObject view = new JSONObject(o.toString());
        view.remove("code");
        return view;
    }

    /** Sorts by distance from the rider's latitude/longitude, and keeps that position. */
    private void nearestFirst(List<JSONObject> list, final String addressKey, Map<String, String> q) {
        final String lat = arg(q, "latitude"), lng = arg(q, "longitude");
        if (Double.isNaN(num(lat)) || Double.isNaN(num(lng))) return;
        lastLat = lat;
        lastLng = lng;
        Collections.sort(list, Comparator.comparingDouble(o -> {
            JSONObject a = o.optJSONObject(addressKey);
            double d = a == null ? Double.NaN : km(lat, lng, a.optString("latitude"), a.optString("longitude"));
            return Double.isNaN(d) ? Double.MAX_VALUE : d;
        }));
    }

    private static double km(String lat1, String lng1, String lat2, String lng2) {
        double a1 = Math.toRadians(num(lat1)), a2 = Math.toRadians(num(lat2));
        double dl = Math.toRadians(num(lng2) - num(lng1));
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    // ---- small helpers ----

    private JSONObject order(String key) {
        JSONObject o = find(orders, "orderId", key);
        return o != null ? o : find(orders, "id", key);
    }

    private JSONObject runOrder(String id) {
        return find(runOrders, "id", id);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject o : list) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static boolean same(JSONObject a, JSONObject b, String key) {
        return a.optString(key).equals(b.optString(key));
    }

    private static String arg(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static List<JSONObject> list(JSONObject data, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = data.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optJSONObject(i));
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("success", true).put("msg", msg);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("success", false).put("msg", msg);
    }
}
