// Stand-in for the logistics firm's server, written for this project so the app can run and be tested
// on the JVM. It serves the app's services at POST /zjny/interface.shtml (a form, GBK unless the request
// names another charset, carrying service_name, once signed in emp_no and sessionid, then the service's
// parameters; a JSON reply in GBK with isSucc, errorDesc and sysTime), GET /filepool/<name> (placeholder
// images), and GET /control/... (reset, SMS codes, moving orders on) for the tests and the start command.
// All data lives in memory and is seeded from seed.txt next to this class.
package logistics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class LogisticsServer {
    public static final int PORT = 80;
    static final Charset GBK = Charset.forName("GBK");
    static final String BASE_URL = "http://www.logistics.example";

    /** The reply fields of an order (entity Order). */
    static final List<String> ORDER_FIELDS = List.of("order_no", "send_locate", "rece_locate", "goods_desc",
            "order_type", "send_time", "total_fee", "order_status", "pay_status", "unload_end_time", "send_linkphone",
            "car_type", "as", "per_km_price", "trans_distance", "starting_price", "starting_km", "spec_car_fee",
            "load_time_len", "unload_time_len", "customer_remarn", "sign_rece_name", "last_time", "next_time",
            "last_distance", "next_distance", "agree_content", "car_id", "car_mobile", "car_code", "driver_id",
            "driver_name", "driver_mobile", "photo_pic", "rate", "send_longitude", "send_dimension", "rece_longitude",
            "rece_dimension", "send_prov", "send_city", "send_dist", "rece_prov", "rece_city", "rece_dist",
            "car_type_id", "as_id", "is_judged", "agree_contract_id");
    /** Request fields of MaseterSendGoods (entity Goods) that the order keeps as they come. */
    static final List<String> GOODS_KEPT = List.of("send_locate", "send_longitude", "send_dimension", "rece_locate",
            "rece_longitude", "rece_dimension", "send_time", "goods_desc", "send_linkphone", "car_type_id", "car_type",
            "order_type", "agree_contract_id", "trans_distance", "as_id", "send_prov", "send_city", "send_dist",
            "rece_prov", "rece_city", "rece_dist");
    static final Map<String, String> STATUS_NAMES = Map.of("1", "待抢单", "3", "修改中", "11", "待起运",
            "21", "配送中", "99", "已完成", "-1", "已撤单");
    static final List<String> GRADES = List.of("好评", "中评", "差评"); // appraise_b_i 1, 2, 3

    /** Thrown by a service to refuse; the message becomes errorDesc. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refused(String why) { super(why, null, false, false); }
    }

    /** One service: its parameters, the reply to fill, and the signed-in member (null when not needed). */
    interface Service {
        void run(Map<String, String> p, Map<String, Object> out, Map<String, String> member);
    }

    private static HttpServer server;
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Service> SERVICES = new HashMap<>();
    private static final Set<String> SESSION_SERVICES = new java.util.HashSet<>();
    private static Map<String, List<Map<String, String>>> db = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>(); // sessionid -> emp_no
    private static final Map<String, String> codes = new HashMap<>();    // phone -> last SMS code
    private static int orderSeq;

    private LogisticsServer() {}

    // ---------------------------------------------------------------- public API

    /** Starts the server once; returns quietly when port 80 is already served (e.g. by another class loader's copy). */
    public static synchronized void start() {
        if (server != null) return;
        synchronized (LOCK) { load(); }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            s.createContext("/zjny/interface.shtml", ex -> guarded(ex, LogisticsServer::interfaceCall));
            s.createContext("/filepool/", ex -> guarded(ex, LogisticsServer::filepool));
            s.createContext("/control/", ex -> guarded(ex, LogisticsServer::control));
            s.start();
            server = s;
            System.out.println("[stand-in server] listening on 127.0.0.1:" + PORT);
        } catch (BindException e) {
            // another copy already listens there
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reloads the seed and drops sessions and codes (over HTTP, so it works from any class loader). */
    public static void reset() {
        http("/control/reset", true);
    }

    /** The last SMS code sent to that phone, or null. */
    public static String code(String phone) {
        String[] r = http("/control/code?mobile_phone=" + enc(phone), false);
        return "200".equals(r[0]) ? r[1] : null;
    }

    /** Moves an order on as a driver would: status "11", "21" or "99". */
    public static void moveOrder(String orderNo, String status) {
        http("/control/move?order_no=" + enc(orderNo) + "&status=" + enc(status), true);
    }

    // ---------------------------------------------------------------- services

    static {
        on("BaseVersion", false, (p, out, m) -> first("version").forEach(out::put));
        on("BaseCarType", false, (p, out, m) -> list(out, rows("cartype", r -> true), null, r -> r));
        on("BaseParamConf", false, (p, out, m) -> list(out, rows("conf", r -> true), null, r -> r));
        on("BaseAddedService", false, (p, out, m) -> list(out, rows("service", r -> true), null, r -> {
            Map<String, Object> x = new LinkedHashMap<>(r);
            x.put("price", Long.parseLong(r.get("price")));
            return x;
        }));
        on("MasterLogin", false, (p, out, m) -> {
            check(!blank(p.get("mobile_phone")) && !blank(p.get("password")), "请输入手机号和密码");
            Map<String, String> mem = find("member", "mobile_phone", p.get("mobile_phone"));
            check(mem != null && mem.get("password").equals(p.get("password")), "手机号或密码错误");
            signIn(mem, out);
        });
        on("BaseMessageCode", false, (p, out, m) -> {
            String phone = p.getOrDefault("mobile_phone", "");
            check(phone.matches("1[1-9]\\d{9}"), "手机号格式不正确");
            boolean known = find("member", "mobile_phone", phone) != null;
            if ("1".equals(p.get("type"))) check(known, "该手机号未注册");
            else check(!known, "该手机号已注册");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            codes.put(phone, code);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            out.put("msg", "验证码已发送");
        });
        on("BaseForgetPwd", false, (p, out, m) -> {
            Map<String, String> mem = find("member", "mobile_phone", p.get("mobile_phone"));
            check(mem != null, "该手机号未注册");
            useCode(p);
            signIn(mem, out);
        });
        on("MasterRegister", false, (p, out, m) -> {
            String phone = p.getOrDefault("mobile_phone", "");
            check(phone.matches("1[1-9]\\d{9}"), "手机号格式不正确");
            check(find("member", "mobile_phone", phone) == null, "该手机号已注册");
            check(p.getOrDefault("password", "").length() >= 6, "密码不能少于6位");
            useCode(p);
            int n = table("member").size() + 1;
            while (find("member", "emp_no", String.format("M%04d", n)) != null) n++;
            table("member").add(record("emp_no", String.format("M%04d", n), "mobile_phone", phone,
                    "password", p.get("password"), "avail_balance", "0", "avail_point", "0", "is_agree", "0"));
            out.put("msg", "注册成功");
        });
        on("BaseUpdatePwd", true, (p, out, m) -> {
            check(!blank(p.get("password")), "请输入新密码");
            m.put("password", p.get("password"));
            out.put("msg", "密码修改成功");
        });
        on("BaseLogout", true, (p, out, m) -> sessions.remove(sessionId(p)));
        on("BaseShare", true, (p, out, m) -> {
            m.put("avail_point", String.valueOf(Long.parseLong(m.get("avail_point")) + 10));
            out.put("avail_point", m.get("avail_point"));
            out.put("msg", "分享成功，积分+10");
        });
        on("BaseWord", false, (p, out, m) -> {
            Map<String, String> w = find("word", "type", p.get("type"));
            check(w != null, "没有该类内容");
            out.put("baseUrl", BASE_URL);
            out.put("content", w.get("content"));
        });
        on("BaseMessageList", true, (p, out, m) -> {
            List<Map<String, String>> msgs = rows("message", r -> r.get("emp_no").equals(m.get("emp_no")));
            msgs.sort(Comparator.comparing((Map<String, String> r) -> r.get("date"))
                    .thenComparing(r -> Long.parseLong(r.get("msg_id"))).reversed());
            list(out, msgs, p, LogisticsServer::noticeView);
        });
        on("BaseMessageDetail", true, (p, out, m) -> {
            Map<String, String> msg = ownMessage(p.get("msg_id"), m);
            check(msg != null, "消息不存在");
            msg.put("unread", "已读");
            out.putAll(noticeView(msg));
        });
        on("BaseMessageDel", true, (p, out, m) -> {
            List<String> ids = Arrays.stream(p.getOrDefault("msg_ids", "").split(",")).map(String::trim)
                    .filter(s -> !s.isEmpty()).toList();
            check(!ids.isEmpty(), "请选择要删除的消息");
            int before = table("message").size();
            table("message").removeIf(r -> r.get("emp_no").equals(m.get("emp_no")) && ids.contains(r.get("msg_id")));
            check(table("message").size() < before, "消息不存在");
            out.put("msg", "删除成功");
        });
        on("MasterOrderList", true, (p, out, m) -> {
            String group = p.getOrDefault("order_status", "0");
            check(group.equals("0") || group.equals("1"), "订单状态参数错误");
            Set<String> statuses = group.equals("0") ? Set.of("1", "3", "11", "21") : Set.of("99", "-1");
            List<Map<String, String>> orders = rows("order", r -> r.get("emp_no").equals(m.get("emp_no"))
                    && statuses.contains(r.get("order_status")));
            orders.sort(Comparator.comparing((Map<String, String> r) -> r.get("send_time"))
                    .thenComparing(r -> r.get("order_no")).reversed());
            list(out, orders, p, LogisticsServer::orderView);
        });
        on("MaseterOrderDetail", true, (p, out, m) -> out.putAll(orderView(ownOrder(p, m))));
        on("MasterUpdateOrder", true, (p, out, m) -> {
            Map<String, String> o = ownOrder(p, m);
            String status = o.get("order_status");
            if ("0".equals(p.get("type"))) {
                check(!status.equals("-1"), "该订单已撤单");
                check(status.equals("1") || status.equals("11"), "订单" + STATUS_NAMES.get(status) + "，不能撤单");
                o.put("order_status", "-1");
                out.put("msg", "撤单成功");
            } else if ("1".equals(p.get("type"))) {
                check(status.equals("1"), "订单" + STATUS_NAMES.get(status) + "，不能叫专车");
                check(o.get("order_type").equals("1"), "只有打车单可以叫专车");
                long fee = Long.parseLong(conf("special_car_fee"));
                o.put("order_type", "2");
                o.put("spec_car_fee", String.valueOf(fee));
                o.put("total_fee", String.valueOf(fen(o.get("total_fee")) + fee));
                out.put("msg", "已为您叫专车");
            } else {
                throw new Refused("操作类型错误");
            }
        });
        on("MaseterSendGoods", true, LogisticsServer::sendGoods);
        on("MasterCarLocation", true, (p, out, m) -> {
            String carId = p.get("car_id");
            if (blank(carId) && !blank(p.get("order_no"))) carId = ownOrder(p, m).get("car_id");
            Map<String, String> d = blank(carId) ? null : find("driver", "car_id", carId);
            check(d != null, "暂时无法获取车辆位置");
            for (String k : List.of("car_id", "car_code", "latitude", "longitude", "address")) out.put(k, d.get(k));
        });
        on("MasterAddAppraise", true, (p, out, m) -> {
            Map<String, String> o = ownOrder(p, m);
            check(o.get("order_status").equals("99"), "订单尚未完成，不能评价");
            check(!"1".equals(o.get("is_judged")), "该订单已评价");
            check(!blank(o.get("driver_id")), "该订单没有司机");
            check(blank(p.get("driver_id")) || p.get("driver_id").equals(o.get("driver_id")), "司机与订单不符");
            String grade = p.getOrDefault("appraise_b_i", "");
            check(grade.matches("[123]"), "请选择评价等级");
            String phone = m.get("mobile_phone");
            table("appraise").add(record("driver_id", o.get("driver_id"), "order_no", o.get("order_no"),
                    "emp_mobile", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4),
                    "appraise_b_i", grade, "appraise_ex_b", p.getOrDefault("appraise_ex_b", ""),
                    "appraise_b_d", now("yyyy-MM-dd HH:mm")));
            o.put("is_judged", "1");
            out.put("msg", "评价成功");
        });
        on("BaseDriverDetail", false, (p, out, m) -> out.putAll(driverView(driver(p.get("driver_id")))));
        on("BaseDriverAppraiseList", false, (p, out, m) -> {
            String id = driver(p.get("driver_id")).get("driver_id");
            List<Map<String, String>> reviews = rows("appraise", r -> r.get("driver_id").equals(id));
            reviews.sort(Comparator.comparing((Map<String, String> r) -> r.get("appraise_b_d")).reversed());
            list(out, reviews, p, r -> record("emp_mobile", r.get("emp_mobile"),
                    "appraise_b_v", GRADES.get(Integer.parseInt(r.get("appraise_b_i")) - 1),
                    "appraise_ex_b", r.get("appraise_ex_b"), "appraise_b_d", r.get("appraise_b_d")));
        });
        on("MasterAgreeContract", true, (p, out, m) ->
                list(out, rows("contract", r -> r.get("emp_no").equals(m.get("emp_no"))), null, LogisticsServer::contractView));
    }

    private static void on(String name, boolean session, Service s) {
        SERVICES.put(name, s);
        if (session) SESSION_SERVICES.add(name);
    }

    private static void sendGoods(Map<String, String> p, Map<String, Object> out, Map<String, String> m) {
        Map<String, String> car = find("cartype", "id", p.get("car_type_id"));
        check(car != null, "请选择车型");
        check(!blank(p.get("send_locate")) && !blank(p.get("rece_locate")), "请填写发货地址和收货地址");
        check(!blank(p.get("send_time")), "请选择发货时间");
        String type = p.getOrDefault("order_type", "1");
        check(type.matches("[123]"), "订单类型错误");
        check(!type.equals("3") || ownContract(p.get("agree_contract_id"), m) != null, "请选择协议");
        List<String> asIds = Arrays.stream(p.getOrDefault("as_id", "").split(",")).map(String::trim)
                .filter(s -> !s.isEmpty()).toList();
        List<Map<String, String>> services = new ArrayList<>();
        for (String id : asIds) {
            Map<String, String> s = find("service", "id", id);
            check(s != null, "增值服务不存在");
            services.add(s);
        }
        Map<String, String> o = new LinkedHashMap<>();
        for (String f : GOODS_KEPT) o.put(f, p.getOrDefault(f, ""));
        if (blank(o.get("trans_distance"))) o.put("trans_distance", "0");
        o.put("order_no", newOrderNo());
        o.put("emp_no", m.get("emp_no"));
        o.put("order_status", "1");
        o.put("pay_status", "0");
        o.put("is_judged", "0");
        o.put("spec_car_fee", type.equals("2") ? conf("special_car_fee") : "0");
        derive(o);
        o.put("as", services.stream().map(s -> s.get("name")).collect(Collectors.joining(",")));
        // the total the member saw and sent
        String sent = p.getOrDefault("total_fee", "");
        o.put("total_fee", type.equals("3") ? "0" : String.valueOf(fen(sent)));
        table("order").add(o);
        out.putAll(orderView(o));
    }

    // ---------------------------------------------------------------- views and lookups

    private static void signIn(Map<String, String> mem, Map<String, Object> out) {
        String sid = Long.toHexString(RANDOM.nextLong() | Long.MIN_VALUE) + Long.toHexString(RANDOM.nextLong() | Long.MIN_VALUE);
        sessions.put(sid, mem.get("emp_no"));
        for (String k : List.of("emp_no", "mobile_phone")) out.put(k, mem.get(k));
        out.put("sessionId", sid);
        for (String k : List.of("avail_balance", "avail_point", "is_agree")) out.put(k, mem.get(k));
        out.put("conList", rows("contract", r -> r.get("emp_no").equals(mem.get("emp_no"))).stream()
                .map(LogisticsServer::contractView).toList());
    }

    private static void useCode(Map<String, String> p) {
        check(!blank(p.get("code")), "请输入验证码");
        check(p.get("code").equals(codes.get(p.get("mobile_phone"))), "验证码错误");
        codes.remove(p.get("mobile_phone"));
    }

    static Map<String, Object> orderView(Map<String, String> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String f : ORDER_FIELDS) v.put(f, o.getOrDefault(f, ""));
        if (!blank(o.get("driver_id"))) v.put("rate", driverView(find("driver", "driver_id", o.get("driver_id"))).get("a_rate"));
        return v;
    }

    static Map<String, Object> driverView(Map<String, String> d) {
        long[] n = new long[3];
        for (Map<String, String> r : rows("appraise", r -> r.get("driver_id").equals(d.get("driver_id"))))
            n[Integer.parseInt(r.get("appraise_b_i")) - 1]++;
        long total = n[0] + n[1] + n[2];
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : List.of("driver_id", "driver_name", "mobile", "car_code")) v.put(k, d.get(k));
        v.put("total_appraise", String.valueOf(total));
        for (int i = 0; i < 3; i++) v.put("abc".charAt(i) + "_score", String.valueOf(n[i]));
        for (int i = 0; i < 3; i++)
            v.put("abc".charAt(i) + "_rate", String.valueOf(total == 0 ? 0 : Math.round(100.0 * n[i] / total)));
        v.put("photo_pic", d.get("photo_pic"));
        return v;
    }

    static Map<String, Object> noticeView(Map<String, String> r) {
        return record("msg_id", r.get("msg_id"), "unread", r.get("unread"), "subject", r.get("subject"),
                "message", r.get("message"), "date", r.get("date"));
    }

    static Map<String, Object> contractView(Map<String, String> r) {
        return record("contract_id", r.get("contract_id"), "contract_code", r.get("contract_code"),
                "summary", r.get("summary"), "effect_end_date", r.get("effect_end_date"));
    }

    private static Map<String, String> ownOrder(Map<String, String> p, Map<String, String> m) {
        Map<String, String> o = find("order", "order_no", p.get("order_no"));
        check(o != null && o.get("emp_no").equals(m.get("emp_no")), "订单不存在");
        return o;
    }

    private static Map<String, String> ownMessage(String id, Map<String, String> m) {
        Map<String, String> r = find("message", "msg_id", id);
        return r != null && r.get("emp_no").equals(m.get("emp_no")) ? r : null;
    }

    private static Map<String, String> ownContract(String id, Map<String, String> m) {
        Map<String, String> r = find("contract", "contract_id", id);
        return r != null && r.get("emp_no").equals(m.get("emp_no")) ? r : null;
    }

    private static Map<String, String> driver(String id) {
        Map<String, String> d = find("driver", "driver_id", id);
        check(d != null, "司机不存在");
        return d;
    }

    /** Fills what an order takes from its car type, added services, contract and driver. */
    private static void derive(Map<String, String> o) {
        Map<String, String> car = find("cartype", "id", o.get("car_type_id"));
        if (car != null) {
            if (blank(o.get("car_type"))) o.put("car_type", car.get("descrip"));
            for (String k : List.of("starting_price", "starting_km", "per_km_price")) o.putIfAbsent(k, car.get(k));
        }
        o.put("as", Arrays.stream(o.getOrDefault("as_id", "").split(",")).map(id -> find("service", "id", id))
                .filter(s -> s != null).map(s -> s.get("name")).collect(Collectors.joining(",")));
        Map<String, String> c = find("contract", "contract_id", o.get("agree_contract_id"));
        if (c != null) o.put("agree_content", c.get("summary"));
        Map<String, String> d = find("driver", "driver_id", o.get("driver_id"));
        if (d != null) {
            for (String k : List.of("car_id", "car_code", "car_mobile", "driver_name", "photo_pic")) o.put(k, d.get(k));
            o.put("driver_mobile", d.get("mobile"));
        }
    }

    private static String newOrderNo() {
        String no;
        do no = now("yyyyMMddHHmm") + String.format("%04d", ++orderSeq % 10000);
        while (find("order", "order_no", no) != null);
        return no;
    }

    // ---------------------------------------------------------------- data

    private static void load() {
        Map<String, List<Map<String, String>>> fresh = new HashMap<>();
        try (InputStream in = LogisticsServer.class.getResourceAsStream("seed.txt")) {
            if (in == null) throw new IllegalStateException("seed.txt is not on the class path next to LogisticsServer");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|", -1);
                Map<String, String> rec = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    if (eq > 0) rec.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
                fresh.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(rec);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        db = fresh;
        sessions.clear();
        codes.clear();
        orderSeq = 0;
        for (Map<String, String> o : table("order")) derive(o);
    }

    static List<Map<String, String>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<Map<String, String>> rows(String name, Predicate<Map<String, String>> keep) {
        return table(name).stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
    }

    static Map<String, String> find(String name, String key, String value) {
        if (value == null) return null;
        return table(name).stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
    }

    static Map<String, String> first(String name) {
        return table(name).isEmpty() ? Map.of() : table(name).get(0);
    }

    static String conf(String key) {
        Map<String, String> c = find("conf", "conf_key", key);
        return c == null ? "0" : c.get("conf_val");
    }

    /** rows_count (all rows) and resultlist (this page when page_now/page_size are given, 1-based). */
    static <T> void list(Map<String, Object> out, List<T> all, Map<String, String> p,
                         Function<T, ? extends Map<String, ?>> view) {
        List<T> page = all;
        if (p != null && !blank(p.get("page_now"))) {
            int now = Math.max(1, parseInt(p.get("page_now"), 1)), size = Math.max(1, parseInt(p.get("page_size"), 10));
            int from = Math.min(all.size(), (now - 1) * size);
            page = all.subList(from, Math.min(all.size(), from + size));
        }
        out.put("rows_count", String.valueOf(all.size()));
        out.put("resultlist", page.stream().map(view).toList());
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> record(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- HTTP

    interface Handler { void handle(HttpExchange ex) throws IOException; }

    private static void guarded(HttpExchange ex, Handler h) throws IOException {
        try {
            h.handle(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> out = reply("0", "服务器内部错误");
            send(ex, 500, "application/json;charset=GBK", Json.write(out, GBK).getBytes(GBK));
        } finally {
            ex.close();
        }
    }

    private static void interfaceCall(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        Charset cs = GBK;
        int at = ct.indexOf("charset=");
        if (at >= 0) {
            try { cs = Charset.forName(ct.substring(at + 8).split("[;\\s]")[0].replace("\"", "")); } catch (RuntimeException ignored) {}
        }
        Map<String, String> p = parseForm(new String(body, cs), cs);
        String name = p.getOrDefault("service_name", "");
        Map<String, Object> out = reply("1", "");
        synchronized (LOCK) {
            try {
                Service s = SERVICES.get(name);
                if (s == null) throw new Refused("未知的服务：" + name);
                Map<String, String> member = null;
                if (SESSION_SERVICES.contains(name)) {
                    String emp = sessions.get(sessionId(p));
                    check(emp != null && emp.equals(p.get("emp_no")), "请重新登录");
                    member = find("member", "emp_no", emp);
                    check(member != null, "请重新登录");
                }
                s.run(p, out, member);
            } catch (Refused r) {
                out = reply("0", r.getMessage());
            }
        }
        System.out.println("[stand-in server] " + name + " -> " + out.get("isSucc") + " " + out.get("errorDesc"));
        send(ex, 200, "application/json;charset=GBK", Json.write(out, GBK).getBytes(GBK));
    }

    private static Map<String, Object> reply(String succ, String why) {
        return record("isSucc", succ, "errorDesc", why, "sysTime", now("yyyy-MM-dd HH:mm:ss"));
    }

    private static void filepool(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/filepool/".length());
        InputStream in = name.matches("[A-Za-z0-9_-]+\\.[A-Za-z0-9]+")
                ? LogisticsServer.class.getResourceAsStream("filepool/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        try (in) {
            String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
            send(ex, 200, type, in.readAllBytes());
        }
    }

    private static void control(HttpExchange ex) throws IOException {
        String what = ex.getRequestURI().getPath().substring("/control/".length());
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> p = parseForm(q == null ? "" : q, StandardCharsets.UTF_8);
        int status = 200;
        String text;
        synchronized (LOCK) {
            switch (what) {
                case "reset" -> { load(); text = "ok"; }
                case "code" -> {
                    text = codes.get(p.get("mobile_phone"));
                    if (text == null) { status = 404; text = "no code for that phone"; }
                }
                case "move" -> {
                    try { move(p.get("order_no"), p.getOrDefault("status", "")); text = "ok"; }
                    catch (Refused r) { status = 400; text = r.getMessage(); }
                }
                default -> { status = 404; text = "unknown control"; }
            }
        }
        send(ex, status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** What a driver does: take the order (11), load and start (21), deliver (99, not yet rated). */
    private static void move(String orderNo, String status) {
        Map<String, String> o = find("order", "order_no", orderNo);
        check(o != null, "no such order: " + orderNo);
        check(status.equals("11") || status.equals("21") || status.equals("99"), "status must be 11, 21 or 99");
        check(!o.get("order_status").equals("-1") && !o.get("order_status").equals("99"),
                "order " + orderNo + " is already " + o.get("order_status"));
        if (blank(o.get("driver_id"))) {
            o.put("driver_id", table("driver").get(0).get("driver_id"));
            derive(o);
        }
        o.put("order_status", status);
        if (!status.equals("11")) o.putIfAbsent("load_time_len", "15");
        if (status.equals("99")) {
            o.putIfAbsent("unload_time_len", "10");
            o.putIfAbsent("sign_rece_name", "收货人本人");
            o.put("unload_end_time", now("yyyy-MM-dd HH:mm"));
            o.put("is_judged", "0");
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Map<String, String> parseForm(String s, Charset cs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
            } catch (IllegalArgumentException bad) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** Calls a control endpoint on 127.0.0.1:80; returns {status, body}; throws when must succeed and it did not. */
    private static String[] http(String pathAndQuery, boolean mustSucceed) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + pathAndQuery).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            c.disconnect();
            if (mustSucceed && status != 200) throw new IllegalStateException(pathAndQuery + ": " + status + " " + body);
            return new String[] {String.valueOf(status), body};
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server not reachable on 127.0.0.1:" + PORT, e);
        }
    }

    // ---------------------------------------------------------------- small helpers

    static void check(boolean ok, String why) {
        if (!ok) throw new Refused(why);
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static String sessionId(Map<String, String> p) {
        return p.getOrDefault("sessionid", "");
    }

    static long fen(String s) {
        try { return new BigDecimal(s.trim()).setScale(0, RoundingMode.HALF_UP).longValueExact(); }
        catch (RuntimeException e) { return 0; }
    }

    static int parseInt(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }
}
