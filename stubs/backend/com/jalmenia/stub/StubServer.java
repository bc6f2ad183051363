// Replacement backend used by tests and by the start command: an in-memory stand-in for the real service.
package com.jalmenia.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.*;

/**
 * In-memory HTTP backend for the app (API host at "/", shop host at "/shop/", seo pages at "/seo/").
 * Demo account: mobile 13800000000, area code 86, password demo1234 (seeded from seed.json with a
 * contact, an address, an invoice title and a passenger; a member of every campaign).
 * Run: java -cp <classes>:stubs/backend:<gson.jar> com.jalmenia.stub.StubServer [port]
 * SMS codes are not sent anywhere: each is printed as "[stub] SMS +86 13800000000: 123456 (register)".
 * Seed data: airports.json, fleet.json, articles.json, shop.json, seed.json ("@/" = this server's base URL).
 */
public final class StubServer {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  static final String[] STATUS = {"全部", "待确认", "待出行", "待支付", "退款中", "已退款", "待评价", "已评价", "已取消"};
  static final String[] MSG = {"", "该手机号已注册，您可直接登录", "密码错误，请重新输入", "验证码错误，请重新输入", "验证码已过期，请重新获取",
      "确认密码输入错误，请重新输入", "该手机号暂未注册，您可前往注册", "", "服务器出错了，请稍后重试", "", "", "", "发送验证码间隔过短或超次数"};
  static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), HM = DateTimeFormatter.ofPattern("HH:mm"),
      YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

  interface H { Object run(Req r) throws Exception; }
  record Raw(String type, byte[] bytes) {}
  static final class Req { String path, arg, body = "", jid; byte[] raw; Map<String, String> q = new HashMap<>(), form = new HashMap<>(); String ctype;
    JsonObject json() { return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(); }
    String p(String k) { String v = form.get(k); return v != null ? v : q.get(k); } }
  static final class ApiError extends RuntimeException { final int status, code;
    ApiError(int status, int code, String m) { super(m); this.status = status; this.code = code; } }
  /** A session: uid > 0 once logged in; kind/area/mobile/code/sent/ok hold a pending captcha. */
  static final class Sess { int uid; String kind, area, mobile, code; long sent; boolean ok; }

  private HttpServer http;
  private String base;
  private final Random rnd = new Random();
  private int nextId = 1000, nextOrderNo = 100001;
  private final Map<String, H> routes = new HashMap<>();
  private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
  private final Map<String, Sess> sessions = new HashMap<>();
  private final Map<String, List<JsonObject>> lists = new HashMap<>();
  private final Map<String, Long> lastSend = new HashMap<>();
  private final Map<String, String> sms = new HashMap<>();
  private final Map<Integer, Raw> avatars = new HashMap<>();
  private final Map<String, Integer> webLogins = new HashMap<>();
  private final List<String> calls = new ArrayList<>();
  private final Map<Integer, Integer> lionOwner = new HashMap<>(); // lion id -> user id
  private final Map<Integer, Long> adoptedAt = new HashMap<>();
  private final Set<String> members = new HashSet<>(); // "campaign/user"
  private final List<JsonObject> orders = new ArrayList<>(), shopOrders = new ArrayList<>(), shares = new ArrayList<>(), codes = new ArrayList<>();
  private List<JsonObject> airports, fleet, articles, categories, campaigns, lions;
  private JsonObject version;
  private long lionOpens, lionCloses;

  public static void main(String[] args) {
    System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
  }

  public static StubServer start(int port) {
    try {
      StubServer s = new StubServer();
      s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
      s.load();
      s.routes();
      s.http.createContext("/", s::handle);
      s.http.start();
      return s;
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public String baseUrl() { return base; }
  public void stop() { http.stop(0); }

  // ---- accessors for tests acting as the outside world ----
  /** The last SMS code sent to this mobile (any purpose), or null. */
  public synchronized String lastSmsCode(String mobile) { return sms.get(mobile); }
  /** A copy of the stored account of this +86 mobile (profile fields, registrationId, chainLogs...), or null. */
  public synchronized JsonObject account(String mobile) { JsonObject u = userBy("86", mobile); return u == null ? null : u.deepCopy(); }
  /** The operator changes a charter order's status (1..8); the user gets a push message. */
  public synchronized void setOrderStatus(int number, int status) {
    JsonObject o = orders.stream().filter(x -> i(x, "number") == number).findFirst().orElseThrow(() -> new IllegalArgumentException("no order " + number));
    changeStatus(o, status);
  }
  /** A copy of the stored charter order with this number (status, cancelReason, cancelMemo, routes with passenger refs...), or null. */
  public synchronized JsonObject order(int number) { return orders.stream().filter(x -> i(x, "number") == number).findFirst().map(JsonObject::deepCopy).orElse(null); }
  /** Publishes a newer app version (the app prompts when versionId > 25). */
  public synchronized void setLatestVersion(int versionId, String versionName, String versionDesc) {
    version = o("versionName", versionName, "versionId", versionId, "versionDesc", versionDesc);
  }
  /** The shop operator moves a goods order (1 unpaid, 2 paid, 3 shipped, 4 received, 5 cancelled). */
  public synchronized void setShopOrderStatus(String orderId, int orderStatus) {
    JsonObject o = shopOrders.stream().filter(x -> orderId.equals(s(x, "id"))).findFirst().orElseThrow(() -> new IllegalArgumentException("no shop order " + orderId));
    o.addProperty("orderStatus", orderStatus);
    if (orderStatus == 3) { o.addProperty("logisticCompany", "顺丰速运"); o.addProperty("logisticNo", "SF" + (9000000000L + i(o, "id") * 7919L)); }
  }
  /** The user id whose app confirmed the web login shown as QR code uuid, or null. */
  public synchronized Integer webLoginUser(String uuid) { return webLogins.get(uuid); }
  /** An unused invite code of the user with this mobile for the campaign (as a friend would receive it). */
  public synchronized String inviteCode(String mobile, String campaignId) {
    JsonObject u = users.values().stream().filter(x -> mobile.equals(s(x, "mobile"))).findFirst().orElseThrow();
    return myCodes(i(u, "id"), campaignId).stream().filter(c -> !c.has("usedBy")).map(c -> s(c, "code")).findFirst().orElse(null);
  }
  /** Copies of the airport search log entries (keyword, airportId) saved while this +86 mobile was logged in. */
  public synchronized List<JsonObject> searchLog(String mobile) { JsonObject u = userBy("86", mobile); return u == null ? List.of() : lists.getOrDefault("searchLog/" + i(u, "id"), List.of()).stream().map(JsonObject::deepCopy).toList(); }
  /** Copies of the calls received, oldest first, as "path {form fields}" (e.g. "rest/push/setRead_3_1_0 {notificationId=7}"). */
  public synchronized List<String> calls() { return new ArrayList<>(calls); }
  /** Sets the lion campaign window (epoch millis): before opens adopt answers 0, after closes 2. */
  public synchronized void setLionWindow(long opens, long closes) { lionOpens = opens; lionCloses = closes; }

  // ---- plumbing ----
  private synchronized void handle(HttpExchange ex) throws IOException {
    int status = 200;
    String type = "application/json; charset=utf-8";
    byte[] out;
    try {
      Object res = dispatch(parse(ex));
      if (res instanceof Raw raw) { type = raw.type(); out = raw.bytes(); }
      else if (res instanceof String || res instanceof Number) { type = "text/plain; charset=utf-8"; out = res.toString().getBytes(UTF_8); }
      else out = GSON.toJson(res).getBytes(UTF_8);
    } catch (ApiError e) {
      status = e.status;
      out = GSON.toJson(o("code", e.code, "message", e.getMessage())).getBytes(UTF_8);
    } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException | DateTimeException | NullPointerException | IndexOutOfBoundsException e) {
      status = 400;
      out = GSON.toJson(o("code", 8, "message", "请求参数错误: " + e.getMessage())).getBytes(UTF_8);
    } catch (Exception e) {
      status = 500;
      out = GSON.toJson(o("code", 8, "message", MSG[8])).getBytes(UTF_8);
      e.printStackTrace();
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(out); }
  }

  private Req parse(HttpExchange ex) throws IOException {
    Req r = new Req();
    r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
    split(ex.getRequestURI().getRawQuery(), r.q, true);
    r.raw = ex.getRequestBody().readAllBytes();
    r.ctype = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
    if (!r.ctype.startsWith("multipart/")) r.body = new String(r.raw, UTF_8);
    if (r.ctype.contains("form-urlencoded")) split(r.body, r.form, false); // form values are URL-encoded, with '+' for a space
    Matcher m = Pattern.compile("SESSION=\"?([^\";]*)").matcher(Objects.toString(ex.getRequestHeaders().getFirst("Cookie"), ""));
    if (m.find()) r.jid = m.group(1);
    return r;
  }

  private static void split(String s, Map<String, String> into, boolean keepPlus) {
    if (s == null || s.isEmpty()) return;
    for (String kv : s.split("&")) {
      int e = kv.indexOf('=');
      String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
      into.put(k, URLDecoder.decode(keepPlus ? v.replace("+", "%2B") : v, UTF_8));
    }
  }

  private Object dispatch(Req r) throws Exception {
    String p = r.path;
    calls.add(p + " " + r.form);
    H h = routes.get(p);
    String[] seg = p.split("/");
    if (h == null && seg.length == 4 && (p.startsWith("rest/order/") || p.startsWith("rest/campaign/"))) {
      r.arg = seg[2];
      h = routes.get(seg[0] + "/" + seg[1] + "/*/" + seg[3]);
    }
    if (h != null) return h.run(r);
    if (p.startsWith("img/") || p.matches(".*\\.(png|gif|jpe?g)$")) return new Raw("image/png", png(p.hashCode() & 0xffffff | 0x404040));
    if (p.startsWith("seo/") || p.startsWith("share/") || p.startsWith("member/") || p.startsWith("invite/")) return page(r);
    throw new ApiError(404, 404, "没有这个接口: " + p);
  }

  private void routes() {
    // account
    routes.put("login", this::login);
    routes.put("logout", r -> { sessions.remove(r.jid); return 0; });
    routes.put("rest/auth/sendRegisterCaptcha", r -> sendCaptcha(r, "register"));
    routes.put("rest/auth/sendResetCaptcha", r -> sendCaptcha(r, "reset"));
    routes.put("rest/auth/checkRegisterCaptcha", r -> check(sessions.get(r.jid), "register", r.p("captcha")));
    routes.put("rest/auth/checkResetCaptcha", r -> check(sessions.get(r.jid), "reset", r.p("captcha")));
    routes.put("rest/auth/register", r -> setPassword(r, "register"));
    routes.put("rest/auth/reset", r -> setPassword(r, "reset"));
    routes.put("rest/appUser/info", this::info);
    routes.put("rest/appUser/checkPassword", r -> { if (!Objects.equals(r.p("password"), s(user(r), "password"))) throw fail(2); return 0; });
    routes.put("rest/appUser/modifyPassword", r -> { user(r).addProperty("password", need(r.p("newPassword"), "新密码")); return 0; });
    routes.put("rest/appUser/modifyMobileCaptcha", this::modifyMobileCaptcha);
    routes.put("rest/appUser/modifyMobile", this::modifyMobile);
    routes.put("rest/appUser/modifyMailAddress", r -> setField(r, "mailAddress", "mailAddress"));
    routes.put("rest/appUser/modifyNameAndGender", r -> { user(r).addProperty("gender", Integer.parseInt(r.p("gender"))); return setField(r, "name", "name"); });
    routes.put("rest/appUser/modifyRealName_3_1_1", r -> setField(r, "realName", "realName"));
    routes.put("rest/appUser/cancelAccountCaptcha", r -> { JsonObject u = user(r); sendCode(sessions.get(r.jid), "cancel", s(u, "nationalityCode"), s(u, "mobile")); return 0; });
    routes.put("rest/appUser/cancelAccount", this::cancelAccount);
    routes.put("rest/appUser/modifyAvatar", this::modifyAvatar);
    routes.put("rest/appUser/avatar", r -> Optional.ofNullable(avatars.get(i(r.p("id"), 0))).orElseThrow(() -> new ApiError(404, 404, "头像不存在")));
    routes.put("rest/model/qrcode/scan", this::scan);
    // my data
    routes.put("rest/appUser/listContact", r -> lst(user(r), "contacts"));
    routes.put("rest/appUser/saveContact", r -> save(user(r), "contacts", r.json(), "name", "nationalityCode", "mobile"));
    routes.put("rest/appUser/deleteContact", r -> delete(r, "contacts", "contactId"));
    routes.put("rest/appUser/listAddress_3_0_0", r -> lst(user(r), "addresses"));
    routes.put("rest/appUser/saveAddress_3_0_0", r -> save(user(r), "addresses", r.json(), "recipient", "nationalityCode", "mobile", "address"));
    routes.put("rest/appUser/deleteAddress_3_0_0", r -> delete(r, "addresses", "addressId"));
    routes.put("rest/appUser/listInvoiceInfo", r -> { JsonObject u = user(r); JsonArray a = new JsonArray(); lst(u, "invoices").forEach(v -> a.add(invoice(u, v))); return a; });
    routes.put("rest/appUser/saveInvoiceInfo", this::saveInvoice);
    routes.put("rest/appUser/deleteInvoiceInfo", r -> delete(r, "invoices", "invoiceInfoId"));
    routes.put("rest/appUser/listPassenger", r -> lst(user(r), "passengers"));
    routes.put("rest/appUser/savePassenger", this::savePassenger);
    routes.put("rest/appUser/deletePassenger", r -> delete(r, "passengers", "passengerId"));
    routes.put("rest/appUser/ocrIdCard", r -> ocr(r, true));
    routes.put("rest/appUser/ocrPassport", r -> ocr(r, false));
    // charter
    routes.put("rest/airport/searchWord", this::searchAirports);
    routes.put("rest/airport/saveSearchLog", r -> { Sess s = sessions.get(r.jid); lists.computeIfAbsent("searchLog/" + (s == null ? 0 : s.uid), k -> new ArrayList<>()).add(o("keyword", r.p("keyword"), "airportId", r.p("airportId"))); return 0; });
    routes.put("rest/flight/search_2_0_1", this::searchFlights);
    routes.put("rest/flight/saveShare_2_0_2", r -> { JsonObject j = r.json(); j.addProperty("id", nextId++); shares.add(j); return i(j, "id"); });
    routes.put("rest/order/submit", this::submitOrder);
    for (String k : List.of("all", "waitPay", "waitFlight", "waitConfirm")) routes.put("rest/order/" + k + "/list", this::listOrders);
    routes.put("rest/order/*/get", r -> orderJson(order(r)));
    routes.put("rest/order/*/update", this::updateOrder);
    routes.put("rest/order/*/comment", this::commentOrder);
    routes.put("rest/order/*/cancel", this::cancelOrder);
    // push, version, articles
    routes.put("rest/push/saveDevice_3_1_0", r -> { user(r).addProperty("registrationId", r.p("registrationId")); return 0; });
    routes.put("rest/push/checkNew_3_1_0", r -> (int) lst(user(r), "messages").stream().filter(m -> !m.get("read").getAsBoolean()).count());
    routes.put("rest/push/search_3_1_0", this::messages);
    routes.put("rest/push/setRead_3_1_0", r -> { find(lst(user(r), "messages"), r.p("notificationId"), "消息").addProperty("read", true); return 0; });
    routes.put("rest/model/apk/newest/version", r -> { JsonObject v = version.deepCopy(); v.addProperty("appDownloadUrl", base + "/seo/download/voyaro-" + s(v, "versionName") + ".apk"); return v; });
    routes.put("rest/wx/article/getPage", this::articles);
    // campaigns
    routes.put("rest/campaign/list", r -> campaignList(user(r), false));
    routes.put("rest/campaign/couponList", r -> campaignList(user(r), true));
    routes.put("rest/campaign/invite/log_3_1_1", r -> { user(r).addProperty("inviteLogs", i(user(r), "inviteLogs") + 1); return 0; });
    routes.put("rest/campaign/*/isCodeUsed", r -> members.contains(campaign(r.arg).get("aid").getAsString() + "/" + uid(r)) ? "0" : "1");
    routes.put("rest/campaign/*/codeList", this::codeList);
    routes.put("rest/campaign/*/useCode", this::useCode);
    // shop
    routes.put("shop/rest/choices/goods/category", this::shopCategories);
    routes.put("shop/rest/choices/goods/get", r -> goodsJson(goods(r.p("goodId"))));
    routes.put("shop/rest/choices/goods/spec/get", this::specGet);
    routes.put("shop/rest/app/choices/order/confirm", this::shopConfirm);
    routes.put("shop/rest/order/list", r -> { int u = openId(r.p("openId")); JsonArray a = new JsonArray(); for (int k = shopOrders.size() - 1; k >= 0; k--) if (i(shopOrders.get(k), "userId") == u) a.add(shopOrders.get(k)); return a; });
    routes.put("shop/rest/order/id", r -> { JsonObject o = shopOrder(r.p("orderId"));
      if (i(o, "userId") != openId(r.p("openId"))) throw new ApiError(404, 404, "订单不存在"); return o; });
    routes.put("shop/rest/order/status/change", this::shopStatus);
    routes.put("shop/rest/app/alipay/order/notify", r -> { // also the app's paid notice of a charter order (IFPayOrderActivity sends its id)
      JsonObject c = orders.stream().filter(x -> s(x, "id").equals(r.p("orderId"))).findFirst().orElse(null);
      if (c != null) { if (i(c, "status") == 3) changeStatus(c, 2); return o("code", 0); }
      JsonObject o = shopOrder(r.p("orderId")); if (i(o, "orderStatus") == 1) o.addProperty("orderStatus", 2); return o("code", 0); });
    routes.put("shop/rest/address/save", this::shopAddress);
    // lion campaign
    routes.put("chain/log/open", r -> chainLog(r, "open"));
    routes.put("chain/log/share", r -> chainLog(r, "share"));
    routes.put("chain/loins/list", r -> { JsonArray a = new JsonArray(); lions.forEach(l -> a.add(lion(l))); return a; });
    routes.put("chain/lion/adopt", this::adopt);
    routes.put("chain/lion/campaign/state", this::lionState);
    routes.put("chain/lion/mine", r -> lion(lions.stream().filter(l -> Objects.equals(lionOwner.get(i(l, "id")), uid(r))).findFirst()
        .orElseThrow(() -> new ApiError(404, 404, "您还没有宠物狮"))));
  }

  // ---- account ----
  private Object login(Req r) {
    JsonObject j = r.json(), u = userBy(s(j, "nationalityCode"), s(j, "mobile"));
    if (u == null) throw fail(6);
    if (!Objects.equals(s(j, "password"), s(u, "password"))) throw fail(2);
    Sess s = new Sess();
    s.uid = i(u, "id");
    String jid = UUID.randomUUID().toString();
    sessions.put(jid, s);
    return o("code", 0, "jid", jid);
  }

  private Object sendCaptcha(Req r, String kind) {
    String area = area(r.p("nationalityCode")), mobile = need(r.p("mobile"), "手机号");
    boolean known = userBy(area, mobile) != null;
    if (kind.equals("register") && known) throw fail(1);
    if (kind.equals("reset") && !known) throw fail(6);
    Sess s = new Sess();
    sendCode(s, kind, area, mobile);
    String jid = UUID.randomUUID().toString();
    sessions.put(jid, s);
    return o("code", 0, "jid", jid);
  }

  private void sendCode(Sess s, String kind, String area, String mobile) {
    Long last = lastSend.get(kind + area + "/" + mobile);
    if (last != null && now() - last < 60_000) throw fail(12);
    lastSend.put(kind + area + "/" + mobile, now());
    s.kind = kind; s.area = area; s.mobile = mobile; s.sent = now(); s.ok = false;
    s.code = String.format("%06d", rnd.nextInt(1_000_000));
    sms.put(mobile, s.code);
    System.out.println("[stub] SMS +" + area + " " + mobile + ": " + s.code + " (" + kind + ")");
  }

  /** 0 ok, 3 wrong, 4 expired or never sent. */
  private int check(Sess s, String kind, String code) {
    if (s == null || s.code == null || !kind.equals(s.kind) || now() - s.sent > 300_000) return 4;
    if (!s.code.equals(code)) return 3;
    s.ok = true;
    return 0;
  }

  private Object setPassword(Req r, String kind) {
    Sess s = sessions.get(r.jid);
    if (s == null || !s.ok || !kind.equals(s.kind)) return 4;
    String pw = need(r.p("password"), "密码");
    JsonObject u = userBy(s.area, s.mobile);
    if (kind.equals("register")) {
      if (u != null) return 1;
      // A new account starts with a nickname made from its mobile, as the profile shows one.
      u = o("id", nextId++, "mobile", s.mobile, "nationalityCode", s.area, "gender", 1, "name", "用户" + s.mobile.substring(s.mobile.length() - 4));
      users.put(i(u, "id"), u);
    } else if (u == null) return 6;
    u.addProperty("password", pw);
    sessions.remove(r.jid);
    return 0;
  }

  private Object info(Req r) {
    JsonObject u = user(r), p = u.deepCopy();
    int id = i(u, "id");
    for (String k : List.of("password", "registrationId", "inviteLogs", "chainLogs")) p.remove(k);
    p.add("orderCount", counts(id));
    p.addProperty("isAgent", "0");
    p.addProperty("canQuote", "0");
    for (String k : List.of("contact", "passenger", "invoice", "address")) p.addProperty(k + "Count", lst(u, k + (k.endsWith("s") ? "es" : "s")).size());
    return p;
  }

  private Object modifyMobileCaptcha(Req r) {
    user(r);
    String area = area(r.p("nationalityCode")), mobile = need(r.p("mobile"), "手机号");
    if (userBy(area, mobile) != null) throw fail(1);
    sendCode(sessions.get(r.jid), "mobile", area, mobile);
    return 0;
  }

  private Object modifyMobile(Req r) {
    JsonObject u = user(r);
    Sess s = sessions.get(r.jid);
    String area = area(r.p("nationalityCode")), mobile = r.p("mobile");
    int c = !mobile.equals(s.mobile) || !area.equals(s.area) ? 4 : check(s, "mobile", r.p("captcha"));
    if (c != 0) throw fail(c);
    if (userBy(area, mobile) != null) throw fail(1);
    u.addProperty("mobile", mobile);
    u.addProperty("nationalityCode", area);
    s.code = null;
    return 0;
  }

  private Object cancelAccount(Req r) {
    JsonObject u = user(r);
    int c = check(sessions.get(r.jid), "cancel", r.p("captcha"));
    if (c != 0) throw fail(c);
    int id = i(u, "id");
    users.remove(id);
    sessions.values().removeIf(s -> s.uid == id);
    lists.keySet().removeIf(k -> k.startsWith(id + "/"));
    return 0;
  }

  private Object modifyAvatar(Req r) {
    JsonObject u = user(r);
    int id = nextId++;
    avatars.put(id, part(r, "avatar"));
    u.addProperty("avatarId", String.valueOf(id));
    return String.valueOf(id);
  }

  private Object scan(Req r) {
    int uid = uid(r);
    if (i(r.p("userId"), 0) != uid) throw new ApiError(403, 403, "用户不匹配");
    return o("type", webLogins.putIfAbsent(need(r.p("uuid"), "二维码"), uid) == null ? 1 : 2);
  }

  // ---- my data ----
  private Object save(JsonObject u, String kind, JsonObject j, String... keys) {
    List<JsonObject> l = lst(u, kind);
    String id = s(j, "id");
    JsonObject rec = id == null || id.isEmpty() ? null : find(l, id, "记录");
    if (rec == null) { rec = o("id", nextId++); l.add(rec); }
    for (String k : keys) rec.add(k, j.has(k) ? j.get(k) : JsonNull.INSTANCE);
    return i(rec, "id");
  }

  private Object saveInvoice(Req r) {
    JsonObject u = user(r), j = r.json();
    int addressId = i(j, "addressId");
    if (addressId > 0) find(lst(u, "addresses"), addressId, "地址");
    j.addProperty("addressId", addressId);
    need(s(j, "title"), "发票抬头");
    return save(u, "invoices", j, "title", "taxNumber", "addressId");
  }

  private JsonObject invoice(JsonObject u, JsonObject v) {
    JsonObject out = v.deepCopy();
    lst(u, "addresses").stream().filter(a -> i(a, "id") == i(v, "addressId")).findFirst()
        .ifPresent(a -> { for (String k : List.of("recipient", "nationalityCode", "mobile", "address")) out.add(k, a.get(k)); });
    return out;
  }

  private Object savePassenger(Req r) {
    JsonObject u = user(r), j = r.json();
    String family = need(s(j, "familyName"), "姓"), given = need(s(j, "givenName"), "名");
    int id = (Integer) save(u, "passengers", j, "familyName", "givenName", "nationalityId", "position", "isVisaValid");
    JsonObject p = find(lst(u, "passengers"), id, "乘客");
    p.addProperty("name", family + given);
    p.addProperty("gender", i(j, "gender") == 2 ? 2 : 1);
    p.addProperty("birthday", i(j, "birthday"));
    JsonArray docs = new JsonArray(), mobiles = new JsonArray();
    for (JsonElement e : arr(j, "docs")) { JsonObject d = e.getAsJsonObject();
      docs.add(o("id", ids(d), "documentType", i(d, "documentType"), "documentNo", s(d, "documentNo"), "documentExpiry", i(d, "documentExpiry"))); }
    for (JsonElement e : arr(j, "mobiles")) { JsonObject m = e.getAsJsonObject();
      mobiles.add(o("id", ids(m), "nationalityCode", s(m, "nationalityCode"), "mobile", s(m, "mobile"))); }
    p.add("docs", docs);
    p.add("mobiles", mobiles);
    return id;
  }

  private int ids(JsonObject j) { int id = i(j, "id"); return id > 0 ? id : nextId++; }

  /** 0 deleted, 1 in use by an order (or, for an address, an invoice title), 2 not found. */
  private Object delete(Req r, String kind, String param) {
    JsonObject u = user(r);
    int id = Integer.parseInt(r.p(param)), uid = i(u, "id");
    List<JsonObject> l = lst(u, kind);
    if (l.stream().noneMatch(x -> i(x, "id") == id)) return 2;
    boolean used = switch (kind) {
      case "contacts" -> mine(uid).anyMatch(o -> i(o, "contactId") == id);
      case "invoices" -> mine(uid).anyMatch(o -> i(o, "invoiceId") == id);
      case "addresses" -> lst(u, "invoices").stream().anyMatch(v -> i(v, "addressId") == id);
      default -> mine(uid).flatMap(o -> asList(arr(o, "routes")).stream()).flatMap(rt -> asList(arr(rt, "passengers")).stream())
          .anyMatch(p -> i(p, "passengerId") == id);
    };
    if (used) return 1;
    l.removeIf(x -> i(x, "id") == id);
    return 0;
  }

  /** Reads a document number from the uploaded photo's bytes (its checksum): an ID card or a passport number. */
  private Object ocr(Req r, boolean idCard) {
    CRC32 crc = new CRC32();
    crc.update(part(r, "file").bytes());
    long c = crc.getValue();
    String no;
    if (idCard) {
      String body = "110101" + (1950 + c % 50) + String.format("%02d%02d%03d", 1 + c / 50 % 12, 1 + c / 600 % 28, c / 16800 % 1000);
      int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
      int sum = 0;
      for (int k = 0; k < 17; k++) sum += (body.charAt(k) - '0') * w[k];
      no = body + "10X98765432".charAt(sum % 11);
    } else no = "E" + String.format("%09d", c % 1_000_000_000L);
    return o("documentNo", no, "documentExpiry", LocalDate.now().plusYears(5 + c % 5).format(YMD));
  }

  // ---- charter ----
  private Object searchAirports(Req r) {
    String k = Objects.toString(r.p("keyword"), "").trim().toLowerCase();
    JsonArray a = new JsonArray();
    for (JsonObject ap : airports)
      if ((s(ap, "iata") + "|" + s(ap, "cityName") + "|" + s(ap, "name")).toLowerCase().contains(k)) a.add(ap);
    return a;
  }

  private JsonObject airport(Object id) {
    return airports.stream().filter(a -> String.valueOf(id).equals(s(a, "id"))).findFirst().orElseThrow(() -> bad("机场不存在: " + id));
  }

  private JsonObject model(Object id) {
    return fleet.stream().filter(a -> String.valueOf(id).equals(s(a, "id"))).findFirst().orElseThrow(() -> bad("机型不存在: " + id));
  }

  /** One leg flown by a model: flight time from great-circle distance and speed (+20 min taxi, +60 min per stop); null if out of reach. */
  private JsonObject leg(JsonObject m, JsonObject from, JsonObject to, String date, String time, int given) {
    if (from == to) throw bad("出发和到达机场相同");
    double la1 = Math.toRadians(d(from, "lat")), la2 = Math.toRadians(d(to, "lat")), dl = Math.toRadians(d(to, "lon") - d(from, "lon"));
    double km = 6371 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2)));
    int range = i(m, "maxAirRange"), stops = (int) (km / range);
    if (stops > 1) return null;
    int minutes = given > 0 ? given : (int) Math.round(km / i(m, "speed") * 60) + 20 + 60 * stops;
    String[] dp = date.trim().split("[ ]")[0].split("[-.]"), tp = time.trim().split(":");
    LocalDateTime end = LocalDateTime.of(i(dp[0], 0), i(dp[1], 0), i(dp[2], 0), i(tp[0], 0), i(tp[1], 0)).plusMinutes(minutes);
    int rf = i(from, "region"), rt = i(to, "region");
    return o("flightTime", minutes, "stopOver", stops, "routeAirLineType", Math.max(rf, rt) == 1 ? 1 : rf == 4 || rt == 4 ? 4 : Math.max(rf, rt),
        "endDateStr", end.toLocalDate().toString(), "endTimeStr", end.format(HM));
  }

  private static long price(JsonObject m, int minutes) { return (long) Math.ceil(i(m, "referPrice") * minutes / 60.0 / 100) * 100; }

  private Object searchFlights(Req r) {
    JsonArray legs = arr(r.json(), "routes"), out = new JsonArray();
    if (legs.isEmpty()) throw bad("缺少行程");
    int pax = 0;
    for (JsonElement e : legs) pax = Math.max(pax, i(e.getAsJsonObject(), "passengerCnt"));
    for (JsonObject m : fleet) {
      if (i(m, "seatCnt") < pax) continue;
      JsonArray rs = new JsonArray();
      long total = 0;
      for (JsonElement e : legs) {
        JsonObject q = e.getAsJsonObject(), l = leg(m, airport(s(q, "originAirportId")), airport(s(q, "destinationAirportId")), s(q, "startDateStr"), s(q, "startTimeStr"), 0);
        if (l == null) { rs = null; break; }
        rs.add(l);
        total += price(m, i(l, "flightTime"));
      }
      if (rs != null) out.add(o("model", m, "referQuote", total, "routes", rs));
    }
    return out;
  }

  private Object submitOrder(Req r) {
    JsonObject u = user(r), j = r.json(), m = model(obj(j, "model").get("id").getAsString());
    int uid = i(u, "id"), contactId = i(obj(j, "contact"), "id");
    find(lst(u, "contacts"), contactId, "联系人");
    JsonArray routes = new JsonArray(), in = arr(j, "routes");
    if (in.isEmpty()) throw bad("缺少行程");
    long amount = 0;
    for (JsonElement e : in) {
      JsonObject q = e.getAsJsonObject(), from = airport(s(obj(q, "originAirport"), "id")), to = airport(s(obj(q, "destinationAirport"), "id"));
      JsonObject l = leg(m, from, to, s(q, "startDateStr"), s(q, "startTimeStr"), i(q, "flightTime"));
      if (l == null) throw bad("该机型航程不足");
      amount += price(m, i(l, "flightTime"));
      JsonObject rt = o("id", nextId++, "startDateStr", s(q, "startDateStr"), "startTimeStr", s(q, "startTimeStr"), "flightTime", i(l, "flightTime"),
          "routeAirlineType", i(l, "routeAirLineType"), "petCnt", i(q, "petCnt"), "seatCnt", i(q, "seatCnt"), "stopOver", q.has("stopOver") ? i(q, "stopOver") : i(l, "stopOver"),
          "endDateStr", s(l, "endDateStr"), "endTimeStr", s(l, "endTimeStr"), "originId", i(from, "id"), "destId", i(to, "id"));
      rt.add("passengers", passengers(u, arr(q, "passengers")));
      routes.add(rt);
    }
    JsonObject first = routes.get(0).getAsJsonObject(), last = routes.get(routes.size() - 1).getAsJsonObject();
    int type = routes.size() == 1 ? 1 : routes.size() == 2 && i(first, "originId") == i(last, "destId") && i(first, "destId") == i(last, "originId") ? 2 : 3;
    JsonObject o = o("id", nextId++, "number", nextOrderNo++, "userId", uid, "status", 1, "referQuote", j.has("referQuote") ? j.get("referQuote").getAsLong() : amount,
        "amount", amount, "orderTime", now(), "memo", s(j, "memo"), "routeType", type, "seatCnt", i(j, "seatCnt"), "modelId", i(m, "id"), "contactId", contactId, "routes", routes);
    orders.add(o);
    message(o);
    return i(o, "number");
  }

  private JsonArray passengers(JsonObject u, JsonArray in) {
    JsonArray out = new JsonArray();
    for (JsonElement e : in) {
      JsonObject p = e.getAsJsonObject();
      int id = i(p, "passengerId");
      if (id <= 0) continue;
      find(lst(u, "passengers"), id, "乘客");
      JsonElement c = p.get("chiefPassenger");
      out.add(o("passengerId", id, "chiefPassenger", c != null && c.isJsonPrimitive() && c.getAsJsonPrimitive().isBoolean() ? (c.getAsBoolean() ? 1 : 2) : i(p, "chiefPassenger")));
    }
    return out;
  }

  private JsonObject orderJson(JsonObject o) {
    JsonObject out = o.deepCopy(), m = model(i(o, "modelId")), u = users.get(i(o, "userId"));
    out.addProperty("number", String.valueOf(i(o, "number")));
    out.add("model", o("id", i(m, "id"), "name", s(m, "name"), "type", i(m, "type"), "seatCnt", i(m, "seatCnt")));
    if (i(o, "status") == 3) out.addProperty("remainPayDuration", Math.max(0, o.get("lastPayTime").getAsLong() - now()));
    out.addProperty("isEvent", 0);
    lst(u, "contacts").stream().filter(c -> i(c, "id") == i(o, "contactId")).findFirst().ifPresent(c -> out.add("contact", c));
    lst(u, "invoices").stream().filter(c -> i(c, "id") == i(o, "invoiceId")).findFirst().ifPresent(c -> out.add("invoiceInfo", invoice(u, c)));
    for (JsonElement e : arr(out, "routes")) {
      JsonObject rt = e.getAsJsonObject();
      rt.add("originAirport", airport(i(rt, "originId")));
      rt.add("destinationAirport", airport(i(rt, "destId")));
      JsonArray ps = new JsonArray();
      for (JsonElement pe : arr(rt, "passengers")) {
        JsonObject ref = pe.getAsJsonObject(), p = find(lst(u, "passengers"), i(ref, "passengerId"), "乘客").deepCopy();
        p.remove("id");
        p.add("passengerId", ref.get("passengerId"));
        p.add("chiefPassenger", ref.get("chiefPassenger"));
        ps.add(p);
      }
      rt.add("passengers", ps);
    }
    return out;
  }

  private Object listOrders(Req r) {
    int uid = uid(r), want = switch (r.path.split("/")[2]) { case "waitPay" -> 3; case "waitFlight" -> 2; case "waitConfirm" -> 1; default -> 0; };
    JsonArray a = new JsonArray();
    for (int k = orders.size() - 1; k >= 0; k--) {
      JsonObject o = orders.get(k);
      if (i(o, "userId") == uid && (want == 0 || i(o, "status") == want)) a.add(orderJson(o));
    }
    return o("count", counts(uid), "orders", a);
  }

  private JsonObject order(Req r) {
    int uid = uid(r);
    return mine(uid).filter(o -> String.valueOf(i(o, "number")).equals(r.arg)).findFirst().orElseThrow(() -> new ApiError(404, 404, "订单不存在"));
  }

  private Object updateOrder(Req r) {
    JsonObject o = order(r), j = r.json(), u = users.get(i(o, "userId"));
    if (i(o, "status") > 3) throw bad("订单当前状态不可修改");
    int contact = j.has("contact") ? i(find(lst(u, "contacts"), s(obj(j, "contact"), "id"), "联系人"), "id") : i(o, "contactId");
    int invoice = j.has("invoiceInfo") ? i(find(lst(u, "invoices"), s(obj(j, "invoiceInfo"), "id"), "发票"), "id") : i(o, "invoiceId");
    Map<JsonObject, JsonArray> ps = new HashMap<>();
    for (JsonElement e : arr(j, "routes")) {
      JsonObject q = e.getAsJsonObject();
      ps.put(q, passengers(u, arr(q, "passengers")));
      find(asList(arr(o, "routes")), s(q, "id"), "行程");
    }
    ps.forEach((q, p) -> { JsonObject rt = find(asList(arr(o, "routes")), s(q, "id"), "行程");
      if (q.has("petCnt")) rt.addProperty("petCnt", i(q, "petCnt"));
      if (q.has("passengers")) rt.add("passengers", p); });
    o.addProperty("memo", s(j, "memo"));
    o.addProperty("contactId", contact);
    o.addProperty("invoiceId", invoice);
    return 0;
  }

  private Object commentOrder(Req r) {
    JsonObject o = order(r), j = r.json();
    if (i(o, "status") != 6) throw bad("订单当前不可评价");
    o.addProperty("commentScore", i(j, "commentScore"));
    o.addProperty("comment", s(j, "comment"));
    changeStatus(o, 7);
    return 0;
  }

  private Object cancelOrder(Req r) {
    JsonObject o = order(r), j = r.json();
    int st = i(o, "status");
    if (st != 1 && st != 2 && st != 3) throw bad("订单当前不可取消");
    o.addProperty("cancelReason", i(j, "cancelReason"));
    o.addProperty("cancelMemo", s(j, "cancelMemo"));
    changeStatus(o, st == 2 ? 4 : 8);
    return 0;
  }

  private void changeStatus(JsonObject o, int status) {
    if (status < 1 || status > 8) throw new IllegalArgumentException("status " + status);
    if (i(o, "status") == 1 && status != 1) o.addProperty("confirmTime", now());
    if (status == 3) o.addProperty("lastPayTime", now() + 2 * 3600_000L);
    o.addProperty("status", status);
    message(o);
  }

  private void message(JsonObject o) {
    int st = i(o, "status");
    lst(users.get(i(o, "userId")), "messages").add(o("id", nextId++, "type", st == 6 ? 7 : 2, "title", "订单" + STATUS[st], "content",
        "您的订单" + i(o, "number") + "状态已更新为：" + STATUS[st], "actionType", 1, "orderNumber", String.valueOf(i(o, "number")),
        "isSellOut", 0, "pushTime", now(), "read", false));
  }

  private JsonObject counts(int uid) {
    return o("waitPayCnt", mine(uid).filter(o -> i(o, "status") == 3).count(), "waitFlightCnt", mine(uid).filter(o -> i(o, "status") == 2).count(),
        "waitConfirmCnt", mine(uid).filter(o -> i(o, "status") == 1).count());
  }

  private java.util.stream.Stream<JsonObject> mine(int uid) { return orders.stream().filter(o -> i(o, "userId") == uid); }

  // ---- push, articles, pages ----
  /** Newest first; listing marks them read (the unread count is what is new since the last look). */
  private Object messages(Req r) {
    List<JsonObject> l = lst(user(r), "messages");
    JsonArray a = new JsonArray();
    for (int k = l.size() - 1; k >= 0; k--) { a.add(l.get(k).deepCopy()); l.get(k).addProperty("read", true); }
    return a;
  }

  private Object articles(Req r) {
    int no = i(r.p("pageNo"), 0), size = Math.max(1, i(r.p("pageSize"), 20));
    JsonArray a = new JsonArray();
    articles.stream().skip((long) no * size).limit(size).forEach(a::add);
    return o("elementList", a);
  }

  private Object page(Req r) {
    String title = r.path, body = "";
    if (r.path.endsWith("member/my")) body = "<p><a href=\"#\" data-call='{\"method\":\"coupon\",\"value\":\"my\"}' onclick=\"android.callAndroid(this.dataset.call)\">我的优惠券</a></p>"
        + "<p><a href=\"#\" data-call='{\"method\":\"invite\",\"value\":\"my\"}' onclick=\"android.callAndroid(this.dataset.call)\">邀请好友</a></p>";
    if (r.path.equals("share/flight")) {
      JsonObject sh = find(shares, r.p("shareId"), "分享"), m = model(s(obj(sh, "model"), "id"));
      title = s(m, "name") + " 包机报价 ¥" + s(sh, "referQuote");
      for (JsonElement e : arr(sh, "routes")) { JsonObject q = e.getAsJsonObject();
        body += "<p>" + s(airport(s(q, "originAirportId")), "cityName") + " → " + s(airport(s(q, "destinationAirportId")), "cityName") + " " + s(q, "startDateStr") + " " + s(q, "startTimeStr") + "</p>"; }
    }
    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    return new Raw("text/html; charset=utf-8", html.getBytes(UTF_8));
  }

  // ---- campaigns ----
  private JsonObject campaign(String aid) {
    return campaigns.stream().filter(c -> aid.equals(s(c, "aid"))).findFirst().orElseThrow(() -> new ApiError(404, 404, "活动不存在"));
  }

  private static boolean expired(JsonObject c) { return LocalDate.now().isAfter(LocalDate.parse(s(c, "endDate"), YMD)); }

  private Object campaignList(JsonObject u, boolean coupons) {
    JsonArray a = new JsonArray();
    if (coupons) lst(u, "coupons").forEach(c -> { JsonObject x = c.deepCopy(); x.addProperty("isExpired", expired(c)); a.add(x); });
    else for (JsonObject c : campaigns) { JsonObject x = c.deepCopy(); x.addProperty("id", s(c, "aid"));
      x.addProperty("isExpired", expired(c)); a.add(x); } // the app disables used rows, so a member must still reach the code list
    return a;
  }

  private List<JsonObject> myCodes(int uid, String aid) {
    List<JsonObject> l = new ArrayList<>();
    codes.stream().filter(c -> i(c, "appUserId") == uid && aid.equals(s(c, "gid"))).forEach(l::add);
    while (l.size() < 3) {
      String code = null;
      while (code == null || taken(code)) code = Long.toString(100_000_000L + rnd.nextInt(1_000_000_000), 36).toUpperCase().substring(0, 6);
      JsonObject c = o("gid", aid, "code", code, "appUserId", uid);
      codes.add(c);
      l.add(c);
    }
    return l;
  }

  private boolean taken(String code) { return codes.stream().anyMatch(c -> code.equals(s(c, "code"))); }

  private Object codeList(Req r) {
    int uid = uid(r);
    JsonObject c = campaign(r.arg);
    if (!members.contains(r.arg + "/" + uid)) throw bad("请先使用好友的邀请码参加活动");
    JsonArray a = new JsonArray();
    for (JsonObject x : myCodes(uid, r.arg)) { a.add(o("gid", s(x, "gid"), "code", s(x, "code"), "appUserId", x.get("usedBy"), "isExpired", expired(c))); } // appUserId: who used it
    return a;
  }

  private Object useCode(Req r) {
    JsonObject u = user(r), c = campaign(r.arg);
    int uid = i(u, "id");
    String code = Objects.toString(s(r.json(), "code"), "").trim().toUpperCase();
    JsonObject x = codes.stream().filter(k -> code.equals(s(k, "code")) && r.arg.equals(s(k, "gid"))).findFirst().orElseThrow(() -> bad("邀请码无效"));
    if (expired(c)) throw bad("活动已结束");
    if (i(x, "appUserId") == uid) throw bad("不能使用自己的邀请码");
    if (x.has("usedBy")) throw bad("邀请码已被使用");
    if (!members.add(r.arg + "/" + uid)) throw bad("您已参加过该活动");
    x.addProperty("usedBy", uid);
    for (int who : new int[]{uid, i(x, "appUserId")}) {
      JsonObject cp = c.deepCopy();
      cp.addProperty("id", nextId++);
      cp.addProperty("isUsed", false);
      if (users.containsKey(who)) lst(users.get(who), "coupons").add(cp);
    }
    return 0;
  }

  // ---- shop (openId = user id) ----
  private int openId(String id) {
    if (!users.containsKey(i(id, 0))) throw bad("用户不存在");
    return i(id, 0);
  }

  private Object shopCategories(Req r) {
    JsonArray a = new JsonArray();
    for (JsonObject c : categories) {
      JsonArray l = new JsonArray();
      for (JsonElement g : arr(c, "goods")) { JsonObject x = goodsJson(g.getAsJsonObject());
        l.add(o("id", s(x, "id"), "name", s(x, "name"), "price", s(x, "price"), "min", x.get("min"), "wideImg", s(x, "wideImg"))); }
      a.add(o("id", s(c, "id"), "name", s(c, "name"), "list", l));
    }
    return a;
  }

  private JsonObject goods(String id) {
    return categories.stream().flatMap(c -> asList(arr(c, "goods")).stream()).filter(g -> s(g, "id").equals(id)).findFirst().orElseThrow(() -> new ApiError(404, 404, "商品不存在"));
  }

  private JsonObject goodsJson(JsonObject g) {
    JsonObject x = g.deepCopy();
    x.remove("skus");
    List<JsonObject> skus = asList(arr(g, "skus"));
    Set<String> prices = new TreeSet<>();
    skus.forEach(k -> prices.add(s(k, "price")));
    x.addProperty("price", skus.stream().map(k -> new BigDecimal(s(k, "price"))).min(Comparator.naturalOrder()).orElseThrow().toPlainString());
    x.addProperty("min", prices.size() > 1);
    x.addProperty("inventoryQuantity", skus.stream().mapToInt(k -> i(k, "stock")).sum());
    x.addProperty("isDingjin", false);
    return x;
  }

  private Object specGet(Req r) {
    JsonObject j = r.json(), g = goods(s(j, "goodId"));
    Set<String> want = new TreeSet<>();
    arr(j, "specs").forEach(e -> want.add(e.getAsString()));
    for (JsonObject k : asList(arr(g, "skus"))) {
      Set<String> have = new TreeSet<>();
      arr(k, "details").forEach(e -> have.add(e.getAsString()));
      if (have.equals(want)) return o("id", s(k, "id"), "price", s(k, "price"), "topImg", s(g, "wideImg"), "inventoryQuantity", i(k, "stock"));
    }
    throw new ApiError(404, 404, "规格不存在");
  }

  private Object shopConfirm(Req r) {
    JsonObject j = r.json(), u = users.get(openId(s(j, "openId")));
    boolean make = j.has("makeOrder") && j.get("makeOrder").getAsBoolean();
    BigDecimal product = BigDecimal.ZERO;
    JsonArray specs = new JsonArray(), goodList = new JsonArray();
    String problem = null;
    int total = 0;
    List<Object[]> take = new ArrayList<>();
    for (JsonElement e : arr(j, "specs")) {
      JsonObject q = e.getAsJsonObject();
      String specId = s(q, "specId");
      int num = i(q, "buyNum");
      if (num <= 0) throw bad("购买数量错误");
      JsonObject g = categories.stream().flatMap(c -> asList(arr(c, "goods")).stream())
          .filter(x -> asList(arr(x, "skus")).stream().anyMatch(k -> s(k, "id").equals(specId))).findFirst().orElseThrow(() -> bad("规格不存在: " + specId));
      JsonObject k = find(asList(arr(g, "skus")), specId, "规格");
      List<String> names = new ArrayList<>();
      for (JsonElement d : arr(k, "details")) for (JsonObject grp : asList(arr(g, "specDetails")))
        for (JsonObject det : asList(arr(grp, "details"))) if (s(det, "id").equals(d.getAsString())) names.add(s(det, "name"));
      if (i(k, "stock") < num) problem = s(g, "name") + " 库存不足";
      product = product.add(new BigDecimal(s(k, "price")).multiply(BigDecimal.valueOf(num)));
      total += num;
      take.add(new Object[]{k, num});
      specs.add(o("id", specId, "specTopImgUrl", s(g, "wideImg"), "goodName", s(g, "name"), "price", s(k, "price"), "specDesc", String.join(" ", names), "buyNum", num));
      goodList.add(o("bgImg", s(g, "wideImg"), "id", specId, "name", s(g, "name"), "price", s(k, "price"), "specs", String.join(" ", names), "num", num));
    }
    if (specs.isEmpty()) throw bad("请选择商品");
    BigDecimal freight = product.compareTo(BigDecimal.valueOf(99)) >= 0 ? BigDecimal.ZERO : BigDecimal.TEN;
    String sum = product.add(freight).setScale(2).toPlainString();
    List<JsonObject> addr = lst(u, "shopAddresses");
    JsonObject address = addr.isEmpty() ? null : addr.get(addr.size() - 1);
    JsonObject res = o("orderAddressVo", address, "exceptionMsg", problem, "productPrice", product.setScale(2).toPlainString(), "freightPrice", freight.setScale(2).toPlainString(),
        "sumPrice", sum, "sumGiftCardValue", "0.00", "sumCouponValue", "0.00", "specs", specs);
    if (!make) return res;
    if (problem != null) throw bad(problem);
    if (address == null) throw bad("请填写收货地址");
    for (Object[] t : take) ((JsonObject) t[0]).addProperty("stock", i((JsonObject) t[0], "stock") - (Integer) t[1]);
    int id = nextId++;
    long t = now() / 1000; // the app reads a shop order's createTime in seconds
    String no = LocalDate.now().format(YMD) + id;
    shopOrders.add(o("id", String.valueOf(id), "userId", i(u, "id"), "createTime", t, "createTimeStr", LocalDateTime.now().format(DT), "orderNo", no,
        "orderStatus", 1, "orderType", 1, "payStatus", j.has("applyOfflinePay") && j.get("applyOfflinePay").getAsBoolean() ? 8 : 1, "payPrice", sum,
        "productMoney", product.setScale(2).toPlainString(), "freight", freight.setScale(2).toPlainString(), "totalNum", total,
        "leaveMessage", s(j, "leaveMessage"), "orderAddressVo", address, "goodList", goodList));
    res.addProperty("orderId", String.valueOf(id));
    res.addProperty("orderNo", no);
    return res;
  }

  private JsonObject shopOrder(String id) {
    return shopOrders.stream().filter(o -> s(o, "id").equals(id)).findFirst().orElseThrow(() -> new ApiError(404, 404, "订单不存在"));
  }

  /** The app asks for 4 (received: needs 2 or 3) or 5 (cancel: needs 1, restores stock); payStatus is recorded as sent. */
  private Object shopStatus(Req r) {
    JsonObject o = shopOrder(r.p("orderId"));
    int cur = i(o, "orderStatus"), to = i(r.p("orderStatus"), cur);
    if (to != cur) {
      if (to == 5 && cur != 1 || to == 4 && cur != 2 && cur != 3 || to < 1 || to > 5) throw bad("订单当前状态不可变更");
      if (to == 5) for (JsonElement e : arr(o, "goodList")) { JsonObject gl = e.getAsJsonObject();
        for (JsonObject c : categories) for (JsonObject g : asList(arr(c, "goods"))) for (JsonObject k : asList(arr(g, "skus")))
          if (s(k, "id").equals(s(gl, "id"))) k.addProperty("stock", i(k, "stock") + i(gl, "num")); }
      o.addProperty("orderStatus", to);
    }
    if (r.p("payStatus") != null) o.addProperty("payStatus", i(r.p("payStatus"), 1));
    return o("code", 0);
  }

  private Object shopAddress(Req r) {
    JsonObject j = r.json(), u = users.get(openId(s(j, "openId")));
    need(s(j, "receiverName"), "收货人");
    need(s(j, "contactPhone"), "联系电话");
    JsonObject a = o("id", String.valueOf(nextId++));
    for (String k : List.of("receiverName", "contactPhone", "provinceName", "cityName", "countryName", "detailInfo")) a.add(k, j.has(k) ? j.get(k) : JsonNull.INSTANCE);
    lst(u, "shopAddresses").add(a);
    return o("id", s(a, "id"));
  }

  // ---- lion campaign ----
  private Object chainLog(Req r, String what) {
    JsonObject u = users.get(i(r.p("userId"), 0));
    if (u == null) throw bad("用户不存在");
    u.addProperty("chainLogs", i(u, "chainLogs") + 1);
    return o("code", 0, "log", what);
  }

  private JsonObject lion(JsonObject l) {
    JsonObject x = l.deepCopy();
    Integer owner = lionOwner.get(i(l, "id"));
    x.addProperty("canAdopt", owner == null && now() >= lionOpens && now() <= lionCloses);
    if (owner != null && users.containsKey(owner)) {
      JsonObject u = users.get(owner);
      x.addProperty("ownerName", Objects.toString(s(u, "name"), s(u, "mobile")));
      x.addProperty("address", "0x" + UUID.nameUUIDFromBytes((owner + "/" + i(l, "id")).getBytes(UTF_8)).toString().replace("-", ""));
      x.addProperty("birthday", adoptedAt.get(i(l, "id")) / 1000);
    }
    return x;
  }

  private Object adopt(Req r) {
    int uid = uid(r), id = i(r.p("loinId"), 0);
    JsonObject l = lions.stream().filter(x -> i(x, "id") == id).findFirst().orElseThrow(() -> new ApiError(404, 404, "宠物狮不存在"));
    if (now() < lionOpens) return o("status", 0);
    if (now() > lionCloses) return o("status", 2);
    if (lionOwner.containsValue(uid)) throw bad("您已领养过宠物狮");
    if (lionOwner.containsKey(id)) throw bad("该宠物狮已被领养");
    lionOwner.put(id, uid);
    adoptedAt.put(id, now());
    return o("status", 1, "id", i(l, "id"));
  }

  /** -1 owns a lion, 0 not open yet, 1 can claim, 2 window closed, 3 none left. */
  private Object lionState(Req r) {
    Sess s = sessions.get(r.jid);
    int st = s != null && s.uid > 0 && lionOwner.containsValue(s.uid) ? -1 : now() < lionOpens ? 0 : now() > lionCloses ? 2 : lionOwner.size() >= lions.size() ? 3 : 1;
    return o("status", st, "deadline", Instant.ofEpochMilli(lionCloses).atZone(ZoneId.systemDefault()).format(DT));
  }

  // ---- data ----
  private void load() {
    airports = asList(read("airports.json").getAsJsonArray());
    fleet = asList(read("fleet.json").getAsJsonArray());
    fleet.forEach(m -> { m.addProperty("maxFlightTime", i(m, "maxAirRange") * 60 / i(m, "speed")); m.addProperty("picCnt", arr(m, "picUrls").size()); });
    articles = asList(read("articles.json").getAsJsonArray());
    categories = asList(read("shop.json").getAsJsonArray());
    JsonObject seed = read("seed.json").getAsJsonObject(), demo = obj(seed, "demo"), u = obj(demo, "user");
    version = obj(seed, "version");
    campaigns = asList(arr(seed, "campaigns"));
    lions = asList(arr(seed, "lions"));
    lionOpens = LocalDateTime.parse(s(seed, "lionOpens"), DT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    lionCloses = LocalDateTime.parse(s(seed, "lionCloses"), DT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    users.put(i(u, "id"), u);
    for (String k : List.of("contacts", "addresses", "invoices", "passengers")) lst(u, k).addAll(asList(arr(demo, k)));
    campaigns.forEach(c -> members.add(s(c, "aid") + "/" + i(u, "id")));
  }

  private JsonElement read(String name) {
    try (InputStream in = StubServer.class.getResourceAsStream(name)) {
      return abs(JsonParser.parseString(new String(in.readAllBytes(), UTF_8)));
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  /** Seed strings starting "@/" point at this server. */
  private JsonElement abs(JsonElement e) {
    if (e.isJsonArray()) { JsonArray a = new JsonArray(); e.getAsJsonArray().forEach(x -> a.add(abs(x))); return a; }
    if (e.isJsonObject()) { JsonObject o = new JsonObject(); e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), abs(x.getValue()))); return o; }
    return e.isJsonPrimitive() && e.getAsString().startsWith("@/") ? new JsonPrimitive(base + e.getAsString().substring(1)) : e;
  }

  // ---- helpers ----
  private JsonObject user(Req r) {
    Sess s = r.jid == null ? null : sessions.get(r.jid);
    if (s == null || s.uid == 0 || !users.containsKey(s.uid)) throw new ApiError(401, 401, "登录过期，请重新登录");
    return users.get(s.uid);
  }

  private int uid(Req r) { return i(user(r), "id"); }

  private JsonObject userBy(String area, String mobile) {
    return users.values().stream().filter(u -> Objects.equals(mobile, s(u, "mobile")) && area(area).equals(s(u, "nationalityCode"))).findFirst().orElse(null);
  }

  private Object setField(Req r, String key, String param) { user(r).addProperty(key, need(r.p(param), key)); return 0; }

  private List<JsonObject> lst(JsonObject u, String kind) { return lists.computeIfAbsent(i(u, "id") + "/" + kind, k -> new ArrayList<>()); }

  private static JsonObject find(List<JsonObject> l, Object id, String what) {
    return l.stream().filter(x -> String.valueOf(id).equals(s(x, "id"))).findFirst().orElseThrow(() -> new ApiError(404, 404, what + "不存在"));
  }

  private static Raw part(Req r, String name) {
    Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.ctype);
    if (b.find()) for (String p : new String(r.raw, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
      int he = p.indexOf("\r\n\r\n");
      if (he < 0 || !p.substring(0, he).contains("name=\"" + name + "\"")) continue;
      Matcher t = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(p.substring(0, he));
      String body = p.substring(he + 4);
      if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
      return new Raw(t.find() ? t.group(1) : "application/octet-stream", body.getBytes(ISO_8859_1));
    }
    throw bad("缺少文件: " + name);
  }

  /** A small solid-colour PNG for seed image URLs. */
  static byte[] png(int rgb) throws IOException {
    int w = 48;
    ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
    for (int y = 0; y < w; y++) { raw.write(0); for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); } }
    try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
    DataOutputStream d = new DataOutputStream(out);
    d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
    chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
    chunk(d, "IDAT", z.toByteArray());
    chunk(d, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
    CRC32 c = new CRC32();
    c.update(type.getBytes(US_ASCII));
    c.update(b);
    d.writeInt(b.length);
    d.write(type.getBytes(US_ASCII));
    d.write(b);
    d.writeInt((int) c.getValue());
  }

  static JsonObject o(Object... kv) {
    JsonObject j = new JsonObject();
    for (int k = 0; k < kv.length; k += 2) {
      Object v = kv[k + 1];
      if (v == null) continue;
      j.add((String) kv[k], v instanceof JsonElement e ? e : GSON.toJsonTree(v));
    }
    return j;
  }

  static String s(JsonObject j, String k) {
    JsonElement e = j == null ? null : j.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static int i(JsonObject j, String k) { return i(s(j, k), 0); }

  static int i(String v, int def) { return v == null || v.isBlank() ? def : (int) Double.parseDouble(v.trim()); }

  static double d(JsonObject j, String k) { return j.get(k).getAsDouble(); }

  static JsonObject obj(JsonObject j, String k) { JsonElement e = j.get(k); if (e == null || !e.isJsonObject()) throw bad("缺少 " + k); return e.getAsJsonObject(); }

  static JsonArray arr(JsonObject j, String k) { JsonElement e = j.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }

  static List<JsonObject> asList(JsonArray a) { List<JsonObject> l = new ArrayList<>(); a.forEach(e -> l.add(e.getAsJsonObject())); return l; }

  static String area(String a) { return Objects.toString(a, "86").replace("+", "").trim(); }

  static String need(String v, String what) { if (v == null || v.isBlank()) throw bad("请填写" + what); return v; }

  static ApiError fail(int code) { return new ApiError(400, code, MSG[code]); }

  static ApiError bad(String m) { return new ApiError(400, 400, m); }

  static long now() { return System.currentTimeMillis(); }
}
