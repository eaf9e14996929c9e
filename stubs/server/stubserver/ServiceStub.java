// Stands in for the app's remote booking service (POST /lunzi/servicebatch/json), which can't be had here: state in memory, seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ServiceStub implements HttpHandler {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private JsonObject st;
    // "mobile/type" -> the code still usable and when it expires; sms keeps the latest sent for tests
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, LocalDateTime> expires = new HashMap<String, LocalDateTime>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private final Set<String> verified = new HashSet<String>();

    /** An error reply: code 1 with this message. */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private ServiceStub(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this);
        server.start();
        reset();
    }

    /** Serves on 127.0.0.1:port (0: any free port), seeded from stubs/server/seed.json under the working directory. */
    public static ServiceStub start(int port) {
        return new ServiceStub(port);
    }

    public static void main(String[] args) {
        ServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8084);
        System.out.println("服务已启动 http://127.0.0.1:" + stub.port() + "/lunzi/servicebatch/json");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state (the seed after loading), for tests that want to change it. */
    public synchronized JsonObject state() {
        return st;
    }

    public synchronized String lastCode(String mobile, String type) {
        return sms.get(mobile + "/" + type);
    }

    /** Reloads the seed, with times made relative to now, and forgets every code. */
    public synchronized void reset() {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        st = JsonParser.parseString(text.replace("127.0.0.1:8084", "127.0.0.1:" + port())).getAsJsonObject();
        LocalDate today = LocalDate.now();
        for (JsonElement e : st.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("createDate", today.minusDays(n.remove("daysAgo").getAsInt())
                    .atTime(LocalTime.parse(n.remove("time").getAsString())).format(TIME));
        }
        for (JsonElement e : st.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            int daysAgo = b.remove("daysAgo").getAsInt();
            JsonObject coach = find("coaches", "coachId", b.get("coachId").getAsInt());
            LocalDate day = today.minusDays(daysAgo);
            // a seeded booking never falls on the coach's day off: it moves further from today
            while (day.getDayOfWeek().getValue() == coach.get("dayOff").getAsInt()) {
                day = day.plusDays(daysAgo > 0 ? -1 : 1);
            }
            String[] slot = b.remove("slot").getAsString().split("-");
            LocalDateTime end = day.atTime(LocalTime.parse(slot[1]));
            b.addProperty("start", day.atTime(LocalTime.parse(slot[0])).format(TIME));
            b.addProperty("end", end.format(TIME));
            b.addProperty("groundId", coach.getAsJsonArray("grounds").get(0).getAsInt());
            if (b.has("grade")) {
                JsonArray chosen = b.remove("grade").getAsJsonArray();
                b.add("grade", grade(chosen, end.plusHours(1)));
            }
        }
        codes.clear();
        expires.clear();
        sms.clear();
        verified.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type;
        int status = 200;
        if (path.equals("/lunzi/servicebatch/json")) {
            body = service(ex).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        } else if (path.startsWith("/img/")) {
            body = png(path);
            type = "image/png";
        } else if (path.startsWith("/act/") && page(path) != null) {
            body = page(path).getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private String service(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                throw new Fail("只支持POST请求");
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject command;
            String action;
            try {
                command = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("command");
                action = command.get("action").getAsString();
            } catch (RuntimeException e) {
                throw new Fail("请求格式错误");
            }
            JsonObject args = command.has("args") && command.get("args").isJsonObject()
                    ? command.getAsJsonObject("args") : new JsonObject();
            synchronized (this) {
                reply = call(action, args);
            }
        } catch (RuntimeException e) {
            if (!(e instanceof Fail)) {
                e.printStackTrace();
            }
            reply = new JsonObject();
            reply.addProperty("code", 1);
            reply.addProperty("msg", e instanceof Fail ? e.getMessage() : "服务器错误");
            reply.add("data", null);
        }
        return new GsonBuilder().serializeNulls().create().toJson(reply);
    }

    private JsonObject call(String action, JsonObject a) {
        switch (action) {
        case "code.get": return codeGet(a);
        case "code.valid": return codeValid(a);
        case "user.reg": return userReg(a);
        case "user.login": return userLogin(a);
        case "user.reset.pwd": return resetPwd(a);
        case "user.set.npwd": return setPwd(a);
        case "get.protocol":
            str(a, "schoolId");
            return ok("获取成功", wrap("protocol", st.get("protocol").getAsString()));
        case "get.user.orderlist": return orderList(a);
        case "cancel.order": return cancelOrder(a);
        case "get.main.area": return ok("获取成功", st.get("areas"));
        case "get.index.banner": return ok("获取成功", banners(0));
        case "get.detail.banner":
            str(a, "schoolId");
            return ok("获取成功", banners(num(a, "areano")));
        case "get.class.list": return classList(a);
        case "get.school.detail": return schoolDetail(a);
        case "get.user.coach": return userCoach(a);
        case "get.school.groundlist": return groundList(a);
        case "query.order.time": return ok("获取成功", slots(find("coaches", "coachId", num(a, "coachId")), day(a)));
        case "user.order.coach": return orderCoach(a);
        case "get.grade.option": return gradeOptions(a);
        case "user.grade": return userGrade(a);
        case "get.user.grade": return userGradeResult(a);
        case "get.activity.list": return ok("获取成功", page(list(st.getAsJsonArray("activities")), a));
        case "get.user.notice.list": return noticeList(a);
        case "get.app.version":
            str(a, "appType");
            str(a, "schoolId");
            return ok("获取成功", st.get("version"));
        case "get.about.me":
            str(a, "schoolId");
            return ok("获取成功", wrap("msg", st.get("about").getAsString()));
        default: throw new Fail("未知的请求：" + action);
        }
    }

    // ---- account ----

    private JsonObject codeGet(JsonObject a) {
        String mobile = str(a, "mobile");
        String type = str(a, "type");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("手机号码格式不正确");
        }
        JsonObject u = userByMobile(mobile);
        if (type.equals("1") && u != null) {
            throw new Fail("该手机号已注册");
        } else if (type.equals("2") && u == null) {
            throw new Fail("该手机号未注册");
        } else if (!type.equals("1") && !type.equals("2")) {
            throw new Fail("验证码类型不正确");
        }
        String key = mobile + "/" + type;
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        expires.put(key, LocalDateTime.now().plusMinutes(10));
        sms.put(key, code);
        verified.remove(key);
        // No text message is sent here. The code only goes to standard output and into sms, where
        // lastCode reads it, yet the reply still tells the app that it was sent.
        System.out.println("SMS " + mobile + " " + code);
        return ok("验证码已发送，请注意查收", null);
    }

    private void checkCode(String key, String code) {
        if (!codes.containsKey(key) || expires.get(key).isBefore(LocalDateTime.now())) {
            throw new Fail("验证码已失效，请重新获取");
        }
        if (!codes.get(key).equals(code)) {
            throw new Fail("验证码错误");
        }
    }

    private JsonObject codeValid(JsonObject a) {
        // userId is sent too, but nobody is logged in while registering
        String key = str(a, "mobile") + "/" + str(a, "type");
        checkCode(key, str(a, "code"));
        verified.add(key);
        return ok("验证成功", null);
    }

    private JsonObject userReg(JsonObject a) {
        String mobile = str(a, "mobile");
        String pwd = str(a, "pwd");
        String sex = str(a, "sex");
        if (userByMobile(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        if (!verified.contains(mobile + "/1")) {
            throw new Fail("请先验证手机号码");
        }
        if (pwd.isEmpty()) {
            throw new Fail("密码不能为空");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("users", "id"));
        u.addProperty("mobile", mobile);
        u.addProperty("pwd", pwd);
        u.addProperty("name", "学员" + mobile.substring(7));
        u.addProperty("sex", sex);
        u.addProperty("status", "-1");
        u.addProperty("awardMoney", "1050");
        u.addProperty("fetchMoney", "0");
        u.addProperty("fnum", mobile);
        u.add("coaches", new JsonObject());
        u.addProperty("token", token());
        st.getAsJsonArray("users").add(u);
        verified.remove(mobile + "/1");
        codes.remove(mobile + "/1");
        JsonObject reply = ok("注册成功", account(u));
        reply.addProperty("token", u.get("token").getAsString());
        return reply;
    }

    private JsonObject userLogin(JsonObject a) {
        JsonObject u = userByMobile(str(a, "mobile"));
        if (u == null || !u.get("pwd").getAsString().equals(str(a, "pwd"))) {
            throw new Fail("手机号或密码错误");
        }
        u.addProperty("token", token());
        // the push channel the app had when logging in (none yet when push is off)
        if (a.has("deviceId") && !a.get("deviceId").isJsonNull()) {
            u.addProperty("deviceId", a.get("deviceId").getAsString());
        }
        return ok("登录成功", account(u));
    }

    private JsonObject resetPwd(JsonObject a) {
        String mobile = str(a, "mobile");
        JsonObject u = userByMobile(mobile);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        checkCode(mobile + "/2", str(a, "code"));
        if (str(a, "npwd").isEmpty()) {
            throw new Fail("密码不能为空");
        }
        u.addProperty("pwd", str(a, "npwd"));
        codes.remove(mobile + "/2");
        return ok("密码重置成功", null);
    }

    private JsonObject setPwd(JsonObject a) {
        JsonObject u = user(a);
        if (!u.get("pwd").getAsString().equals(str(a, "opwd"))) {
            throw new Fail("原密码错误");
        }
        if (str(a, "npwd").isEmpty()) {
            throw new Fail("密码不能为空");
        }
        u.addProperty("pwd", str(a, "npwd"));
        return ok("密码修改成功", null);
    }

    private JsonObject account(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsString());
        for (String k : new String[] { "name", "mobile", "sex", "status", "token", "awardMoney", "fetchMoney", "fnum" }) {
            o.addProperty(k, u.get(k).getAsString());
        }
        return o;
    }

    // ---- bookings ----

    /** 2 booked, not ended; 3 ended, not graded; 4 graded; 5 cancelled; 6 no-show. */
    private int kind(JsonObject b) {
        String status = b.get("status").getAsString();
        if (status.equals("cancelled")) {
            return 5;
        } else if (status.equals("noshow")) {
            return 6;
        } else if (b.has("grade")) {
            return 4;
        }
        return LocalDateTime.parse(b.get("end").getAsString(), TIME).isAfter(LocalDateTime.now()) ? 2 : 3;
    }

    private JsonObject orderList(JsonObject a) {
        JsonObject u = user(a);
        int type = num(a, "type");
        if (type < 2 || type > 6) {
            throw new Fail("预约类型不正确");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : st.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("userId").getAsInt() == u.get("id").getAsInt() && kind(b) == type) {
                rows.add(booking(b));
            }
        }
        return ok("获取成功", page(newestFirst(rows, "startTime"), a));
    }

    private JsonObject booking(JsonObject b) {
        JsonObject coach = find("coaches", "coachId", b.get("coachId").getAsInt());
        JsonObject ground = find("grounds", "groundId", b.get("groundId").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("trainId", b.get("trainId").getAsInt());
        o.addProperty("trainSerial", b.get("start").getAsString().substring(0, 10).replace("-", "") + b.get("trainId").getAsString());
        o.addProperty("coachName", coach.get("coachName").getAsString());
        o.addProperty("coachPhone", coach.get("mobile").getAsString());
        o.addProperty("startTime", b.get("start").getAsString());
        o.addProperty("endTime", b.get("end").getAsString());
        o.addProperty("groundName", ground.get("groundName").getAsString());
        o.add("latitude", ground.get("latitude"));
        o.add("longitude", ground.get("longitude"));
        return o;
    }

    private JsonObject cancelOrder(JsonObject a) {
        JsonObject b = find("bookings", "trainId", num(a, "trainId"));
        if (!b.get("status").getAsString().equals("booked")) {
            throw new Fail("该预约不能取消");
        }
        if (!LocalDateTime.parse(b.get("start").getAsString(), TIME).isAfter(LocalDateTime.now())) {
            throw new Fail("训练已开始，不能取消");
        }
        b.addProperty("status", "cancelled");
        notice(b, "取消预约", "您已取消");
        return ok("取消成功", null);
    }

    private JsonArray slots(JsonObject coach, LocalDate date) {
        JsonArray list = new JsonArray();
        boolean dayOff = date.getDayOfWeek().getValue() == coach.get("dayOff").getAsInt();
        for (JsonElement e : coach.getAsJsonArray("slots")) {
            String[] hm = e.getAsString().split("-");
            LocalDateTime start = date.atTime(LocalTime.parse(hm[0]));
            String startDate = start.format(TIME);
            int count = 0;
            for (JsonElement be : st.getAsJsonArray("bookings")) {
                JsonObject b = be.getAsJsonObject();
                if (b.get("coachId").getAsInt() == coach.get("coachId").getAsInt()
                        && b.get("start").getAsString().equals(startDate) && !b.get("status").getAsString().equals("cancelled")) {
                    count++;
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("startStr", hm[0]);
            s.addProperty("endStr", hm[1]);
            s.addProperty("startDate", startDate);
            s.addProperty("endDate", date.atTime(LocalTime.parse(hm[1])).format(TIME));
            s.addProperty("limit", coach.get("limit").getAsInt());
            s.addProperty("count", count);
            s.addProperty("disabled", dayOff || !start.isAfter(LocalDateTime.now()));
            list.add(s);
        }
        return list;
    }

    private JsonObject orderCoach(JsonObject a) {
        JsonObject coach = find("coaches", "coachId", num(a, "coachId"));
        JsonObject u = user(a);
        LocalDateTime start = time(a, "startTime");
        LocalDateTime end = time(a, "endTime");
        JsonObject slot = null;
        for (JsonElement e : slots(coach, start.toLocalDate())) {
            if (e.getAsJsonObject().get("startDate").getAsString().equals(start.format(TIME))
                    && e.getAsJsonObject().get("endDate").getAsString().equals(end.format(TIME))) {
                slot = e.getAsJsonObject();
            }
        }
        if (slot == null) {
            throw new Fail("该教练没有这个时段");
        }
        if (start.getDayOfWeek().getValue() == coach.get("dayOff").getAsInt()) {
            throw new Fail("教练当天休息，不能预约");
        } else if (slot.get("disabled").getAsBoolean()) {
            throw new Fail("该时段已开始，不能预约");
        }
        if (slot.get("count").getAsInt() >= slot.get("limit").getAsInt()) {
            throw new Fail("该时段已约满");
        }
        for (JsonElement e : st.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("userId").getAsInt() == u.get("id").getAsInt() && b.get("status").getAsString().equals("booked")
                    && LocalDateTime.parse(b.get("start").getAsString(), TIME).isBefore(end)
                    && LocalDateTime.parse(b.get("end").getAsString(), TIME).isAfter(start)) {
                throw new Fail("您在该时段已有预约");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("trainId", nextId("bookings", "trainId"));
        b.addProperty("userId", u.get("id").getAsInt());
        b.addProperty("coachId", coach.get("coachId").getAsInt());
        b.addProperty("status", "booked");
        b.addProperty("start", start.format(TIME));
        b.addProperty("end", end.format(TIME));
        b.addProperty("groundId", coach.getAsJsonArray("grounds").get(0).getAsInt());
        st.getAsJsonArray("bookings").add(b);
        notice(b, "预约成功", "您已预约");
        return ok("预约成功", null);
    }

    private void notice(JsonObject b, String title, String verb) {
        JsonObject coach = find("coaches", "coachId", b.get("coachId").getAsInt());
        JsonObject ground = find("grounds", "groundId", b.get("groundId").getAsInt());
        JsonObject n = new JsonObject();
        n.addProperty("userId", b.get("userId").getAsInt());
        n.addProperty("title", title);
        n.addProperty("content", verb + coach.get("coachName").getAsString() + "教练 " + b.get("start").getAsString().substring(0, 16)
                + "-" + b.get("end").getAsString().substring(11, 16) + " 的训练，场地：" + ground.get("groundName").getAsString() + "。");
        n.addProperty("createDate", LocalDateTime.now().format(TIME));
        st.getAsJsonArray("notices").add(n);
    }

    // ---- grades ----

    private JsonObject grade(JsonArray chosen, LocalDateTime date) {
        int score = 0;
        for (JsonElement e : chosen) {
            score += find("options", "id", e.getAsInt()).get("score").getAsInt();
        }
        int scoreId = 1;
        // while the seed loads, grades not yet reached are still plain option lists
        for (JsonElement e : st.getAsJsonArray("bookings")) {
            if (e.getAsJsonObject().has("grade") && e.getAsJsonObject().get("grade").isJsonObject()) {
                scoreId = Math.max(scoreId, e.getAsJsonObject().getAsJsonObject("grade").get("scoreId").getAsInt() + 1);
            }
        }
        JsonObject g = new JsonObject();
        g.add("options", chosen);
        g.addProperty("score", score);
        g.addProperty("scoreId", scoreId);
        g.addProperty("createDate", date.format(TIME));
        return g;
    }

    private JsonObject gradeOptions(JsonObject a) {
        find("bookings", "trainId", num(a, "trainId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("options")) {
            list.add(option(e.getAsJsonObject().get("id").getAsInt()));
        }
        return ok("获取成功", list);
    }

    private JsonObject option(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", find("options", "id", id).get("name").getAsString());
        return o;
    }

    private JsonObject ownBooking(JsonObject a, JsonObject u) {
        JsonObject b = find("bookings", "trainId", num(a, "trainId"));
        if (b.get("userId").getAsInt() != u.get("id").getAsInt()) {
            throw new Fail("这不是您的预约");
        }
        return b;
    }

    private JsonObject userGrade(JsonObject a) {
        JsonObject b = ownBooking(a, user(a));
        if (!a.has("options") || !a.get("options").isJsonArray()) {
            throw new Fail("缺少参数：options");
        }
        JsonArray chosen = a.getAsJsonArray("options");
        if (kind(b) == 4) {
            throw new Fail("该预约已评价");
        } else if (kind(b) != 3) {
            throw new Fail("训练结束后才能评价");
        } else if (chosen.size() == 0) {
            throw new Fail("请选择评价内容");
        }
        b.add("grade", grade(chosen, LocalDateTime.now()));
        return ok("评价成功", null);
    }

    private JsonObject userGradeResult(JsonObject a) {
        JsonObject u = user(a);
        JsonObject b = ownBooking(a, u);
        if (!b.has("grade")) {
            throw new Fail("该预约还没有评价");
        }
        JsonObject g = b.getAsJsonObject("grade");
        JsonObject r = new JsonObject();
        r.addProperty("coachName", find("coaches", "coachId", b.get("coachId").getAsInt()).get("coachName").getAsString());
        r.addProperty("createDate", g.get("createDate").getAsString());
        JsonArray chosen = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("options")) {
            chosen.add(option(e.getAsInt()));
        }
        r.add("options", chosen);
        r.add("score", g.get("score"));
        r.add("scoreId", g.get("scoreId"));
        r.addProperty("studentName", u.get("name").getAsString());
        r.add("trainId", b.get("trainId"));
        return ok("获取成功", r);
    }

    // ---- schools, coaches, grounds ----

    private JsonArray banners(int areano) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("banners")) {
            if (e.getAsJsonObject().get("areano").getAsInt() == areano) {
                JsonObject o = new JsonObject();
                o.add("imgUrl", e.getAsJsonObject().get("imgUrl"));
                o.add("actUrl", e.getAsJsonObject().get("actUrl"));
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject classList(JsonObject a) {
        // the value is a school id (home list) or an area number (area list)
        String key = str(a, "schoolId");
        JsonArray list = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (key.equals(c.get("schoolId").getAsString()) || key.equals(c.get("areano").getAsString())) {
                JsonObject s = find("schools", "schoolId", c.get("schoolId").getAsInt());
                JsonObject o = new JsonObject();
                o.add("class_id", c.get("classId"));
                o.add("class_name", c.get("className"));
                o.add("class_logo", c.get("classLogo"));
                o.add("school_id", s.get("schoolId"));
                o.add("school_logo", s.get("schoolLogo"));
                o.add("school_num", s.get("schoolNum"));
                o.add("school_name", s.get("schoolName"));
                o.add("train_addr", c.get("trainAddr"));
                o.add("exam_addr", c.get("examAddr"));
                o.add("fee_info", c.get("fee_info"));
                o.add("exam_cycle", c.get("examCycle"));
                o.add("train_fee", c.get("trainFee"));
                o.add("fee", c.get("fee"));
                list.add(o);
            }
        }
        return ok("获取成功", list);
    }

    private JsonObject schoolDetail(JsonObject a) {
        JsonObject c = find("classes", "classId", num(a, "classId"));
        if (c.get("schoolId").getAsInt() != num(a, "schoolId")) {
            throw new Fail("该驾校没有这个班级");
        }
        JsonObject d = c.deepCopy();
        d.remove("areano");
        d.remove("classLogo");
        return ok("获取成功", d);
    }

    private JsonObject userCoach(JsonObject a) {
        JsonObject u = user(a);
        String school = str(a, "schoolId");
        JsonObject mine = u.getAsJsonObject("coaches");
        if (!mine.has(school)) {
            // the school's coach with the fewest students, kept from now on
            JsonObject best = null;
            int fewest = Integer.MAX_VALUE;
            for (JsonElement e : st.getAsJsonArray("coaches")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("schoolId").getAsString().equals(school)) {
                    int students = 0;
                    for (JsonElement ue : st.getAsJsonArray("users")) {
                        for (Map.Entry<String, JsonElement> m : ue.getAsJsonObject().getAsJsonObject("coaches").entrySet()) {
                            students += m.getValue().getAsInt() == c.get("coachId").getAsInt() ? 1 : 0;
                        }
                    }
                    if (students < fewest) {
                        best = c;
                        fewest = students;
                    }
                }
            }
            if (best == null) {
                throw new Fail("该驾校暂无教练");
            }
            mine.addProperty(school, best.get("coachId").getAsInt());
        }
        JsonObject c = find("coaches", "coachId", mine.get(school).getAsInt());
        StringBuilder grounds = new StringBuilder();
        for (JsonElement e : c.getAsJsonArray("grounds")) {
            grounds.append(grounds.length() > 0 ? "、" : "").append(find("grounds", "groundId", e.getAsInt()).get("groundName").getAsString());
        }
        // 综合评分: the mean of the coach's earlier grades and of the grades given here
        int sum = 0;
        int n = 0;
        for (JsonElement e : c.getAsJsonArray("pastGrades")) {
            sum += e.getAsInt();
            n++;
        }
        for (JsonElement e : st.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("coachId").getAsInt() == c.get("coachId").getAsInt() && b.has("grade")) {
                sum += b.getAsJsonObject("grade").get("score").getAsInt();
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.add("coachId", c.get("coachId"));
        o.add("coachName", c.get("coachName"));
        o.add("mobile", c.get("mobile"));
        o.add("img", c.get("img"));
        o.addProperty("grounds", grounds.toString());
        o.addProperty("score", n == 0 ? "暂无评分" : String.format(Locale.ROOT, "%.1f", sum / (double) n));
        o.add("orderRule", c.get("orderRule"));
        return ok("获取成功", o);
    }

    private JsonObject groundList(JsonObject a) {
        String school = str(a, "schoolId");
        double lat = dbl(a, "latitude");
        double lng = dbl(a, "longitude");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : st.getAsJsonArray("grounds")) {
            if (e.getAsJsonObject().get("schoolId").getAsString().equals(school)) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("distance", String.valueOf(Math.round(metres(lat, lng, g.get("latitude").getAsDouble(), g.get("longitude").getAsDouble()))));
                rows.add(g);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(x.get("distance").getAsLong(), y.get("distance").getAsLong());
            }
        });
        return ok("获取成功", array(rows));
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.toRadians(lat2 - lat1) / 2;
        double q = Math.toRadians(lng2 - lng1) / 2;
        double h = Math.sin(p) * Math.sin(p) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(q) * Math.sin(q);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private JsonObject noticeList(JsonObject a) {
        JsonObject u = user(a);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : st.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.has("userId") || n.get("userId").getAsInt() == u.get("id").getAsInt()) {
                JsonObject o = new JsonObject();
                o.add("title", n.get("title"));
                o.add("content", n.get("content"));
                o.add("createDate", n.get("createDate"));
                rows.add(o);
            }
        }
        return ok("获取成功", page(newestFirst(rows, "createDate"), a));
    }

    // ---- helpers ----

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject wrap(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject a, String key) {
        if (!a.has(key) || a.get(key).isJsonNull() || !a.get(key).isJsonPrimitive()) {
            throw new Fail("缺少参数：" + key);
        }
        return a.get(key).getAsString();
    }

    private static int num(JsonObject a, String key) {
        try {
            return Integer.parseInt(str(a, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数格式不正确：" + key);
        }
    }

    private static double dbl(JsonObject a, String key) {
        try {
            return Double.parseDouble(str(a, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数格式不正确：" + key);
        }
    }

    private static LocalDateTime time(JsonObject a, String key) {
        try {
            return LocalDateTime.parse(str(a, key), TIME);
        } catch (RuntimeException e) {
            throw new Fail("时间格式不正确：" + key);
        }
    }

    private static LocalDate day(JsonObject a) {
        try {
            return LocalDate.parse(str(a, "date"));
        } catch (RuntimeException e) {
            throw new Fail("日期格式不正确");
        }
    }

    private JsonObject find(String table, String key, int id) {
        for (JsonElement e : st.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        switch (table) {
        case "coaches": throw new Fail("教练不存在");
        case "bookings": throw new Fail("预约不存在");
        case "classes": throw new Fail("班级不存在");
        case "options": throw new Fail("评价选项不存在");
        default: throw new Fail("数据不存在");
        }
    }

    private JsonObject user(JsonObject a) {
        String id = str(a, "userId").trim();
        for (JsonElement e : st.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("用户不存在，请重新登录");
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonElement e : st.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String table, String key) {
        int id = 1;
        for (JsonElement e : st.getAsJsonArray(table)) {
            id = Math.max(id, e.getAsJsonObject().get(key).getAsInt() + 1);
        }
        return id;
    }

    private String token() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) {
            list.add(o);
        }
        return list;
    }

    /** Sorted by a yyyy-MM-dd HH:mm:ss field (that format sorts as text), latest first, and the later added first on a tie. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows, final String key) {
        Collections.reverse(rows);
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return y.get(key).getAsString().compareTo(x.get(key).getAsString());
            }
        });
        return rows;
    }

    /** {"data":[rows of page `page`, from 1],"total":N} */
    private static JsonObject page(List<JsonObject> rows, JsonObject a) {
        int page = num(a, "page");
        int size = num(a, "rows");
        if (page < 1 || size < 1) {
            throw new Fail("分页参数不正确");
        }
        JsonObject o = new JsonObject();
        long from = Math.min((long) (page - 1) * size, rows.size());
        o.add("data", array(rows.subList((int) from, (int) Math.min(from + size, rows.size()))));
        o.addProperty("total", rows.size());
        return o;
    }

    /** A small page for an activity's or banner's actUrl. */
    private synchronized String page(String path) {
        for (JsonElement e : st.getAsJsonArray("activities")) {
            JsonObject act = e.getAsJsonObject();
            if (act.get("actUrl").getAsString().endsWith(path)) {
                return "<html><head><meta charset=\"utf-8\"><title>" + act.get("actTitle").getAsString() + "</title></head><body><h3>"
                        + act.get("actTitle").getAsString() + "</h3><img src=\"" + act.get("picture").getAsString() + "\" width=\"100%\"></body></html>";
            }
        }
        return null;
    }

    /** A plain picture for any /img/ address, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode();
        int rgb = new Color(64 + (h & 127), 64 + ((h >> 8) & 127), 64 + ((h >> 16) & 127)).getRGB();
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
