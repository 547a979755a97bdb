// The backend stand-in: a plain in-memory replacement of the app's server, NOT the real backend.
// It lets the app's code run against something that answers, and computes every answer from what
// was posted before: each ".../<controller>/<action>.action" maps to an in-memory table named after
// the controller; add/edit/remove/datagrid-like actions store, change, delete and list rows;
// registration, login (with a session cookie) and file uploads ("plupload") really work.
// JDK only. Run: java stubs/server/StandInServer.java PORT   (listens on the loopback address only)
// Tests start it in-process: StandInServer.start(0), url(), rows("controller"), stop().

package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** ".../<controller>/<action>.action", whatever path comes before the controller. */
    private static final Pattern ACTION = Pattern.compile(".*/([A-Za-z0-9_]+)/([A-Za-z0-9_]+)\\.action$");
    /** A stored upload, served back under any prefix: ".../upload/<id>/<name>". */
    private static final Pattern UPLOADED = Pattern.compile(".*/upload/(\\d+)/[^/]+$");
    private static final String SESSION_COOKIE = "JSESSIONID";
    private static final String USERS = "userController";
    private static final String CARS = "carRegisterController";

    /** Controllers whose callers read and write the same records: users by their id, cars by carId. */
    private static final Map<String, String> ALIAS = Map.of(
            "signReg", USERS, "formalDriverRegisterController", USERS, "formalChezhuRegisterController", USERS,
            "formalHuozhuRegisterController", USERS, "driverRegisterController", USERS,
            "chezhuRegisterController", USERS, "huozhuRegisterController", USERS,
            "myCarController", CARS, "formalCarRegisterController", CARS);

    /** The field that names a row, where the callers name it by something other than "id". */
    private static final Map<String, String> KEY = Map.of(
            CARS, "carId", "orderInfoController", "orderId", "askPriceController", "quotationId",
            "carServiceLineController", "pkId", "taskManageController", "pkId", "ownerInvoiceController", "idInvoice",
            "cartController", "cartId", "subAccount", "subAccountId", "specialQueueController", "specialStream",
            "businessTypeController", "subId");

    /** The roles: code (in roleIds), name (in roleNames), flag field. */
    private static final String[] HZ = {"hz", "货主", "huozhu"};
    private static final String[] CZ = {"cz", "车主", "chezhu"};
    private static final String[] SJ = {"sj", "司机", "siji"};
    /** Saving through these controllers gives the user the role. */
    private static final Map<String, String[]> ROLE = Map.of(
            "huozhuRegisterController", HZ, "formalHuozhuRegisterController", HZ, "chezhuRegisterController", CZ,
            "formalChezhuRegisterController", CZ, CARS, CZ, "driverRegisterController", SJ,
            "formalDriverRegisterController", SJ);

    /** The values a new row of the table starts with, before the posted fields. */
    private static final Map<String, Map<String, String>> DEFAULTS = Map.of(
            CARS, Map.of("signStatus", "0", "driverBinding", "0", "driverName", "", "carStopFlag", "false",
                    "carComIsure", ""), "orderInfoController", Map.of("publishType", "0"));   // saved, not published

    /** Actions whose callers read a list, not a row, from "obj". */
    private static final Set<String> LIST_IN_OBJ = Set.of(
            "bankType", "bankOilInfos", "express", "myTemplate", "myMsgs", "messages", "coming");
    /** Posted fields that steer a listing instead of naming columns. */
    private static final Set<String> LISTING = Set.of("page", "rows", "sort", "order", "q", "group");
    /** Stored, but never sent back. */
    private static final Set<String> SECRET = Set.of("pwd", "password", "cashPassword");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path uploadDir;
    private final boolean verbose;
    private final Random random = new Random();
    private final Map<String, LinkedHashMap<String, Map<String, String>>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();   // token -> user id
    private final Map<String, Path> files = new HashMap<>();        // upload id -> stored file
    private long lastId = 1000;

    private StandInServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        uploadDir = Files.createTempDirectory("standin-uploads");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        loadReference(Path.of("stubs", "server", "reference-data.tsv"));
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Loads the reference data file: "[table]" starts a section, its next line names the columns
     * (tab-separated) and each further line is a row; "#" lines are comments.
     */
    private void loadReference(Path file) throws IOException {
        String table = null;
        String[] columns = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            } else if (line.startsWith("[")) {
                table = line.substring(1, line.indexOf(']'));
                columns = null;
            } else if (columns == null) {
                columns = line.split("\t");
            } else {
                String[] values = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < values.length ? values[i] : "");
                }
                store(table, row);
            }
        }
    }

    /** Starts the stand-in on the loopback address; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, false);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://<loopback>:<port>/", the value for the app's host setting. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Where uploaded files are stored. */
    public Path uploadDir() {
        return uploadDir;
    }

    /** Copies of the rows of the controller's table (aliases resolved), in the order stored. */
    public synchronized List<Map<String, String>> rows(String controller) {
        List<Map<String, String>> out = new ArrayList<>();
        table(controller).values().forEach(r -> out.add(new LinkedHashMap<>(r)));
        return out;
    }

    /** Stores a row as an add action would (e.g. to fill a dictionary); answers a copy of it. */
    public synchronized Map<String, String> insert(String controller, Map<String, String> fields) {
        return new LinkedHashMap<>(store(tableName(controller), new LinkedHashMap<>(fields)));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, true);
        System.out.println("Backend stand-in listening on " + s.url() + " (uploads in " + s.uploadDir + ")");
        System.out.println("Point the app's host setting at it; stop with Ctrl-C.");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, String> uploads = new LinkedHashMap<>();   // field -> url of the stored file
            decodeForm(ex.getRequestURI().getRawQuery(), form);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type, form, uploads);
            } else {
                decodeForm(new String(body, StandardCharsets.UTF_8), form);
            }
            Matcher m = ACTION.matcher(path);
            Map<String, Object> answer;
            if (m.matches()) {
                form.putAll(uploads);
                if (sessionUser(ex) == null && needsSession(m.group(2))) {
                    code = 401;
                    answer = fail("未登录或登录已超时,请重新登录");
                } else {
                    synchronized (this) {
                        answer = action(ex, m.group(1), m.group(2), form);
                    }
                }
            } else if (path.endsWith("/struck2payment/form05_6_2_Consume")) {   // YLActivity reads the body as the tn
                Map<String, String> row = clean(form);
                row.put("tn", "TN" + newId());
                synchronized (this) {
                    store("consume", row);
                }
                send(ex, code, "text/plain;charset=UTF-8", row.get("tn").getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.toLowerCase().contains("upload") && "POST".equals(ex.getRequestMethod())) {
                answer = uploaded(form, uploads);
            } else {
                code = serveFile(ex, path);
                return;
            }
            send(ex, code, "application/json;charset=UTF-8", json(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            code = 500;
            send(ex, code, "application/json;charset=UTF-8", json(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + path + " -> " + code);
            }
        }
    }

    private void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private int serveFile(HttpExchange ex, String path) throws IOException {
        Matcher m = UPLOADED.matcher(path);
        Path file;
        synchronized (this) {
            file = m.matches() && "GET".equals(ex.getRequestMethod()) ? files.get(m.group(1)) : null;
        }
        byte[] app = file == null ? appFile(path) : null;
        if (app != null) {
            send(ex, 200, "application/vnd.android.package-archive", app);
            return 200;
        }
        if (file == null) {
            send(ex, 404, "text/plain;charset=UTF-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            return 404;
        }
        String name = file.getFileName().toString().toLowerCase();
        send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", Files.readAllBytes(file));
        return 200;
    }

    /** The app file that a version record ("app" table, app/doNotNeedSession_app) names by its url. */
    private synchronized byte[] appFile(String path) {
        for (Map<String, String> version : table("app").values()) {
            if (path.length() > 1 && version.getOrDefault("url", "").endsWith(path)) {
                return ("stand-in app " + version.get("versionName")).getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Login and registration open a session; "doNotNeedSession_" actions need none. */
    private static boolean needsSession(String action) {
        return !action.startsWith("doNotNeedSession_") && !action.equals("login") && !action.equals("reg");
    }

    /** The user of the request's session cookie (the client may send back the whole Set-Cookie text). */
    private synchronized String sessionUser(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split("[;,]")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private static void decodeForm(String s, Map<String, String> form) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            String[] nv = pair.split("=", 2);
            if (!nv[0].isEmpty()) {
                form.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
                        nv.length < 2 ? "" : URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts become form fields; file parts are stored, and their url is kept per field. */
    private void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, String> uploads)
            throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        byte[] delim = ("--" + (b.find() ? b.group(1) : "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;   // past the delimiter and its CRLF (or "--")
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + blank.length;
            int to = Math.max(from, next - 2);   // the part ends before the CRLF of the delimiter
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null && filename != null) {
                byte[] data = new byte[to - from];
                System.arraycopy(body, from, data, 0, data.length);
                uploads.put(name, storeFile(filename, data));
            } else if (name != null) {
                form.put(name, new String(body, from, to - from, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        Matcher m = Pattern.compile("(?i)(?<![A-Za-z])" + param + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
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

    /** Stores an uploaded file; answers the url the app puts after its host: "upload/<id>/<name>". */
    private synchronized String storeFile(String filename, byte[] data) throws IOException {
        String id = newId();
        String base = filename.replaceAll(".*[/\\\\]", "");
        String safe = base.matches("[A-Za-z0-9._-]+") ? base
                : "file" + (base.contains(".") ? base.substring(base.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "");
        Path file = Files.write(Files.createDirectories(uploadDir.resolve(id)).resolve(safe), data);
        files.put(id, file);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("fileUrl", "upload/" + id + "/" + safe);
        row.put("name", base);
        row.put("size", String.valueOf(data.length));
        table("upload").put(id, row);
        return row.get("fileUrl");
    }

    /** The plupload answer {"status":true,"fileUrl":...}, for the "file1" part or else the first file. */
    private static Map<String, Object> uploaded(Map<String, String> form, Map<String, String> uploads) {
        Map<String, Object> a = uploads.isEmpty() ? fail("没有收到文件") : ok("上传成功");
        a.put("status", !uploads.isEmpty());
        if (!uploads.isEmpty()) {
            a.put("fileUrl", uploads.getOrDefault("file1", uploads.values().iterator().next()));
            a.put("name", form.getOrDefault("name", form.getOrDefault("filename", "")));
        }
        return a;
    }

    // ---------------------------------------------------------------- actions

    private Map<String, Object> action(HttpExchange ex, String controller, String action, Map<String, String> f) {
        String verb = action.replaceFirst("^doNotNeedSession_", "");
        // an action with reference rows of its own (combox/bankType ...) answers from those
        String table = tables.containsKey(controller + "/" + verb) ? controller + "/" + verb : tableName(controller);
        if (controller.equals("askPriceController")) {   // its screens URL-encode the number before the form does
            f.computeIfPresent("quotationId", (k, v) -> URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        switch (controller + "/" + verb) {
            case "signReg/login":
            case "userController/login":
                return login(ex, f);
            case "userAdvSignRegController/reglogin":
                return regLogin(ex, f);
            case "signReg/reg":
                return register(f);
            case "signReg/modifyPWD":
            case "signReg/checkPwd":
            case "userController/updatePwd":
                return password(verb, f);
            case "userController/logout": {
                String me = sessionUser(ex);
                sessions.values().removeIf(u -> u.equals(me));
                return ok("已退出登录");
            }
            case "userController/sendMsg":
                return sendCode(f);
            case "userController/volidateIdCard":
                return validateIdCard(f);
            case "orderInfoController/getDanHao":   // a new order number; the order is stored when saved
                return ok(newId());
            case "orderInfoController/xunJiaXiaDan":
                return pricedOrder(table, f);
            case "askPriceController/xunjia":
                return quote(f);
            case "formalCarRegisterController/findDriver":
                return findDriver(f);
            case "formalChezhuRegisterController/edit":   // a new certificate puts the owner under review again
                if (f.containsKey("certScan")) {
                    f.put("flag", "0");
                }
                break;
            case "carQueueController/addQueueName":
            case "carQueueController/datagrid":
            case "carQueueController/addCarToQueue":
            case "carQueueController/datagridLoadCarQueueCarInfo":
            case "carQueueController/edit":
                return carQueue(ex, verb, f);
            case "subAccount/subReg":
            case "subAccount/reset":
                return subAccount(verb, f);
            case "taskManageController/edit":
                return stepEdit(controller, f);
            case "taskManageController/getNowTask":
                return nowSteps(verb, f);
            case "taskManageController/datagrid":
                return stepFees(steps(table, f));
            case "taskManageController/phones":
                return phones(f);
            case "carownerreceiveorderController/datagrid":
                return evaluated(listing(table, f), f.get("userId"));
            case "askPriceController/sendXunJiaDan":   // the text and mail gateway's part: each sending is kept
                if (!table(table).containsKey(f.getOrDefault("quotationId", ""))) {
                    return fail("询价单不存在");
                }
                return changed("发送成功", controller, "sentXunJiaDan", store("sentXunJiaDan", clean(f)), f);
            case "orderInfoController/datagrid":
                return yesNo(listing(table, f));
            case "specialDescController/edit":   // "cannot handle" is the result of the exception's own row
                return action(ex, "specialQueueController", action, f);
            case "specialQueueController/edit":
                return exceptionHandled(controller, f);
            case "transferCarController/datagrid":
                return otherCars(f);
            case "transferCarController/transferOrderCarInfo":
                return transferCar(controller, f);
            case "ordersteps/appendOrderStepsPay":
                return orderFees(f);
            case "ordersteps/appendOrderSteps":
                return orderStep(controller, f);
            case "ordersteps/order_fees_conflict":
                return changed("提交成功", controller, FEES_CONFLICT, store(FEES_CONFLICT, dissent(f)), f);
            case "ordersteps/find_fees_conflict": {
                String stream = f.getOrDefault("ourstream", "");
                Map<String, Object> a = ok("查询成功");
                a.put("obj", stream.isEmpty() ? null : last(filter(FEES_CONFLICT, Map.of("ourstream", stream))));
                return a;
            }
            case "taskManageController/getNowTaskAndDaifuKuan":
                return nowSteps(verb, f);
            case "myCarController/datagrid":
            case "carRegisterController/datagrid":
            case "formalCarRegisterController/datagrid":
                return carListing(table, f);
            case "formalCarRegisterController/bindingDriver":
            case "formalCarRegisterController/unbundling":
            case "formalCarRegisterController/transport":
            case "formalCarRegisterController/applySign":
            case "formalCarRegisterController/giveUpSign":
                return carChange(verb, f);
            case "orderInfoController/append":
                return publish(controller, f);
            case "orderInfoController/carOwnerReceiving": {   // a type-28 order: taken (isAgree) or refused, as cope answers
                Map<String, String> answer = new LinkedHashMap<>(f);
                answer.put("userid", f.getOrDefault("userId", ""));
                answer.put("messagetype", "28");
                answer.put("handleflag", "true".equals(f.get("isAgree")) ? "1" : "2");
                return cope(answer);
            }
            case "chezhuRegisterController/add": {   // q: the owner's ports, kept with the record
                Map<String, String> row = last(named(table, f, true));
                Map<String, String> fields = clean(f);
                fields.put("q", f.getOrDefault("q", ""));
                if (row != null) {
                    fields.put(keyOf(table), row.get(keyOf(table)));
                }
                return changed("保存成功", controller, table, store(table, fields), f);
            }
            case "carServiceLineController/add":
            case "carServiceLineController/edit":   // the form posts 0/1; its readers take a boolean
                f.computeIfPresent("excludeflag", (k, v) -> String.valueOf("1".equals(v) || "true".equals(v)));
                break;
            case "back/messages":
                return messages(f);
            case "back/markMsgs":
                return markRead(table, f);
            case "back/cope":
                if (f.containsKey("handleflag")) {
                    return cope(f);
                }
                break;
            case "carownerreceiveorderController/getHuozhuDaifukuan3":
            case "carownerreceiveorderController/getHuozhuDaifukuan4":
            case "carownerreceiveorderController/getHzAll":
                return shipperOrders(verb, f);
            case "carownerreceiveorderController/getSiJiYiWanCheng": {   // the driver's (userId) finished orders
                Map<String, String> by = new LinkedHashMap<>(f);
                by.put("sjUserId", by.remove("userId"));
                by.put("finishstatus", "1");
                return evaluated(listing(table, by), f.get("userId"));
            }
            case "orderInfoController/datagrid2":
                return publishedOrders(f);
            case "evaluateController/add":
                return evaluate(f);
            case "evaluateController/getChezheByHuoZhuEvaluate":
                return evaluationTargets(f);
            case "evaluateController/getEvaluateNew":
                return orderEvaluations(f);
            case "evaluateController/datagridCzByHuoZhu":
            case "evaluateController/datagridSjByHuoZhu":
            case "evaluateController/datagridByOwner":
            case "evaluateController/datagridByDriver":
                return evaluationsOf(verb, f);
            case "credit/bindingBank":
            case "credit/bindingOilInfos":
            case "credit/bindingInfos":
                return binding(verb, f);
            case "credit/bankOilInfos":
                return oilInfos(f);
            case "credit/preamount":
                return preAmount(f);
            case "credit/creditPaid":   // an offline repayment, kept for the finance check
                return changed("保存成功", controller, "creditPaid", store("creditPaid", clean(f)), f);
            case "fundStreamController/datagrid":
                return between(table, f, "occurtime");
            case "billController/datagrid":
                return between(table, f, "arriveTime");
            case "fUserFundController/editTakeNow":
            case "fUserFundController/editAdvanceTakeNow":
                return takeNow(verb, f);
            case "cartController/add":
                return addToCart(table, f);
            case "userAdvSignRegController/search":   // a survey answer, kept apart from the channel rows
                return changed("提交成功", controller, "survey", store("survey", clean(f)), f);
            default:
                break;
        }
        if (controller.equals("subAccount") && verb.matches("pay\\d")) {
            return unpaid(f);
        }
        if (verb.matches("(?i).*(datagrid|combogrid|list).*|.*All")) {
            return listing(table, f);
        }
        if (verb.matches("(?i)(add|append|save|insert|create|reg|subReg|apply|new|submit).*")) {
            return changed("保存成功", controller, table, store(table, clean(f)), f);
        }
        if (verb.matches("(?i)(edit|update|modify|reset|binding(?!Infos)).*")) {
            Map<String, String> row = last(named(table, f, true));
            Map<String, String> fields = clean(f);
            if (row != null) {
                fields.put(keyOf(table), row.get(keyOf(table)));
            }
            return changed("修改成功", controller, table, store(table, fields), f);
        }
        if (verb.matches("(?i)(remove|delete|del).*")) {
            List<Map<String, String>> gone = named(table, f, true);
            gone.forEach(r -> table(table).remove(r.get(keyOf(table))));
            Map<String, Object> a = gone.isEmpty() ? fail("记录不存在") : ok("删除成功");
            a.put("obj", gone.isEmpty() ? Map.of() : open(gone.get(0)));
            a.put("total", gone.size());
            return a;
        }
        // Any other action: the row the request names (else what it posted) and the rows it matches.
        List<Map<String, String>> matching = filter(table, f);
        Map<String, String> row = last(named(table, f, false));
        Map<String, Object> a = ok("操作成功");
        a.put("obj", LIST_IN_OBJ.contains(verb) ? open(matching) : open(row != null ? row : clean(f)));
        a.put("total", matching.size());
        a.put("rows", open(matching));
        a.put("objs", open(matching));
        return a;
    }

    /** {"total":n,"rows":[...]} of the rows matching the posted column fields, sorted and paged. */
    private Map<String, Object> listing(String table, Map<String, String> f) {
        List<Map<String, String>> rows = filter(table, f);
        String sort = f.getOrDefault("sort", "");
        if (!sort.isEmpty()) {
            Comparator<Map<String, String>> by = Comparator.comparing(r -> r.getOrDefault(sort, ""),
                    StandInServer::compareValues);
            rows.sort("desc".equalsIgnoreCase(f.get("order")) ? by.reversed() : by);
        }
        int total = rows.size();
        int size = toInt(f.get("rows"), 0);
        if (size > 0) {
            int from = Math.min(total, (Math.max(1, toInt(f.get("page"), 1)) - 1) * size);
            rows = rows.subList(from, Math.min(total, from + size));
        }
        Map<String, Object> a = ok("查询成功");
        a.put("total", total);
        a.put("rows", open(rows));
        return a;
    }

    /** After a save: the row as "obj", and the poster's rows (by userId, else the row) as "rows"/"objs". */
    private Map<String, Object> changed(String msg, String controller, String table, Map<String, String> row,
                                        Map<String, String> f) {
        markRole(controller, table, row, f);
        Map<String, String> owner = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "userid"}) {
            if (f.containsKey(k)) {
                owner.put(k, f.get(k));
            }
        }
        owner = columnsNamed(table, owner);
        List<Map<String, String>> mine = owner.isEmpty() ? List.of(row) : filter(table, owner);
        Map<String, Object> a = ok(msg);
        a.put("obj", open(row));
        a.put("total", 1);
        a.put("rows", open(mine));
        a.put("objs", open(mine));
        return a;
    }

    // ---------------------------------------------------------------- special cases

    /** Checks the account posted before; answers the user record and opens a session. */
    private Map<String, Object> login(HttpExchange ex, Map<String, String> f) {
        String name = f.getOrDefault("name", "").trim();
        String pwd = f.getOrDefault("pwd", "").trim();
        Map<String, String> user = userByName(name);
        if (name.isEmpty() || pwd.isEmpty()) {
            return fail("用户名和密码不能为空");
        } else if (user == null) {
            return fail("该手机号尚未注册");
        } else if (!pwd.equals(user.get("pwd"))) {
            return fail("密码错误");
        }
        // "status" (LoginActivity's isReg): "true" while the account has no role yet.
        return session(ex, user, f, String.valueOf(user.get("roleIds").isEmpty()));
    }

    /** Registers and logs in a new account (status "true"); answers an existing one as it is. */
    private Map<String, Object> regLogin(HttpExchange ex, Map<String, String> f) {
        Map<String, String> user = userByName(f.getOrDefault("name", "").trim());
        if (user != null) {
            Map<String, Object> a = ok("该手机号已注册");
            a.put("status", "false");
            a.put("obj", open(user));
            return a;
        }
        Map<String, Object> reg = register(f);
        return Boolean.TRUE.equals(reg.get("success"))
                ? session(ex, userByName(f.get("name").trim()), f, "true") : reg;
    }

    private Map<String, Object> session(HttpExchange ex, Map<String, String> user, Map<String, String> f,
                                        String status) {
        String channel = f.getOrDefault("channelId", "");
        if (!channel.isEmpty() && !"false".equals(f.get("editChannelId"))) {
            user.put("channelId", channel);
        }
        user.put("lastLoginTime", String.valueOf(System.currentTimeMillis()));
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(token, user.get("id"));
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        Map<String, Object> a = ok("登录成功");
        a.put("status", status);
        a.put("obj", open(user));
        return a;
    }

    private Map<String, Object> register(Map<String, String> f) {
        String name = f.getOrDefault("name", "").trim();
        String pwd = f.getOrDefault("pwd", "").trim();
        if (name.isEmpty() || pwd.isEmpty()) {
            return fail("手机号和密码不能为空");
        } else if (userByName(name) != null) {
            return fail("该手机号已注册");
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("name", name);
        user.put("mobile", name);
        user.put("pwd", pwd);
        for (String k : new String[]{"realName", "nickName", "userImage", "roleIds", "roleNames", "baiduUserId",
                "channelId", HZ[2], CZ[2], SJ[2]}) {
            user.put(k, k.equals(HZ[2]) || k.equals(CZ[2]) || k.equals(SJ[2]) ? "false" : "");
        }
        Map<String, Object> a = ok("注册成功");
        a.put("obj", open(store(USERS, user)));
        return a;
    }

    /** modifyPWD sets a forgotten password; checkPwd compares; updatePwd needs the old one to match. */
    private Map<String, Object> password(String verb, Map<String, String> f) {
        Map<String, String> user = table(USERS).get(f.getOrDefault("id", ""));
        user = user != null ? user : userByName(f.getOrDefault("name", "").trim());
        String pwd = f.getOrDefault("pwd", "").trim();
        if (user == null) {
            return fail("该手机号尚未注册");
        } else if (verb.equals("checkPwd")) {
            return pwd.equals(user.get("pwd")) ? ok("密码正确") : fail("密码错误");
        } else if (verb.equals("modifyPWD")) {
            if (pwd.isEmpty()) {
                return fail("密码不能为空");
            }
            user.put("pwd", pwd);
            return ok("密码修改成功");
        }
        String newLogin = f.getOrDefault("newLoginPwd", "");
        String newCash = f.getOrDefault("newMoneyPwd", "");
        String cash = user.getOrDefault("cashPassword", "");
        if (!newLogin.isEmpty() && !pwd.equals(user.get("pwd"))) {
            return fail("原密码错误");
        } else if (!newCash.isEmpty() && !cash.isEmpty() && !cash.equals(f.get("cashPassword"))) {
            return fail("原支付密码错误");
        }
        user.put("pwd", newLogin.isEmpty() ? user.get("pwd") : newLogin);
        user.put("cashPassword", newCash.isEmpty() ? cash : newCash);
        return ok("密码修改成功");
    }

    /** A fresh verification code for the phone, answered in "msg" (RegisterActivity checks it). */
    private Map<String, Object> sendCode(Map<String, String> f) {
        String phone = f.getOrDefault("name", "").trim();
        if (phone.isEmpty()) {
            return fail("手机号不能为空");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("mobile", phone);
        row.put("code", String.format("%06d", random.nextInt(1_000_000)));
        return ok(store("smsCode", row).get("code"));
    }

    /** status "0": a name and an 18-character resident id number whose check digit is right. */
    private static Map<String, Object> validateIdCard(Map<String, String> f) {
        String id = f.getOrDefault("idCard", "").trim().toUpperCase();
        boolean valid = !f.getOrDefault("realName", "").trim().isEmpty() && id.matches("\\d{17}[\\dX]");
        if (valid) {
            int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weight[i];
            }
            valid = "10X98765432".charAt(sum % 11) == id.charAt(17);
        }
        Map<String, Object> a = ok(valid ? "验证通过" : "号码与姓名不符");
        a.put("status", valid ? "0" : "1");
        return a;
    }

    /**
     * The bills matching the posted column fields whose time (epoch milliseconds in the column) lies
     * within the posted timeBegin..timeEnd ("yyyy-MM-dd HH:mm:ss", either may be absent), newest first.
     */
    private Map<String, Object> between(String table, Map<String, String> f, String column) {
        long from = millis(f.get("timeBegin"), Long.MIN_VALUE);
        long to = millis(f.get("timeEnd"), Long.MAX_VALUE);
        List<Map<String, String>> rows = filter(table, f);
        rows.removeIf(r -> {
            long t = (long) toDouble(r.getOrDefault(column, ""));
            return t < from || t > to;
        });
        rows.sort(Comparator.comparing((Map<String, String> r) -> toDouble(r.getOrDefault(column, ""))).reversed());
        Map<String, Object> a = ok("查询成功");
        a.put("total", rows.size());
        a.put("rows", open(rows));
        return a;
    }

    private static long millis(String time, long fallback) {
        try {
            return java.time.LocalDateTime.parse(time.trim(), java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A user's bound accounts as bindingInfos answers them: the bank card ("1") and the fuel card ("2"). */
    private static final String[] BINDING = ("kaiHuBank1 kaiHuSubBank1 kaiHuName1 bankAccount1 shouKuanRatio1 "
            + "carBrand kaiHuName2 kaiHuSubBank2 bankAccount2 shouKuanRatio2").split(" ");

    /**
     * One binding row per user ("id"): bindingBank keeps the bank card under the names ending in its
     * type, bindingOilInfos the fuel card under the "2" names (station, company, card number);
     * bindingInfos answers the row with every name present ("" when unset; id "" when none).
     */
    private Map<String, Object> binding(String verb, Map<String, String> f) {
        String user = f.getOrDefault("id", "");
        Map<String, String> saved = table("bindingInfos").get(user);
        if (verb.equals("bindingInfos")) {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("id", saved == null ? "" : user);
            for (String k : BINDING) {
                obj.put(k, saved == null ? "" : saved.getOrDefault(k, ""));
            }
            Map<String, Object> a = ok("查询成功");
            a.put("obj", obj);
            return a;
        }
        if (table(USERS).get(user) == null) {
            return fail("用户不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", user);
        String n = f.getOrDefault("type", "1");
        String[][] names = verb.equals("bindingBank")
                ? new String[][]{{"kaiHuBank", "kaiHuBank" + n}, {"kaiHuSubBank", "kaiHuSubBank" + n},
                        {"kaiHuName", "kaiHuName" + n}, {"bankAccount", "bankAccount" + n}}
                : new String[][]{{"carBrand", "carBrand"}, {"gasName", "kaiHuName2"},
                        {"companyName", "kaiHuSubBank2"}, {"gasBeneficiary", "bankAccount2"}};
        for (String[] k : names) {
            row.put(k[1], f.getOrDefault(k[0], ""));
        }
        row.put("shouKuanRatio1", f.getOrDefault("shouKuanRatio1", ""));
        row.put("shouKuanRatio2", f.getOrDefault("shouKuanRatio2", ""));
        store("bindingInfos", row);
        return ok("绑定成功");
    }

    /**
     * bankOilInfos: fuel stations (type "1", of the posted companyName) or fuel companies (type "2",
     * of the posted gasName); without a filter the type comes in as "name".
     */
    private Map<String, Object> oilInfos(Map<String, String> f) {
        Map<String, String> by = new LinkedHashMap<>(f);
        by.put("type", f.getOrDefault("type", f.getOrDefault("name", "")));
        by.remove("name");
        Map<String, Object> a = ok("查询成功");
        a.put("obj", open(filter("bankOilInfos", by)));
        return a;
    }

    /** The amount already granted to the applicant (its credit row's "credit"), "null" when none. */
    private Map<String, Object> preAmount(Map<String, String> f) {
        Map<String, String> credit = last(filter("fUserCreditController", Map.of("userId", f.getOrDefault("applyUserId", ""))));
        return ok(credit == null ? "null" : credit.getOrDefault("credit", "null"));
    }

    /**
     * A withdrawal request: editTakeNow is refused above the user's drawable balance and taken from
     * it; both kinds are kept as a row of "takeNow".
     */
    private Map<String, Object> takeNow(String verb, Map<String, String> f) {
        Map<String, String> fund = last(filter("fUserFundController", Map.of("userId", f.getOrDefault("userId", ""))));
        double amount = toDouble(f.getOrDefault("amount", ""));
        if (verb.equals("editTakeNow")) {
            double left = fund == null ? 0 : toDouble(fund.getOrDefault("drawbalance", ""));
            if (amount <= 0 || amount > left) {
                return fail("可取金额不足");
            }
            fund.put("drawbalance", String.valueOf(left - amount));
        }
        Map<String, String> row = clean(f);
        row.put("kind", verb);
        store("takeNow", row);
        return ok("申请成功");
    }

    /** driverFlag 1: a registered driver; 2: registered, not yet a driver; 3: an unknown phone. */
    private Map<String, Object> findDriver(Map<String, String> f) {
        Map<String, String> user = userByName(f.getOrDefault("driverMoblie", "").trim());
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("driverFlag", user == null ? 3 : "true".equals(user.get("siji")) ? 1 : 2);
        for (String[] k : new String[][]{{"driverId", "id"}, {"driverName", "realName"}, {"channelId", "channelId"}}) {
            obj.put(k[0], user == null ? "" : user.getOrDefault(k[1], ""));
        }
        Map<String, Object> a = ok(user == null ? "该手机号尚未注册" : "查询成功");
        a.put("obj", obj);
        return a;
    }

    /**
     * Fleets (carQueueController rows, named by "qid" as well as "id") and the cars in them (rows
     * of "carQueueCar": added unanswered, carOwnerConfrimPlan null, listed by qid, edited by id).
     * "datagrid" looks up the registered car of a plate: "obj" is the car, with its owner as id.
     */
    private Map<String, Object> carQueue(HttpExchange ex, String verb, Map<String, String> f) {
        if (verb.equals("addQueueName")) {
            Map<String, String> queue = store("carQueueController", clean(f));
            queue.put("qid", queue.get("id"));
            return changed("保存成功", "carQueueController", "carQueueController", queue, f);
        }
        Map<String, String> car = null;
        for (Map<String, String> c : table(CARS).values()) {
            if (car == null && !f.getOrDefault("carBrand", "").isEmpty() && f.get("carBrand").equals(c.get("carBrand"))) {
                Map<String, String> owner = table(USERS).getOrDefault(c.getOrDefault("userId", ""), Map.of());
                car = open(c);
                car.put("id", c.getOrDefault("userId", ""));
                car.put("chezhuName", owner.getOrDefault("realName", ""));
                car.putIfAbsent("carCompanyName", "");
            }
        }
        if (verb.equals("datagrid")) {
            Map<String, Object> a = car == null ? fail("没有找到该车辆") : ok("查询成功");
            a.put("obj", car);
            return a;
        } else if (verb.equals("addCarToQueue")) {
            Map<String, String> row = clean(f);
            row.put("carOwnerConfrimPlan", null);
            row.put("chezhuName", car == null ? "" : car.get("chezhuName"));
            row.put("carCompanyName", car == null ? "" : car.get("carCompanyName"));
            Map<String, String> added = store("carQueueCar", row);
            if (car != null) {   // the car owner is asked to join (messagetype 12)
                message(car.get("id"), "12", null, f.getOrDefault("carId", ""), "qid", added.get("qid"),
                        "carUserId", car.get("id"), "execpId", f.getOrDefault("userId", ""));
            }
            return changed("保存成功", "carQueueCar", "carQueueCar", added, f);
        }
        return action(ex, "carQueueCar", verb, f);
    }

    /**
     * subReg with a name registers a sub-account of the posted main account id (its "id" is its
     * own subAccountId); with only mainAccount it lists them. reset needs the main account's
     * password and sets the sub-account's passwords.
     */
    private Map<String, Object> subAccount(String verb, Map<String, String> f) {
        if (verb.equals("subReg") && f.getOrDefault("name", "").isEmpty()) {
            return listing("subAccount", f);
        } else if (verb.equals("subReg")) {
            Map<String, String> fields = clean(f);
            fields.put("mainAccount", fields.remove("id"));
            Map<String, String> sub = store("subAccount", fields);
            sub.put("id", sub.get("subAccountId"));
            return changed("注册成功", "subAccount", "subAccount", sub, f);
        }
        Map<String, String> main = table(USERS).getOrDefault(f.getOrDefault("userId", ""), Map.of());
        Map<String, String> sub = table("subAccount").get(f.getOrDefault("subUserId", ""));
        if (main.isEmpty() || !f.getOrDefault("userIdPass", "").equals(main.get("pwd"))) {
            return fail("主帐号密码错误");
        } else if (sub == null) {
            return fail("子帐号不存在");
        }
        if (!f.getOrDefault("subUserIdPass", "").isEmpty()) {
            sub.put("pwd", f.get("subUserIdPass"));
        }
        if (!f.getOrDefault("subUserIdCashPass", "").isEmpty()) {
            sub.put("cashPassword", f.get("subUserIdCashPass"));
        }
        Map<String, Object> a = ok("密码重设成功");
        a.put("obj", open(sub));
        return a;
    }

    /**
     * The stand-in's tariff, from what the order posts: per truck 600 plus 20 per ton of goodWeight,
     * 150 more per highway leg (highSpeed 1/2 one leg, 3 both), times useCarNum for the total.
     */
    private static Map<String, String> price(Map<String, String> f) {
        int legs = toInt(f.get("highSpeed"), 0) == 3 ? 2 : toInt(f.get("highSpeed"), 0) > 0 ? 1 : 0;
        double perTruck = 600 + 20 * toDouble(f.get("goodWeight")) + 150 * legs;
        Map<String, String> p = new LinkedHashMap<>();
        p.put("baseMoveCost", String.valueOf(perTruck));
        p.put("referMoney", String.valueOf(perTruck));
        p.put("refertotalMoney", String.valueOf(perTruck * Math.max(1, toInt(f.get("useCarNum"), 1))));
        return p;
    }

    /** xunJiaXiaDan: stores the order under its number with the tariff's prices; answers it as "obj". */
    private Map<String, Object> pricedOrder(String table, Map<String, String> f) {
        Map<String, String> fields = clean(f);
        fields.putAll(price(f));
        for (String k : new String[]{"a2", "a3", "a4", "a7", "a8", "a10"}) {   // the tariff has no surcharges
            fields.putIfAbsent(k, "0");
        }
        Map<String, Object> a = ok("询价成功");
        a.put("obj", open(store(table, fields)));
        return a;
    }

    /** Orders keep their times as epoch milliseconds, the form their readers parse (OrderInfo's longs). */
    private static void orderTimes(String table, Map<String, String> fields) {
        if (!ORDERS.equals(table)) {
            return;
        }
        for (String k : new String[]{"arriveTime", "cyOpen", "cyClose", "cvCutOff", "siCutOff"}) {
            String v = fields.getOrDefault(k, "");
            if (v.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?")) {
                fields.put(k, String.valueOf(java.time.LocalDateTime.parse(v.length() == 16 ? v + ":00" : v,
                        java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
            }
        }
    }

    /** A quote's fields, as EnquiryResultActivity reads them (every one must be present, JSON null allowed). */
    private static final String[] QUOTE = ("quotationId pickUpPlace returnPlace loadingPlace totalMoney goodWeight carAge "
            + "customsdeliverAddress customsdeliverContact baseMoveCost baoGuanModel shiftSituation buzType subbuzType carType "
            + "returnCode pickUpCode loadingCode containerType thirdInsurance wuLiuDutyInsure ontimeRate guakaocompCapital "
            + "guakaocompInsure delayInsure carOwnerIdcheck driverIdcheck carOwnerScore driverScore shiftGuanChangQuYuNum "
            + "loadingTime publishMode chooseCarWay highSpeed invoiceType a1 a2 a3 a4 a5 a6 a7 a8 a9 a10 a11 a12 a13 a14 a15 "
            + "a16 a17 a18 a19 a20 orderTime loadingUnit orderCustomerIp loadingContactMan loadingContactTel1 "
            + "loadingContactTel2 remarks diSanFangEmail ymd email cellphone isA3 emptyWeight fullWeight containerPosition "
            + "outsidepickuphandle fumigation suitload disinfection").split(" ");

    /**
     * xunjia: the tariff's quote for the posted enquiry (nothing is stored; the shipper saves it with
     * append). The car standard comes in under the form's names (age, thirdinsurance, logisticInsure).
     */
    private static Map<String, Object> quote(Map<String, String> f) {
        Map<String, String> in = new LinkedHashMap<>(f);
        in.putIfAbsent("carAge", f.get("age"));
        in.putIfAbsent("thirdInsurance", f.get("thirdinsurance"));
        in.putIfAbsent("wuLiuDutyInsure", f.get("logisticInsure"));
        in.putAll(price(f));
        in.put("totalMoney", in.get("refertotalMoney"));
        in.put("orderTime", String.valueOf(System.currentTimeMillis()));
        for (String k : new String[]{"buzType", "subbuzType", "carType", "containerType"}) {
            in.putIfAbsent(k, "0");
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        for (String k : QUOTE) {
            obj.put(k, in.get(k));
        }
        Map<String, Object> a = ok("询价成功");
        a.put("obj", obj);
        return a;
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** One more of a goods row in the user's cart, with the goods' name, photo and price. */
    private Map<String, Object> addToCart(String table, Map<String, String> f) {
        Map<String, String> goods = table("goodsTradeController").get(f.getOrDefault("goodsId", ""));
        if (goods == null) {
            return fail("商品不存在");
        }
        Map<String, String> mine = last(filter(table, Map.of("userId", f.getOrDefault("userId", ""), "goodsId", goods.get("id"))));
        Map<String, String> fields = clean(f);
        if (mine != null) {
            fields.put(keyOf(table), mine.get(keyOf(table)));
        }
        for (String k : new String[]{"name", "photo", "price"}) {
            fields.put(k, goods.getOrDefault(k, ""));
        }
        fields.put("nums", String.valueOf(mine == null ? 1 : toInt(mine.get("nums"), 0) + 1));
        return changed("添加成功", "cartController", table, store(table, fields), f);
    }

    /** "rows3" (UnderwayFragment1): the taken orders the posted fields match, paid for (prepayfinsih 1). */
    private List<Map<String, String>> paidTakenOrders(Map<String, String> f) {
        Map<String, String> paid = new LinkedHashMap<>(f);
        paid.put("prepayfinsih", "1");
        List<Map<String, String>> rows = filter(RECEIVED, paid);
        rows.removeIf(r -> !"1".equals(r.get("prepayfinsih")));
        return open(rows);
    }

    /** markMsgs marks the messages of a messageno read (baiduUserId/readFlag "1"). */
    private Map<String, Object> markRead(String table, Map<String, String> f) {
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> row : table(table).values()) {
            if (!f.getOrDefault("messageno", "").isEmpty() && f.get("messageno").equals(row.get("messageno"))) {
                hits.add(row);
                row.put("baiduUserId", "1");
                row.put("readFlag", "1");
            }
        }
        Map<String, Object> a = ok("操作成功");
        a.put("obj", open(hits.isEmpty() ? clean(f) : last(hits)));
        a.put("total", hits.size());
        return a;
    }

    /** A car owner's cars: driverBinding 3 asks for every binding state; carBrandVague is a part of the plate. */
    private Map<String, Object> carListing(String table, Map<String, String> f) {
        Map<String, String> by = new LinkedHashMap<>(f);
        by.remove("driverBinding", "3");
        if (table(USERS).containsKey(f.getOrDefault("id", ""))) {   // the owner, posted as id (ContractFragmentV4)
            by.put("userId", by.remove("id"));
        }
        String vague = by.remove("carBrandVague");
        Map<String, Object> a = listing(table, by);
        if (vague != null) {
            @SuppressWarnings("unchecked")
            List<Map<String, String>> rows = (List<Map<String, String>>) a.get("rows");
            rows.removeIf(r -> !r.getOrDefault("carBrand", "").contains(vague));
            a.put("total", rows.size());
        }
        return a;
    }

    /**
     * A car's driver and contract: bindingDriver asks the driver (the binding waits for the
     * driver's consent, "2"), unbundling drops the driver, transport stops or resumes the car,
     * applySign puts the contract under review ("2"), giveUpSign drops it ("0").
     */
    private Map<String, Object> carChange(String verb, Map<String, String> f) {
        Map<String, String> car = table(CARS).get(f.getOrDefault("carId", ""));
        if (car == null) {
            return fail("车辆不存在");
        }
        String channel = null;
        switch (verb) {
            case "bindingDriver": {
                Map<String, String> driver = table(USERS).get(f.getOrDefault("driverId", ""));
                if (driver == null) {
                    return fail("司机不存在");
                }
                car.put("driverId", driver.get("id"));
                car.put("driverName", driver.getOrDefault("realName", ""));
                car.put("driverBinding", "2");
                channel = driver.getOrDefault("channelId", "");
                message(driver.get("id"), "25", null, car.get("carId"), "driverId", driver.get("id"),
                        "userId", driver.get("id"));
                break;
            }
            case "unbundling":
                car.put("driverId", "");
                car.put("driverName", "");
                car.put("driverBinding", "0");
                break;
            case "transport":
                car.put("carStopFlag", String.valueOf(!"true".equals(car.get("carStopFlag"))));
                break;
            case "applySign":
                for (String k : new String[]{"signMobile", "carComIsure"}) {
                    if (f.containsKey(k)) {
                        car.put(k, f.get(k));
                    }
                }
                car.put("signStatus", "2");
                break;
            default:
                car.put("signStatus", "0");
                break;
        }
        Map<String, Object> obj = new LinkedHashMap<>(open(car));
        if (channel != null) {   // the driver's push channel; null while the driver is not online
            obj.put("channelId", channel.isEmpty() ? null : channel);
        }
        Map<String, Object> a = ok(verb.equals("bindingDriver") ? "已发送，等待司机同意！" : "操作成功");
        a.put("obj", obj);
        return a;
    }

    /**
     * The user's messages about orders (an invitation or a binding names none), each with the
     * fields of the order it names (orderInfoController), and that order as "order".
     */
    private Map<String, Object> messages(Map<String, String> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> m : filter("back", f)) {
            if (m.containsKey("handleflag") || m.getOrDefault("orderId", "").isEmpty()) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(open(m));
            Map<String, String> order = table(ORDERS).get(m.getOrDefault("orderId", ""));
            if (order != null) {
                open(order).forEach(row::putIfAbsent);
            }
            row.put("order", order == null ? Map.of() : open(order));
            out.add(row);
        }
        Map<String, Object> a = ok("查询成功");
        a.put("obj", out);
        a.put("total", out.size());
        return a;
    }

    /**
     * A handled message keeps the answer (handleflag) and leaves the user's messages. Taking an
     * order (messagetype 13 or 28, handleflag 1) makes it one of the car owner's received orders
     * (carownerreceiveorderController), taken now, its freight to be paid within the hour, with its
     * people and car, and gives the car the order's steps; a driver's
     * answer to a binding (25) binds the car's driver (1) or drops him; an owner's answer to a
     * fleet's invitation (12) puts the car into the fleet (carOwnerConfrimPlan 2) or refuses it (3).
     */
    private Map<String, Object> cope(Map<String, String> f) {
        List<Map<String, String>> hit = filter("back", Map.of("messageno", f.getOrDefault("messageno", "")));
        if (f.getOrDefault("messageno", "").isEmpty() || hit.isEmpty()) {
            return fail("消息不存在或已处理");
        }
        hit.forEach(m -> m.put("handleflag", f.get("handleflag")));
        boolean yes = "1".equals(f.get("handleflag"));
        String type = f.getOrDefault("messagetype", "");
        Map<String, String> order = table(ORDERS).get(f.getOrDefault("orderId", hit.get(0).getOrDefault("orderId", "")));
        Map<String, String> car = table(CARS).get(f.getOrDefault("carId", hit.get(0).getOrDefault("carId", "")));
        if (type.matches("13|28") && yes && order != null) {
            Map<String, String> got = new LinkedHashMap<>(order);
            got.remove("id");
            String owner = f.getOrDefault("userid", "");
            got.put("userId", owner);
            got.put("carId", f.getOrDefault("carId", ""));
            got.put("prepayfinsih", "0");
            got.put("finishstatus", "0");
            got.putIfAbsent("whetherPickUp", "0");   // the container is not picked up yet
            got.put("hzUserId", order.getOrDefault("userId", ""));
            got.put("czUserId", owner);
            got.put("czMoney", order.getOrDefault("bingoMoney", "0"));
            got.put("bingototalmoney", got.get("czMoney"));   // what this car is paid
            got.putIfAbsent("useCarNum", "1");
            got.putIfAbsent("billReady", "0");   // the shipper's documents are not saved yet
            people(got, car);
            long now = System.currentTimeMillis();
            got.put("orderTime", String.valueOf(now));   // taken now
            got.put("carconfirmtime", got.get("orderTime"));
            got.put("status", "1");   // waits for payment: the freight (运费), within the hour
            got.put("item", "运费");
            got.put("expire", String.valueOf(now + 60 * 60 * 1000));
            Map<String, String> taken = store(RECEIVED, got);
            taken.put("ourstream", taken.get("id"));
            plan(taken);
        } else if (type.equals("25") && car != null) {
            car.put("driverBinding", yes ? "1" : "0");
            if (!yes) {
                car.put("driverId", "");
                car.put("driverName", "");
            }
        } else if (type.equals("12")) {
            Map<String, String> in = null;
            for (Map<String, String> q : table("carQueueCar").values()) {
                boolean asked = q.getOrDefault("qid", "").equals(hit.get(0).getOrDefault("qid", q.get("qid")));
                in = asked && q.getOrDefault("carId", "").equals(f.getOrDefault("carId", "")) ? q : in;
            }
            if (in != null) {
                in.put("carOwnerConfrimPlan", yes ? "2" : "3");
            }
        }
        return ok("处理成功");
    }

    /**
     * The steps of an order taken for a car, one per row of the step list (taskSteps) of the order's
     * business type (buzType), else of the default list (no buzType), with the order's, its people's
     * and car's fields that the step and task lists read: the first current, the rest waiting.
     */
    private void plan(Map<String, String> taken) {
        boolean first = true;
        String kind = taken.getOrDefault("buzType", "");
        boolean ownList = !kind.isEmpty() && table("taskSteps").values().stream().anyMatch(s -> kind.equals(s.get("buzType")));
        for (Map<String, String> step : table("taskSteps").values()) {
            if (!step.get("buzType").equals(ownList ? kind : "")) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>(step);
            row.remove("id");
            for (String k : new String[]{"orderId", "carId", "arriveTime", "loadingPlace", "loadingPlaceAddr", "returnPlace",
                    "bingoMoney", "czMoney", "whetherPickUp", "publishType", "buzType", "useCarNum", "orderTime",
                    "ourstream", "hzUserId"}) {
                row.put(k, taken.getOrDefault(k, ""));
            }
            for (String k : PEOPLE) {
                row.put(k, taken.get(k));
            }
            row.put("chezhuId", taken.get("czUserId"));
            row.put("carid", taken.get("carId"));   // as the shipper's car list (UnderwayActivity) reads it
            row.put("nowTask", String.valueOf(first));
            row.put("finishstatus", "false");
            row.put("begintime", taken.get("orderTime"));
            row.put("mustfinish", taken.get("arriveTime"));
            row.put("finishtime", "");
            row.put("taskRemark", "");
            store("taskManageController", row);
            first = false;
        }
    }

    /** A taken order's people and car as its rows and its steps' rows are read: names, phones, the plate. */
    private static final String[] PEOPLE = {"hname", "huozhuName", "huoZhuPhone", "cname", "realName", "cheZhuPhone",
            "sname", "driveNames", "siJiPhone", "sjUserId", "brands", "carbrand", "carBrand"};

    /**
     * Gives a taken order (its hzUserId, czUserId) the PEOPLE fields: the shipper's, the car owner's and
     * the car's bound driver's names (their realName) and phones (their mobile), and the car's plate.
     */
    private void people(Map<String, String> taken, Map<String, String> car) {
        boolean driven = car != null && "1".equals(car.get("driverBinding"));
        String[] ids = {taken.getOrDefault("hzUserId", ""), taken.getOrDefault("czUserId", ""),
                driven ? car.getOrDefault("driverId", "") : ""};
        for (int i = 0; i < ids.length; i++) {
            Map<String, String> user = table(USERS).getOrDefault(ids[i], Map.of());
            taken.put(PEOPLE[3 * i], user.getOrDefault("realName", ""));
            taken.put(PEOPLE[3 * i + 1], user.getOrDefault("realName", ""));
            taken.put(PEOPLE[3 * i + 2], user.getOrDefault("mobile", ""));
        }
        taken.put("sjUserId", ids[2]);
        for (String k : new String[]{"brands", "carbrand", "carBrand"}) {
            taken.put(k, car == null ? "" : car.getOrDefault("carBrand", ""));
        }
    }

    /** Stores a message (back) to a user: its type, a new messageno, the order and car, more fields. */
    private void message(String user, String type, String orderId, String carId, String... more) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("userid", user);
        m.put("messagetype", type);
        m.put("messageno", newId());
        m.put("orderId", orderId == null ? "" : orderId);
        m.put("carId", carId);
        for (int i = 0; i < more.length; i += 2) {
            m.put(more[i], more[i + 1] == null ? "" : more[i + 1]);
        }
        store("back", m);
    }

    /**
     * Publishing an order (append with publishType 1) stores it and offers it in the hall: every
     * car in service of the chosen fleets (ids: their qids; "0" or none: every car) gets a message
     * to its owner (messagetype 13) with the order's price and arrival time, as the hall reads it.
     */
    private Map<String, Object> publish(String controller, Map<String, String> f) {
        Map<String, String> order = store(ORDERS, clean(f));
        Set<String> fleets = split(f.get("ids"));
        fleets.remove("0");
        for (Map<String, String> car : new ArrayList<>(table(CARS).values())) {
            boolean chosen = fleets.isEmpty() || table("carQueueCar").values().stream().anyMatch(q -> fleets.contains(q.get("qid"))
                    && car.get("carId").equals(q.get("carId")) && "2".equals(q.get("carOwnerConfrimPlan")));
            if ("1".equals(order.get("publishType")) && chosen && !"true".equals(car.get("carStopFlag"))) {
                message(car.get("userId"), "13", order.get("orderId"), car.get("carId"), "carUserId", car.get("userId"),
                        "carBrand", car.getOrDefault("carBrand", ""), "bingoMoney", order.getOrDefault("bingoMoney", "0"),
                        "arriveTime", dateTime(order.get("arriveTime")), "execpId", "1", "remarkt", "",
                        "accrualscash", "0", "infofee", "0");
            }
        }
        return changed("发布成功", controller, ORDERS, order, f);
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss" (the hall's form); other text as it is. */
    private static String dateTime(String millis) {
        return millis == null || !millis.matches("\\d+") ? String.valueOf(millis) : java.time.format.DateTimeFormatter
                .ofPattern("yyyy-MM-dd HH:mm:ss").format(java.time.Instant.ofEpochMilli(Long.parseLong(millis))
                        .atZone(java.time.ZoneId.systemDefault()));
    }

    /** Saving through a role's controller gives that role to the user (the row, or the posted userId). */
    private void markRole(String controller, String table, Map<String, String> row, Map<String, String> f) {
        String[] role = ROLE.get(controller);
        Map<String, String> user = USERS.equals(table) ? row : table(USERS).get(f.getOrDefault("userId", ""));
        if (role == null || user == null) {
            return;
        }
        Set<String> ids = split(user.get("roleIds"));
        Set<String> names = split(user.get("roleNames"));
        ids.add(role[0]);
        names.add(role[1]);
        user.put("roleIds", String.join(",", ids));
        user.put("roleNames", String.join(",", names));
        user.put(role[2], "true");
    }

    /**
     * A task step is edited by its order, car and taskStep (its pkId is not posted). Finishing it
     * (finishstatus 1) marks it done, now, and makes the next unfinished step of the order and car the
     * current one (nowTask), unless one already is.
     */
    private Map<String, Object> stepEdit(String controller, Map<String, String> f) {
        String steps = tableName(controller);
        Map<String, String> fields = clean(f);
        if (fields.getOrDefault(keyOf(steps), "").isEmpty()) {
            Map<String, String> by = new LinkedHashMap<>();
            for (String k : new String[]{"orderId", "carId", "taskStep"}) {
                by.put(k, f.getOrDefault(k, ""));
            }
            Map<String, String> row = null;
            for (Map<String, String> r : filter(steps, by)) {
                row = row == null || "true".equals(r.get("nowTask")) ? r : row;
            }
            if (row == null) {
                return fail("步骤不存在");
            }
            fields.put(keyOf(steps), row.get(keyOf(steps)));
        }
        boolean done = "1".equals(fields.get("finishstatus")) || "true".equals(fields.get("finishstatus"));
        if (done) {
            fields.put("finishstatus", "true");
            fields.put("nowTask", "false");
            fields.put("finishtime", String.valueOf(System.currentTimeMillis()));   // answered as epoch ms
        }
        Map<String, String> row = store(steps, fields);
        if (done) {
            Map<String, String> next = null;
            for (Map<String, String> r : filter(steps, Map.of("orderId", row.getOrDefault("orderId", ""),
                    "carId", row.getOrDefault("carId", "")))) {
                if ("true".equals(r.get("finishstatus"))) {
                    continue;
                } else if ("true".equals(r.get("nowTask"))) {
                    next = null;
                    break;
                } else if (next == null || compareValues(r.get("taskStep"), next.get("taskStep")) < 0) {
                    next = r;
                }
            }
            if (next != null) {
                next.put("nowTask", "true");
            }
            if (filter(steps, Map.of("orderId", row.getOrDefault("orderId", ""), "carId", row.getOrDefault("carId", "")))
                    .stream().allMatch(r -> "true".equals(r.get("finishstatus")))) {   // the order is carried out
                for (Map<String, String> r : where(RECEIVED, "orderId", row.get("orderId"), "carId", row.get("carId"))) {
                    store(RECEIVED, new LinkedHashMap<>(Map.of("id", r.get("id"), "finishstatus", "1")));
                }
            }
        }
        return changed("修改成功", controller, steps, row, f);
    }

    /**
     * An order step posted from a step's screen is kept, and finishes its task step (pkId, else
     * orderId, carId, taskStep) as taskManageController/edit does. The shipper's I-step posts
     * (roleId hz, payType IPCD) finish nothing: without innerStepId they ask how the step stands,
     * answered in msg: 1 the dispatch photo is not uploaded yet, 2 the document is not delivered.
     * A fee (copeType 7) is kept as a fee and finishes nothing.
     */
    private Map<String, Object> orderStep(String controller, Map<String, String> f) {
        boolean shipperAsks = "hz".equals(f.get("roleId")) && "IPCD".equals(f.get("payType"));
        if (shipperAsks && !f.containsKey("innerStepId")) {
            return ok("I派车单".equals(f.get("taskName")) ? "1" : "2");
        }
        Map<String, Object> a = changed("保存成功", controller, tableName(controller), store(tableName(controller), clean(f)), f);
        Map<String, String> step = table("taskManageController").get(f.getOrDefault("pkId", ""));
        if (!shipperAsks && !"7".equals(f.get("copeType")) && (step == null || !"true".equals(step.get("finishstatus")))) {
            Map<String, String> done = new LinkedHashMap<>();
            for (String k : step == null ? new String[]{"orderId", "carId", "taskStep"} : new String[]{"pkId"}) {
                done.put(k, f.getOrDefault(k, ""));
            }
            done.put("finishstatus", "1");
            stepEdit("taskManageController", done);
        }
        return a;
    }

    /**
     * Orders under way: per order and car, the current unfinished step of the poster's (userId)
     * steps, or by role (roleId) of the cars the car owner owns (cz), the driver drives (sj) or of
     * the orders the shipper published (hz).
     */
    private Map<String, Object> nowSteps(String verb, Map<String, String> f) {
        java.util.function.Predicate<Map<String, String>> mine = mine(f);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : table("taskManageController").values()) {
            if (mine.test(r) && "true".equals(r.get("nowTask")) && !"true".equals(r.get("finishstatus"))) {
                rows.add(r);
            }
        }
        Map<String, Object> a = ok("查询成功");
        a.put("total", rows.size());
        a.put("rows", open(rows));
        if (verb.endsWith("DaifuKuan")) {   // and, as "rows2", the taken orders the posted fields match
            a.put("rows2", open(filter(RECEIVED, f)));
            a.put("rows3", paidTakenOrders(f));
        }
        return a;
    }

    /**
     * Whether a step is the poster's (userId): his own, or by his role (roleId) one of the car owner's
     * cars (cz), of the car the driver drives (sj) or of the orders the shipper published (hz).
     */
    private java.util.function.Predicate<Map<String, String>> mine(Map<String, String> f) {
        String me = f.getOrDefault("userId", "");
        String role = f.getOrDefault("roleId", "");
        Set<String> cars = new LinkedHashSet<>();
        for (Map<String, String> c : table(CARS).values()) {
            if ("cz".equals(role) && me.equals(c.get("userId"))
                    || "sj".equals(role) && me.equals(c.get("driverId")) && "1".equals(c.get("driverBinding"))) {
                cars.add(c.get("carId"));
            }
        }
        Set<String> orders = new LinkedHashSet<>();
        where(ORDERS, "userId", "hz".equals(role) ? me : null).forEach(o -> orders.add(o.get("orderId")));
        return r -> !me.isEmpty() && me.equals(r.get("userId")) || cars.contains(r.get("carId"))
                || orders.contains(r.get("orderId"));
    }

    /**
     * The steps listed: nowTask posted as 1/0 is read as true/false; with a roleId and userId only the
     * poster's steps (as getNowTask takes them); group keeps the first step of each value of that field.
     * With a role and user but no group, each order and car once, of its steps not yet finished.
     */
    private Map<String, Object> steps(String table, Map<String, String> f) {
        Map<String, String> by = new LinkedHashMap<>(f);
        by.computeIfPresent("nowTask", (k, v) -> v.equals("1") ? "true" : v.equals("0") ? "false" : v);
        boolean byRole = by.containsKey("roleId") && !by.getOrDefault("userId", "").isEmpty();
        java.util.function.Predicate<Map<String, String>> mine = byRole ? mine(by) : r -> true;
        if (byRole) {
            by.remove("userId");
            by.remove("roleId");
        }
        Set<String> seen = new LinkedHashSet<>();
        String group = f.getOrDefault("group", "");
        boolean waiting = byRole && group.isEmpty();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> r : filter(table, by)) {
            String key = waiting ? r.get("orderId") + "/" + r.get("carId") : r.getOrDefault(group, "");
            if (mine.test(r) && !(waiting && "true".equals(r.get("finishstatus")))
                    && (group.isEmpty() && !waiting || seen.add(key))) {
                rows.add(new LinkedHashMap<>(open(r)));
            }
        }
        return paged(rows, by);
    }

    /** The people of an order (orderId) by their phones: its shipper and each taken car's owner and driver. */
    private Map<String, Object> phones(Map<String, String> f) {
        List<Map<String, String>> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Map<String, String> r : where(RECEIVED, "orderId", f.get("orderId"))) {
            String[][] who = {{"货主", "huoZhuPhone", ""}, {"车主", "cheZhuPhone", r.get("carbrand")},
                    {"司机", "siJiPhone", r.get("carbrand")}};
            for (String[] w : who) {
                String mobile = r.getOrDefault(w[1], "");
                if (!mobile.isEmpty() && seen.add(w[0] + mobile)) {
                    rows.add(Map.of("flag", w[0], "mobile", mobile, "carBrand", w[2]));
                }
            }
        }
        Map<String, Object> a = ok("查询成功");
        a.put("total", rows.size());
        a.put("rows", rows);
        return a;
    }

    /** Taken orders as listed, each saying whether the poster (userId) evaluated it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> evaluated(Map<String, Object> a, String userId) {
        for (Map<String, String> r : (List<Map<String, String>>) a.get("rows")) {
            r.put("hasEvaluate", String.valueOf(!where(EVALUATIONS, "orderId", r.get("orderId"), "carId", r.get("carId"),
                    "appraiserId", userId).isEmpty()));
        }
        return a;
    }

    /** An exception's handling: a remark or photo posted without a result finishes it (handleResult 4). */
    private Map<String, Object> exceptionHandled(String controller, Map<String, String> f) {
        String table = tableName(controller);
        Map<String, String> row = last(named(table, f, true));
        if (row == null) {
            return fail("记录不存在");
        }
        Map<String, String> fields = clean(f);
        fields.put(keyOf(table), row.get(keyOf(table)));
        if (!fields.containsKey("handleResult") && !(fields.getOrDefault("handleRemark", "")
                + fields.getOrDefault("handlePhoto", "")).isEmpty()) {
            fields.put("handleResult", "4");
        }
        return changed("修改成功", controller, table, store(table, fields), f);
    }

    /** The cars an order can change to: the car owner's (carOwnerId) other cars. */
    private Map<String, Object> otherCars(Map<String, String> f) {
        List<Map<String, String>> cars = new ArrayList<>(filter(CARS, Map.of("userId", f.getOrDefault("carOwnerId", ""))));
        cars.removeIf(c -> c.get("carId").equals(f.get("carId")));
        Map<String, Object> a = ok("查询成功");
        a.put("total", cars.size());
        a.put("rows", open(cars));
        return a;
    }

    /**
     * Changing the car of an order: kept as a transfer; the taken order of the old car and its steps
     * move to newCarID, with its plate and its bound driver.
     */
    private Map<String, Object> transferCar(String controller, Map<String, String> f) {
        String newCar = f.getOrDefault("newCarID", "");
        if (newCar.isEmpty() || !table(CARS).containsKey(newCar)) {
            return fail("车辆不存在");
        }
        Map<String, String> taken = last(where(RECEIVED, "orderId", f.get("orderId"), "carId", f.get("carId")));
        if (taken != null) {
            taken.put("carId", newCar);
            people(taken, table(CARS).get(newCar));
        }
        for (Map<String, String> step : filter("taskManageController", Map.of("orderId", f.getOrDefault("orderId", ""),
                "carId", f.getOrDefault("carId", "")))) {
            step.put("carId", newCar);
            step.put("carid", newCar);
            step.put("carBrand", table(CARS).get(newCar).getOrDefault("carBrand", ""));
            for (String k : taken == null ? new String[0] : PEOPLE) {
                step.put(k, taken.get(k));
            }
        }
        return changed("更换成功", controller, tableName(controller), store(tableName(controller), clean(f)), f);
    }

    /** The fee items of the order steps that post an amount: copeType -> item, amount field. */
    private static final Map<String, String[]> FEE_STEPS = Map.of(
            "2", new String[]{"A19", "heavy"}, "3", new String[]{"A20", "heavy"}, "7", new String[]{"A6", "contents"});
    private static final String FEES_CONFLICT = "feesConflict";

    /**
     * The fees of an order and car: each order step posted with an amount, as a pay row (item,
     * remark, receivable, status, ourstream = its id), listed in obj.pays; any other payType also
     * answers the order's step data in obj (and obj.payImgs), with that item's fee and bill photo.
     */
    private Map<String, Object> orderFees(Map<String, String> f) {
        List<Map<String, String>> pays = new ArrayList<>();
        Map<String, String> one = null;
        for (Map<String, String> r : filter("ordersteps", Map.of("orderId", f.getOrDefault("orderId", ""),
                "carId", f.getOrDefault("carId", "")))) {
            String[] fee = FEE_STEPS.get(r.getOrDefault("copeType", ""));
            if (fee == null || r.getOrDefault(fee[1], "").isEmpty()) {
                continue;
            }
            Map<String, String> pay = open(r);
            pay.put("item", fee[0]);
            pay.put("remark", r.getOrDefault("remarks", ""));
            pay.put("receivable", r.get(fee[1]));
            pay.put("status", r.getOrDefault("status", "0"));
            pay.put("ourstream", r.get("id"));
            pay.put(fee[0].equals("A19") ? "emptyweightbill" : "fullweightbill", r.getOrDefault("fileRoot", ""));
            pays.add(pay);
            one = fee[0].equals(f.get("payType")) ? pay : one;
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        if (!"OF".equals(f.get("payType"))) {   // the order's step data (files, marks), then the fee
            Map<String, String> data = new LinkedHashMap<>();
            Map<String, String> by = Map.of("orderId", f.getOrDefault("orderId", ""), "carId", f.getOrDefault("carId", ""));
            filter("taskManageController", by).forEach(r -> data.putAll(open(r)));
            filter("ordersteps", by).forEach(r -> data.putAll(open(r)));
            data.putAll(one == null ? Map.of() : one);
            obj.putAll(data);
            obj.put("payImgs", data);
            if (one != null) {   // the fee's own screens read it as a18..a20 and a18Paid..a20Paid (paid: status 1)
                obj.put(one.get("item").toLowerCase(), one.get("receivable"));
                obj.put(one.get("item").toLowerCase() + "Paid", "1".equals(one.get("status")));
            }
        }
        obj.put("pays", pays);
        obj.put("consignorconfirm", 0);
        if ("IPCD".equals(f.get("payType"))) {
            iSteps(obj, f);
        }
        Map<String, Object> a = ok("查询成功");
        a.put("obj", obj);
        return a;
    }

    /**
     * The I-steps' data of an order and car, as their screens read it: the return bill (posted as
     * returnBillFile, or by the dispatch step as fileRoot), the express company and number, each
     * numbered step's file (posted as iNUrl, read as payImgs.iNfile) and, as titles, the order's
     * numbered steps (I1..I10) with their files.
     */
    @SuppressWarnings("unchecked")
    private void iSteps(Map<String, Object> obj, Map<String, String> f) {
        Map<String, String> by = Map.of("orderId", f.getOrDefault("orderId", ""), "carId", f.getOrDefault("carId", ""));
        Map<String, String> posted = new LinkedHashMap<>(Map.of("returnBillFile", "", "expressSimpleName", "", "expressNo", ""));
        for (Map<String, String> r : filter("ordersteps", by)) {
            if ("5".equals(r.get("copeType"))) {
                posted.putAll(r);
                posted.put("returnBillFile", r.getOrDefault("returnBillFile", r.getOrDefault("fileRoot", posted.get("returnBillFile"))));
            }
        }
        for (String k : new String[]{"returnBillFile", "expressSimpleName", "expressNo"}) {
            obj.put(k, posted.get(k));
        }
        List<Map<String, String>> titles = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            String file = posted.getOrDefault("i" + i + "Url", "");
            ((Map<String, String>) obj.get("payImgs")).put("i" + i + "file", file);
            for (Map<String, String> step : filter("taskManageController", Map.of("orderId", by.get("orderId"),
                    "carId", by.get("carId"), "taskName", "I" + i))) {
                titles.add(Map.of("title", step.getOrDefault("tasktitle", ""), "img", file));
            }
        }
        obj.put("titles", titles);
    }

    /**
     * The steps as listed, each with the fee its order step posted (by pkId), as the step list
     * hands it to the fee screens: receivable ("null" without a fee), ourstream (that order step's
     * id) and feesConflict (the status of the fee's last dissent).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> stepFees(Map<String, Object> a) {
        for (Map<String, String> step : (List<Map<String, String>>) a.get("rows")) {
            for (Map<String, String> r : table("ordersteps").values()) {
                String[] fee = FEE_STEPS.get(r.getOrDefault("copeType", ""));
                if (fee != null && !r.getOrDefault(fee[1], "").isEmpty()
                        && step.getOrDefault("pkId", "").equals(r.get("pkId"))) {
                    step.put("receivable", r.get(fee[1]));
                    step.put("ourstream", r.get("id"));
                    step.put("feesConflict", "");
                    table(FEES_CONFLICT).values().stream().filter(d -> r.get("id").equals(d.get("ourstream")))
                            .forEach(d -> step.put("feesConflict", d.get("status")));
                }
            }
            step.putIfAbsent("receivable", "null");
        }
        return a;
    }

    /** Orders as their readers (OrderInfo) take them: the yes/no fields, posted as 0/1, as booleans. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> yesNo(Map<String, Object> a) {
        for (Map<String, String> order : (List<Map<String, String>>) a.get("rows")) {
            for (String k : new String[]{"baoGuanModel", "outsidepickuphandle", "shiftSituation"}) {
                order.computeIfPresent(k, (key, v) -> String.valueOf("1".equals(v) || "true".equals(v)));
            }
        }
        return a;
    }

    /** A fee dissent as stored: the posted fields, pending (status 0), with the image fields the viewer reads. */
    private static Map<String, String> dissent(Map<String, String> f) {
        Map<String, String> row = clean(f);
        row.put("status", "0");
        for (int i = 1; i <= 5; i++) {
            row.putIfAbsent("image" + i, "");
        }
        return row;
    }

    // ---------------------------------------------------------------- a shipper's orders, payments, evaluations

    private static final String ORDERS = "orderInfoController";
    private static final String RECEIVED = "carownerreceiveorderController";
    private static final String EVALUATIONS = "evaluateController";

    /**
     * The shipper's (posted userId) orders with the car owners' receive orders for them, filtered by
     * the posted receive-order columns (prepayfinsih, finishstatus). getHuozhuDaifukuan4 keeps what
     * is still to pay (prepayfinsih not 1); getHuozhuDaifukuan3 keeps the paid ones: with a
     * finishstatus posted the finished ones (finishstatus 1), else those under way. getHzAll keeps
     * all. Each receive order says whether the shipper evaluated it.
     * Paged (rows posted, as the orders tab asks): one row per receive order over its order's
     * fields; else one row per order, its receive orders in "carownerreceiveorders".
     */
    private Map<String, Object> shipperOrders(String verb, Map<String, String> f) {
        Map<String, String> by = new LinkedHashMap<>(f);
        String shipper = by.remove("userId");
        boolean finished = verb.endsWith("3") && by.remove("finishstatus") != null;
        List<Map<String, String>> received = filter(RECEIVED, by);
        received.removeIf(r -> verb.endsWith("4") && "1".equals(r.get("prepayfinsih")) || verb.endsWith("3")
                && (!"1".equals(r.get("prepayfinsih")) || finished != "1".equals(r.get("finishstatus"))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> order : where(ORDERS, "userId", shipper)) {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> r : received) {
                if (order.get("orderId").equals(r.get("orderId"))) {
                    Map<String, String> copy = open(r);
                    copy.put("hasEvaluate", String.valueOf(!where(EVALUATIONS, "orderId", order.get("orderId"),
                            "carId", r.get("carId"), "appraiserId", shipper).isEmpty()));
                    mine.add(copy);
                }
            }
            boolean flat = f.containsKey("rows");
            if (!flat && !mine.isEmpty()) {
                Map<String, Object> row = new LinkedHashMap<>(open(order));
                row.put("carownerreceiveorders", mine);
                mine.stream().map(r -> r.get("item")).filter(Objects::nonNull).findFirst()
                        .ifPresent(item -> row.put("item", item));   // what 立即付款 pays (运费)
                rows.add(row);
            }
            for (Map<String, String> r : flat ? mine : List.<Map<String, String>>of()) {
                Map<String, Object> row = new LinkedHashMap<>(open(order));
                row.putAll(r);
                rows.add(row);
            }
        }
        return paged(rows, f);
    }

    /** datagrid2: the shipper's published orders (publishType set, not 0), each with its receive orders. */
    private Map<String, Object> publishedOrders(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> order : where(ORDERS, "userId", f.get("userId"))) {
            if (!order.getOrDefault("publishType", "0").matches("0?")) {
                Map<String, Object> row = new LinkedHashMap<>(open(order));
                row.put("carownerreceiveorders", open(where(RECEIVED, "orderId", order.get("orderId"))));
                rows.add(row);
            }
        }
        return paged(rows, f);
    }

    /** Rows sorted by the posted sort/order and paged by page/rows: {"total":n,"rows":[...]}. */
    private static Map<String, Object> paged(List<Map<String, Object>> rows, Map<String, String> f) {
        String sort = f.getOrDefault("sort", "");
        if (!sort.isEmpty()) {
            Comparator<Map<String, Object>> by = Comparator.comparing(r -> String.valueOf(r.getOrDefault(sort, "")),
                    StandInServer::compareValues);
            rows.sort("desc".equalsIgnoreCase(f.get("order")) ? by.reversed() : by);
        }
        int total = rows.size();
        int size = toInt(f.get("rows"), 0);
        if (size > 0) {
            int from = Math.min(total, (Math.max(1, toInt(f.get("page"), 1)) - 1) * size);
            rows = rows.subList(from, Math.min(total, from + size));
        }
        Map<String, Object> a = ok("查询成功");
        a.put("total", total);
        a.put("rows", rows);
        return a;
    }

    /** Paying from the wallet or recording a payment: nothing is ever paid through the stand-in. */
    private static Map<String, Object> unpaid(Map<String, String> f) {
        Map<String, Object> a = fail("未支付:订单" + f.getOrDefault("orderId", "") + "的付款未完成");
        a.put("obj", Map.of());
        return a;
    }

    /** Stores an evaluation with its time; a merged one (isMerge) stores the driver's part as its own row, memo 1. */
    private Map<String, Object> evaluate(Map<String, String> f) {
        Map<String, String> row = clean(f);
        row.put("occurtime", String.valueOf(System.currentTimeMillis()));
        List<Map<String, String>> saved = new ArrayList<>();
        if ("true".equals(f.get("isMerge"))) {
            Map<String, String> driver = new LinkedHashMap<>(row);
            driver.put("byEvaluationId", f.getOrDefault("byEvaluationIdSj", ""));
            driver.put("score", f.getOrDefault("scoreSj", ""));
            driver.put("text", f.getOrDefault("textSj", ""));
            driver.put("memo", "1");
            for (Map<String, String> r : List.of(row, driver)) {
                r.keySet().removeAll(List.of("isMerge", "byEvaluationIdSj", "scoreSj", "textSj"));
            }
            if (!row.getOrDefault("byEvaluationId", "").isEmpty()) {
                saved.add(store(EVALUATIONS, row));
            }
            saved.add(store(EVALUATIONS, driver));
        } else {
            saved.add(store(EVALUATIONS, row));
        }
        Map<String, Object> a = ok("评价成功");
        a.put("obj", open(saved.get(0)));
        return a;
    }

    /** The car owner ("dg") and the driver ("dg1") of the posted order and car, with their scores. */
    private Map<String, Object> evaluationTargets(Map<String, String> f) {
        Map<String, String> r = last(where(RECEIVED, "orderId", f.get("orderId"), "carId", f.get("carId")));
        Map<String, Object> a = ok("查询成功");
        String[][] sides = {{"dg", "czUserId", "realName"}, {"dg1", "sjUserId", "sname"}};
        for (String[] side : sides) {
            List<Map<String, Object>> rows = new ArrayList<>();
            String id = r == null ? "" : r.getOrDefault(side[1], "");
            if (!id.isEmpty()) {
                Map<String, String> user = table(USERS).getOrDefault(id, Map.of());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(side[2], user.getOrDefault("realName", r.getOrDefault(side[2], "")));
                row.put("userId", id);
                row.put("orderId", r.get("orderId"));
                row.put("avg", average(where(EVALUATIONS, "byEvaluationId", id)));
                row.put("orders", String.valueOf(where(RECEIVED, side[1], id).size()));
                row.put("hasEvaluate", !where(EVALUATIONS, "orderId", r.get("orderId"), "carId", r.get("carId"),
                        "byEvaluationId", id).isEmpty());
                rows.add(row);
            }
            a.put(side[0], Map.of("total", rows.size(), "rows", rows));
        }
        return a;
    }

    /** getEvaluateNew: the evaluations given on the posted order and car ("objs"), told apart by memo. */
    private Map<String, Object> orderEvaluations(Map<String, String> f) {
        Map<String, Object> a = ok("查询成功");
        a.put("objs", open(where(EVALUATIONS, "orderId", f.get("orderId"), "carId", f.get("carId"))));
        return a;
    }

    /**
     * The evaluations of byEvaluationId with the posted memo; ByOwner/ByDriver only those given by
     * a car owner / a driver (role cz / sj). With the person's order count, average score and the
     * counts from owners and drivers.
     */
    private Map<String, Object> evaluationsOf(String verb, Map<String, String> f) {
        String id = f.get("byEvaluationId");
        String memo = f.get("memo");
        List<Map<String, String>> fromOwners = where(EVALUATIONS, "byEvaluationId", id, "memo", memo, "role", CZ[0]);
        List<Map<String, String>> fromDrivers = where(EVALUATIONS, "byEvaluationId", id, "memo", memo, "role", SJ[0]);
        List<Map<String, String>> found = verb.endsWith("ByOwner") ? fromOwners : verb.endsWith("ByDriver")
                ? fromDrivers : where(EVALUATIONS, "byEvaluationId", id, "memo", memo);
        List<Map<String, Object>> rows = new ArrayList<>();
        found.forEach(e -> rows.add(new LinkedHashMap<>(open(e))));
        Map<String, Object> a = paged(rows, f);
        a.put("avg", average(found));
        a.put("orders", String.valueOf(where(ORDERS, "userId", id).size() + where(RECEIVED, "czUserId", id).size()
                + where(RECEIVED, "sjUserId", id).size()));
        a.put("ordersByOwner", String.valueOf(fromOwners.size()));
        a.put("ordersByDriver", String.valueOf(fromDrivers.size()));
        a.put("ownerName", "");
        a.put("driverName", "");
        return a;
    }

    /** Rows whose fields hold exactly these values (a field the row lacks matches no value). */
    private List<Map<String, String>> where(String table, String... keyValues) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table).values()) {
            boolean all = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                all &= keyValues[i + 1] != null && keyValues[i + 1].equals(row.get(keyValues[i]));
            }
            if (all) {
                out.add(row);
            }
        }
        return out;
    }

    /** The average score of the evaluations, one decimal ("0" when there are none). */
    private static String average(List<Map<String, String>> evaluations) {
        double sum = 0;
        for (Map<String, String> e : evaluations) {
            sum += toInt(e.get("score"), 0);
        }
        return evaluations.isEmpty() ? "0" : String.format("%.1f", sum / evaluations.size());
    }

    // ---------------------------------------------------------------- tables

    private static String tableName(String controller) {
        return ALIAS.getOrDefault(controller, controller);
    }

    private static String keyOf(String table) {
        return KEY.getOrDefault(table, "id");
    }

    private LinkedHashMap<String, Map<String, String>> table(String name) {
        return tables.computeIfAbsent(tableName(name), k -> new LinkedHashMap<>());
    }

    /** Ids are unique across all tables, so a posted id names at most one row anywhere. */
    private String newId() {
        return String.valueOf(++lastId);
    }

    /** Stores the fields: merged into the row their key names, or as a new row with a new key. */
    private Map<String, String> store(String table, Map<String, String> fields) {
        orderTimes(table, fields);
        String key = keyOf(table);
        String id = fields.getOrDefault(key, "").isEmpty() ? newId() : fields.get(key);
        Map<String, String> row = table(table).get(id);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put(key, id);
            if (USERS.equals(table)) {
                row.put("userId", id);
            }
            row.put("createTime", String.valueOf(System.currentTimeMillis()));
            if (ORDERS.equals(table)) {   // an order saved by the form is timed when stored
                row.put("orderTime", row.get("createTime"));
            }
            row.putAll(DEFAULTS.getOrDefault(table, Map.of()));
            table(table).put(id, row);
        }
        fields.remove(key);
        row.putAll(fields);
        derived(table, row);
        return row;
    }

    /** What a route is read by in the order form (xianLu), from the names it is posted with. */
    private static final String[][] ROUTE_NAMES = {{"returnCode", "returnBerth"}, {"arriveTime", "comingDate"},
            {"loadingTime", "loadTime"}, {"loadingContactMan", "loadContact"}, {"baoGuanModel", "baoGuanMode"},
            {"containerType", "cabType"}, {"loadingUnit", "loadPlace"}, {"loadingContactTel1", "loadContactMobile1"},
            {"shiftGuanChangQuYuNum", "shiftPlace"}, {"shiftSituation", "berthShift"},
            {"customsdeliverAddress", "baoGuanPlace"}, {"customsdeliverContact", "baoGuanGetPerson"}};

    /**
     * The fields a row is also read by: an order's loading area by its place name (loadingPlaceAddr:
     * the place loadingCode names, else loadingPlace), a route's xianLu names, and a received
     * order's state (hz/czOrderStatus: 2 to pay, 3 under way, 4 finished).
     */
    private void derived(String table, Map<String, String> row) {
        if (ORDERS.equals(table)) {
            String place = "";
            for (Map<String, String> address : table("addressCodeController").values()) {
                place = address.get("addrsCode").equals(row.get("loadingCode")) ? address.get("addrsName") : place;
            }
            row.put("loadingPlaceAddr", !place.isEmpty() ? place
                    : row.getOrDefault("loadingPlaceAddr", row.getOrDefault("loadingPlace", "")));
        } else if (RECEIVED.equals(table)) {
            String status = "1".equals(row.get("finishstatus")) ? "4" : "1".equals(row.get("prepayfinsih")) ? "3" : "2";
            row.put("hzOrderStatus", status);
            row.put("czOrderStatus", status);
        } else if ("routeInfoController".equals(table)) {
            for (String[] k : ROUTE_NAMES) {
                if (!row.getOrDefault(k[0], "").isEmpty()) {
                    row.put(k[1], row.get(k[0]));
                }
            }
        }
    }

    /**
     * The rows a request names: those whose key is posted (in the key field, "ids" or "id"); else
     * the rows matching the posted fields that name columns (when byIdFields, only the id-like ones
     * other than the poster's: orderId and carId name an order's row, userId names none). Empty
     * when the request names no column.
     */
    private List<Map<String, String>> named(String table, Map<String, String> f, boolean byIdFields) {
        LinkedHashMap<String, Map<String, String>> rows = table(table);
        List<Map<String, String>> hits = new ArrayList<>();
        for (String k : new String[]{keyOf(table), "ids", "id"}) {
            for (String v : split(f.get(k))) {
                if (rows.containsKey(v) && !hits.contains(rows.get(v))) {
                    hits.add(rows.get(v));
                }
            }
        }
        if (!hits.isEmpty()) {
            return hits;
        }
        Map<String, String> by = new LinkedHashMap<>(f);
        by.keySet().removeIf(k -> byIdFields && (!k.matches("(?i).*id") || k.matches("(?i)(.*user|channel)id")));
        by = columnsNamed(table, by);
        return by.isEmpty() ? hits : filter(table, by);
    }

    private static Map<String, String> last(List<Map<String, String>> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Rows matching every non-empty posted field that names a column of the table. */
    private List<Map<String, String>> filter(String table, Map<String, String> f) {
        Map<String, String> by = columnsNamed(table, f);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table).values()) {
            if (by.entrySet().stream().allMatch(e -> e.getValue().equals(row.get(e.getKey())))) {
                out.add(row);
            }
        }
        return out;
    }

    private Map<String, String> columnsNamed(String table, Map<String, String> f) {
        Set<String> columns = new LinkedHashSet<>();
        table(table).values().forEach(r -> columns.addAll(r.keySet()));
        Map<String, String> by = new LinkedHashMap<>();
        f.forEach((k, v) -> {
            if (columns.contains(k) && !LISTING.contains(k) && !SECRET.contains(k) && v != null && !v.isEmpty()) {
                by.put(k, v);
            }
        });
        return by;
    }

    private Map<String, String> userByName(String name) {
        for (Map<String, String> user : table(USERS).values()) {
            if (!name.isEmpty() && name.equals(user.get("name"))) {
                return user;
            }
        }
        return null;
    }

    /** The posted fields without the listing ones: what a row stores. */
    private static Map<String, String> clean(Map<String, String> f) {
        Map<String, String> out = new LinkedHashMap<>(f);
        out.keySet().removeAll(LISTING);
        return out;
    }

    private static Set<String> split(String s) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : s == null ? new String[0] : s.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    // ---------------------------------------------------------------- JSON

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("success", true);
        a.put("msg", msg);
        return a;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> a = ok(msg);
        a.put("success", false);
        return a;
    }

    /** A row as answered: a copy without the secret fields. Values stay strings, as posted. */
    private static Map<String, String> open(Map<String, String> row) {
        Map<String, String> out = new LinkedHashMap<>(row);
        out.keySet().removeAll(SECRET);
        return out;
    }

    private static List<Map<String, String>> open(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        rows.forEach(r -> out.add(open(r)));
        return out;
    }

    private static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o == null || o instanceof Boolean || o instanceof Number) {
            sb.append(o);
        } else if (o instanceof Map || o instanceof Collection) {
            boolean isMap = o instanceof Map;
            sb.append(isMap ? '{' : '[');
            String sep = "";
            for (Object item : isMap ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
                sb.append(sep);
                if (isMap) {
                    writeJson(sb, String.valueOf(((Map.Entry<?, ?>) item).getKey()));
                    sb.append(':');
                    item = ((Map.Entry<?, ?>) item).getValue();
                }
                writeJson(sb, item);
                sep = ",";
            }
            sb.append(isMap ? '}' : ']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            sb.append('"');
        }
    }
}
