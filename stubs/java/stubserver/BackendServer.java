// Replacement for the app's backend (UrlConfig server, server_picture, WXPath, CheckVersionUrl, ChatPictureUrl), answering from stubs/backend-data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * All three ports answer every path: /merchants/* (API), /appinfo/*, /hwimg/* (uploads, served back), /img/* (pictures
 * of the data), /wx/* (pages). A call that sends a token needs one from user/login: unknown gives code 1021,
 * older than a day 1014 (mall/tlogin renews it). Password reset codes go to the "backend" logger.
 */
public class BackendServer {
	static final Logger LOG = Logger.getLogger("backend");
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String PIC = "http://app.example:8090/", WX = "http://app.example/wx/";
	static final Set<Long> PAID = nums("2,3,4,5,19,21,22,23"), DONE = nums("4,5,19"), SENDABLE = nums("2,15"),
			CANCELABLE = nums("1,2,3,15,20,21,22,23,28"), UNPAID = nums("1,20,28");
	static final Map<String, Set<Long>> LIST_STATUS = new HashMap<>();
	static final Map<Long, String> NAMES = new HashMap<>();

	static {
		for (String s : "1=1,28;2=2,15;3=3,23;20=20,21,22;4=4,5,19;5=9,10,11,12,13,14,16,17,24,25,26,27,41;8=6,7,8,37,38,39,40".split(";"))
			LIST_STATUS.put(s.split("=")[0], nums(s.split("=")[1]));
		for (String s : "1未支付,2待发货,3已发货,4已收货,5已完成,6退货中,7退货中,8退款中,9已关闭,12已关闭,14已关闭,15待发货,19已收货,20待提货,21待提货,22已出库,23已出库,28未支付".split(","))
			NAMES.put(Long.parseLong(s.replaceAll("\\D", "")), s.replaceAll("\\d", ""));
	}

	/** A JSON object of the data file or of a reply. */
	@SuppressWarnings("serial")
	static class J extends LinkedHashMap<String, Object> {
		J p(String k, Object v) {
			put(k, v);
			return this;
		}

		String s(String k) {
			Object v = get(k);
			return v == null ? "" : String.valueOf(v);
		}

		long n(String k) {
			Object v = get(k);
			return v instanceof Number ? ((Number) v).longValue() : s(k).isEmpty() ? 0 : Long.parseLong(s(k));
		}

		@SuppressWarnings("unchecked")
		<T> List<T> l(String k) {
			return (List<T>) get(k);
		}

		LocalDateTime t(String k) {
			return (LocalDateTime) get(k);
		}
	}

	static class Err extends RuntimeException {
		final int code;

		Err(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class Q {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		String host;
		J emp;

		String g(String k) {
			return p.containsKey(k) ? p.get(k).trim() : "";
		}

		int i(String k, int def) {
			return g(k).matches("-?\\d+") ? Integer.parseInt(g(k)) : def;
		}
	}

	static class Bin {
		final String type;
		final byte[] b;

		Bin(String type, byte[] b) {
			this.type = type;
			this.b = b;
		}
	}

	private static BackendServer instance;
	final J d;
	final LocalDate day0 = LocalDate.now();
	final Map<String, J> sessions = new HashMap<>(), codes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<String, Function<Q, J>> api = new HashMap<>();
	final Random random = new Random();

	static synchronized void start() throws IOException {
		if (instance != null) return;
		String path = System.getProperty("backend.data", "stubs/backend-data.json");
		try (InputStream in = new FileInputStream(path)) {
			instance = new BackendServer((J) conv(GSON.fromJson(new InputStreamReader(in, UTF_8), Map.class)));
		}
		for (int port : new int[]{8080, 8090, 80}) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				s.createContext("/", instance::handle);
				s.start();
			} catch (BindException e) {
				LOG.warning("port " + port + " is in use: the server already there answers");
			}
		}
		LOG.info("backend on 127.0.0.1:8080, 8090, 80 from " + path);
	}

	BackendServer(J data) {
		d = data;
		LocalDateTime morning = day0.atTime(8, 0);
		int i = 0;
		for (J o : list("orders")) {
			o.p("_t", morning.minusDays(o.n("daysAgo")).plusMinutes(i++ * 53 % 600));
			o.p("_store", goods(String.valueOf(o.<List<Object>>l("goods").get(0).get(0))).s("store"));
			if (!nums("1,2,15,28").contains(o.n("status")) && o.n("freight") == 1) o.p("_sent", o.t("_t").plusHours(1));
			if (DONE.contains(o.n("status"))) o.p("_done", o.t("_t").plusHours(3));
		}
		for (J m : list("members"))
			m.p("_t", morning.plusHours(1).minusDays(m.n("daysAgo")));
		for (J s : list("sessions"))
			sessions.put(s.s("token"), s.p("_t", System.currentTimeMillis() - s.n("hoursAgo") * 3600000));
		routes();
	}

	static Object conv(Object o) {
		if (o instanceof Map) {
			J m = new J();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				m.put((String) e.getKey(), conv(e.getValue()));
			return m;
		}
		if (!(o instanceof List)) return o;
		List<Object> r = new ArrayList<>();
		for (Object x : (List<?>) o)
			r.add(conv(x));
		return r;
	}

	static Set<Long> nums(String csv) {
		Set<Long> r = new HashSet<>();
		for (String s : csv.split(","))
			if (s.trim().matches("\\d+")) r.add(Long.parseLong(s.trim()));
		return r;
	}

	static J j(Object... kv) {
		J m = new J();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A successful reply: the envelope and the given pairs (a "msg" pair sets both msg and message). */
	static J ok(Object... kv) {
		J r = j("success", true, "code", 200, "msg", "操作成功");
		r.putAll(j(kv));
		return r.p("message", r.get("msg"));
	}

	static void chk(boolean ok, String msg) {
		if (!ok) throw new Err(1, msg);
	}

	List<J> list(String k) {
		return d.l(k);
	}

	J find(String k, String key, String val) {
		for (J x : list(k))
			if (x.s(key).equals(val)) return x;
		return null;
	}

	J need(String k, String key, String val, String what) {
		J x = find(k, key, val);
		if (x == null) throw new Err(404, what + "不存在");
		return x;
	}

	J goods(String id) {
		return find("goods", "id", id);
	}

	J store(String id) {
		J s = find("stores", "id", id);
		s = s != null ? s : find("stores", "storeCode", id);
		if (s == null) throw new Err(404, "门店不存在");
		return s;
	}

	J member(String id) {
		return need("members", "userId", id, "会员");
	}

	J emp(String id) {
		return need("employees", "userid", id, "员工");
	}

	J merchant() {
		return (J) d.get("merchant");
	}

	static String pic(String name) {
		return name.startsWith("http") ? name : PIC + "img/" + name + ".png";
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	void handle(HttpExchange x) throws IOException {
		Object r;
		int status = 200;
		String path = x.getRequestURI().getPath();
		try {
			Q q = parse(x);
			synchronized (this) {
				r = answer(q, path);
			}
		} catch (Err e) {
			status = e.getMessage().startsWith("not found") || e.code == 404 && path.startsWith("/wx/") ? 404 : 200;
			r = path.startsWith("/wx/") ? html("提示", "<p>" + esc(e.getMessage()) + "</p>") : j("success", false, "code", e.code, "msg", e.getMessage(), "message", e.getMessage());
		} catch (RuntimeException e) {
			status = 500;
			r = j("success", false, "code", 500, "msg", String.valueOf(e));
			LOG.warning(x.getRequestURI() + ": " + e);
		}
		Bin b = r instanceof Bin ? (Bin) r : new Bin("application/json;charset=UTF-8", GSON.toJson(r).getBytes(UTF_8));
		x.getResponseHeaders().set("Content-Type", b.type);
		x.sendResponseHeaders(status, b.b.length == 0 ? -1 : b.b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b.b);
		}
	}

	Q parse(HttpExchange x) throws IOException {
		Q q = new Q();
		q.host = x.getRequestHeaders().getFirst("Host");
		form(q, x.getRequestURI().getRawQuery());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = x.getRequestBody().read(buf)) != -1; )
			out.write(buf, 0, n);
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) multipart(q, out.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else form(q, out.toString("UTF-8"));
		return q;
	}

	static void form(Q q, String s) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			q.p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	static void multipart(Q q, byte[] body, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(ISO_8859_1);
		Pattern name = Pattern.compile("(?:^|[; ])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		for (int i = indexOf(body, sep, 0), head, next; i >= 0; i = next) {
			head = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), i);
			next = head < 0 ? -1 : indexOf(body, sep, head);
			if (next < 0) break;
			String h = new String(body, i + sep.length, head - i - sep.length, UTF_8);
			byte[] v = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher n = name.matcher(h), f = file.matcher(h);
			if (!n.find()) continue;
			q.p.put(n.group(1), f.find() ? f.group(1) : new String(v, UTF_8));
			if (f.find(0)) q.files.put(n.group(1), v);
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int k = 0; k < b.length; k++)
				if (a[i + k] != b[k]) continue outer;
			return i;
		}
		return -1;
	}

	Object answer(Q q, String path) throws IOException {
		String name = path.replaceFirst("^/merchants/", "");
		if (api.containsKey(name)) {
			if (q.p.containsKey("token") && !name.equals("mall/tlogin")) q.emp = session(q.g("token"));
			return api.get(name).apply(q);
		}
		J app = (J) d.get("app");
		if (path.equals("/appinfo/app"))
			return ok("obj", j("id", app.s("id"), "appcode", app.s("appcode"), "appEdition", app.s("appEdition"), "appUpdateDescription", app.s("appUpdateDescription"),
					"appDownAddress", "http://app.example:8080/appinfo/download/ydvipys-" + app.s("appEdition") + ".apk"));
		if (path.startsWith("/appinfo/download/")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				z.putNextEntry(new ZipEntry("assets/version.txt"));
				z.write((app.s("appEdition") + "\n").getBytes(UTF_8));
			}
			return new Bin("application/vnd.android.package-archive", out.toByteArray());
		}
		if (path.equals("/hwimg/store/img")) return upload(q);
		String file = path.replaceFirst("^/hwimg/(file|120)/", "");
		if (!file.equals(path) && uploads.containsKey(file))
			return path.startsWith("/hwimg/120/") ? scale(uploads.get(file)) : new Bin(file.matches(".*\\.(png|jpe?g|gif)$") ? "image/" + file.replaceAll(".*\\.", "").replace("jpg", "jpeg") : "application/octet-stream", uploads.get(file));
		if (path.startsWith("/img/qr-")) return png(qr(path.replaceAll("^/img/qr-[a-z]+-|\\.png$", "")));
		if (path.startsWith("/img/")) return png(picture(path.substring(5)));
		if (path.startsWith("/wx/")) return page(q, path.substring(4));
		throw new Err(404, "not found: " + path);
	}

	J session(String token) {
		J s = sessions.get(token);
		if (s == null) throw new Err(1021, "登录已失效，请重新登录");
		if (System.currentTimeMillis() - s.n("_t") > 24 * 3600000L) throw new Err(1014, "登录已过期");
		return emp(s.s("userid"));
	}

	J me(Q q) {
		if (q.emp == null) throw new Err(1021, "请先登录");
		return q.emp;
	}

	void routes() {
		api.put("user/login", q -> {
			J e = find("employees", "phone", q.g("phone"));
			chk(e != null, "该手机号未注册");
			chk(e.s("password").equals(q.g("password")), "密码错误");
			String token = UUID.randomUUID().toString().replace("-", "");
			sessions.put(token, j("userid", e.s("userid"), "_t", System.currentTimeMillis()));
			return ok("obj", j("token", token, "loginUserId", e.s("userid"), "employeeMap", employeeMap(e)));
		});
		api.put("mall/tlogin", q -> {
			J s = sessions.get(q.g("token"));
			if (s == null || !emp(s.s("userid")).s("phone").equals(q.g("phone"))) throw new Err(1021, "登录已失效，请重新登录");
			s.p("_t", System.currentTimeMillis());
			return ok("obj", j("token", q.g("token"), "employeeMap", employeeMap(emp(s.s("userid")))));
		});
		api.put("mall/find", q -> {
			chk(find("employees", "phone", q.g("phone")) != null, "该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(q.g("phone"), j("code", code, "_t", System.currentTimeMillis()));
			LOG.info("SMS to " + q.g("phone") + ": verification code " + code);
			return ok("msg", "验证码已发送");
		});
		api.put("mall/dovalidate", q -> {
			checkCode(q);
			return ok("msg", "验证成功");
		});
		api.put("mall/reset", q -> {
			checkCode(q);
			chk(q.g("password").length() >= 6, "密码至少6位");
			find("employees", "phone", q.g("phone")).p("password", q.g("password"));
			codes.remove(q.g("phone"));
			return ok("msg", "密码已重置");
		});
		api.put("employee/detail", q -> ok("obj", employeeMap(emp(q.g("userid")))));
		api.put("employee/mod", q -> {
			J e = me(q);
			for (String k : new String[]{"employeeName", "sex", "headPicture", "introduce"})
				if (q.p.containsKey(k)) e.p(k, k.equals("sex") ? (q.g(k).equals("1") ? "男" : "女") : q.g(k));
			return ok("msg", "修改成功", "obj", j("employeeMap", employeeMap(e)));
		});
		api.put("employee/emplist", q -> {
			List<J> r = new ArrayList<>();
			for (J e : list("employees")) {
				if (!e.<String>l("stores").contains(q.g("storeid"))) continue;
				r.add(j("userid", e.n("userid"), "employeeCode", e.s("employeeCode"), "employeeType", e.n("employeeType"), "employeeTypeName", e.s("employeeTypeName"),
						"employeeName", e.s("employeeName"), "sex", e.s("sex"), "phoneNumber", e.s("phone"), "headPictures", photo(e),
						"storeinfo", e.<String>l("stores").stream().map(id -> store(id).s("storeName")).collect(Collectors.joining("、"))));
			}
			return ok("obj", j("salesman", r));
		});
		api.put("employee/certificatelist", q -> ok("obj", certificates(emp(q.g("userid")))));
		api.put("employee/editcertificate", q -> {
			List<J> cs = emp(q.g("userid")).l("certificates");
			chk(!q.g("certificateName").isEmpty() && !q.g("certificateNumber").isEmpty(), "请填写证书名称和编号");
			cs.removeIf(x -> x.s("picid").equals(q.g("certificateNumber")));
			cs.add(j("picid", q.g("certificateNumber"), "picName", q.g("certificateName"), "picList", Arrays.stream(q.g("certificatePic").split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toList())));
			return ok("msg", "保存成功");
		});
		api.put("employee/delcertificate", q -> {
			chk(emp(q.g("userid")).<J>l("certificates").removeIf(c -> c.s("picid").equals(q.g("certificateNumber"))), "证书不存在");
			return ok("msg", "删除成功");
		});
		api.put("store/storelist", q -> {
			List<J> r = new ArrayList<>();
			for (String id : emp(q.g("userid")).<String>l("stores"))
				r.add(j("storeId", id, "storeName", store(id).s("storeName"), "storePicture", pic("store-" + id), "storeCode", store(id).s("storeCode"), "mercode", merchant().s("code")));
			return ok("obj", r);
		});
		api.put("user/set_store", q -> {
			chk(me(q).<String>l("stores").contains(q.g("storeid")), "不是您的工作门店");
			q.emp.p("store", q.g("storeid"));
			return ok("msg", "切换成功");
		});
		api.put("store/detail", q -> {
			J s = store(q.g("storeid"));
			List<J> sup = new ArrayList<>();
			for (String n : s.<String>l("supports"))
				sup.add(j("displayName", n, "backgroundColor", ((J) d.get("supports")).s(n)));
			return ok("obj", j("id", s.n("id"), "storeName", s.s("storeName"), "address", s.s("address"), "storePhone", s.s("phone"), "introduce", s.s("introduce"),
					"latitude", s.s("latitude"), "longitude", s.s("longitude"), "sendGoods", s.get("sendGoods"), "send_start_Time", s.s("sendStart"), "send_end_Time", s.s("sendEnd"),
					"business_start_time", s.s("open"), "business_end_time", s.s("close"), "supports", sup, "pictures", pic("store-" + s.s("id")), "qrCode", pic("qr-store-" + s.s("storeCode"))));
		});
		api.put("store/center", q -> {
			String sid = store(q.g("storeid")).s("id");
			return ok("obj", j("storeGoodsAmount", goodsOf(sid, "1", "", "", "").size(), "storeOrderAmount", toSend(sid),
					"storeVipAmount", list("members").stream().filter(m -> m.s("store").equals(sid)).count()));
		});
		api.put("store/storedata", q -> {
			String sid = store(q.g("storeCode")).s("id");
			LocalDate t = range(q)[0];
			return ok("data", j("store_flow", scans("scans", null, sid, t), "merchant_flow", scans("scans", null, null, t), "payStoreTotalMoney", paid(sid, t),
					"payMerTotalMoney", paid(null, t), "finishStoreOrderAmount", done(sid, t), "finishMerOrderAmount", done(null, t), "storeMemberCount", joined(sid, t),
					"merchantMemberCount", joined((String) null, t), "todayWatchCount", scans("scans", null, sid, t), "storeOrderAmount", toSend(sid)));
		});
		api.put("store/homedata", api.get("store/storedata"));
		api.put("count/qrcode_count", q -> {
			String emp = me(q).s("userid"), sid = store(q.g("storeCode")).s("id"), keys = "dataList,todayCount,totalCount,recentlyCount,highestCount,dayAverageCount";
			return ok("data", j("scanMap", mine(q, t -> scans("scans", emp, sid, t), keys), "firstMap", mine(q, t -> scans("follows", emp, sid, t), keys)));
		});
		api.put("count/member_count_employee", q -> {
			String e = need("employees", "employeeCode", q.g("employeeCode"), "员工").s("userid");
			return ok("data", mine(q, t -> joined(m -> m.s("employee").equals(e), t), "returnMapList,todayMemberCount,totalMemberCount,recentlyCount,highestCount,dayAverageCount"));
		});
		api.put("count/member_count_store", q -> ok("data", stat(q, this::joined,
				"dataTime,storeMemberCount,merchantMemberCount,returnMapList,recentlyMemberCount,highestMemberCount,dayAverageMemberCount,totalMemberCount,totalMerchantCount")));
		api.put("order/payMoneyStatistics", q -> ok("resultMap", stat(q, this::paid,
				"date,storeTotalMoney,merTotalMoney,totalMoneyList,totalPayMoney,highestTotalMoney,dayAverageTotalMoney,storeTotalPayMoney,merTotalPayMoney")));
		api.put("order/finishAmountStatistics", q -> ok("resultMap", stat(q, this::done,
				"date,storeOrderAmount,merOrderAmount,orderAmountList,totalOrderAmount,highestOrderAmount,dayAverageOrderAmount,storeOrderTotalAmount,merOrderTotalAmount")));
		api.put("order/ylist", q -> {
			List<String> stores = Arrays.asList(q.g("storeids").split(","));
			Set<Long> st = LIST_STATUS.get(q.g("status"));
			String type = q.g("type");
			List<J> r = orders(o -> (q.g("storeids").isEmpty() || stores.contains(o.s("_store"))) && (st == null || st.contains(o.n("status")))
					&& (q.g("userId").isEmpty() || o.s("user").equals(q.g("userId"))) && orderText(o).contains(q.g("searchkey"))
					&& (type.equals("1") ? o.n("freight") == 2 : type.equals("2") ? o.n("freight") == 1 : type.equals("3") ? o.n("pay") == 1 : !type.equals("4") || o.n("pay") == 2));
			r.sort(Comparator.comparing((J o) -> o.t("_t")).reversed());
			return page(q, r.stream().map(this::order).collect(Collectors.toList()), ok(), "dataList");
		});
		api.put("order/ydetail", q -> ok("data", order(need("orders", "id", q.g("id"), "订单"))));
		api.put("order/send", q -> act(q, SENDABLE, o -> o.p("status", 3L).p("_sent", LocalDateTime.now()), "已发货"));
		api.put("order/cancel", q -> act(q, CANCELABLE, o -> o.p("status", UNPAID.contains(o.n("status")) ? 12L : 14L), "订单已取消"));
		api.put("order/accept", q -> act(q, nums("3,20,21,22,23"), o -> o.p("status", nums("3,23").contains(o.n("status")) ? 4L : 19L).p("_done", LocalDateTime.now()), "已确认收货"));
		api.put("order/confirmRefund", q -> act(q, nums("6,7,8"), o -> o.p("status", 9L), "已退款"));
		api.put("order/mfOrderFreightInfo", q -> {
			J o = need("orders", "id", q.g("orderId"), "订单");
			LocalDateTime s = o.t("_sent");
			List<J> tr = new ArrayList<>();
			String[] steps = {"商家已发货，顺丰速运已揽收", "快件已到达【杭州转运中心】", "快件派送中"};
			for (int i = 0; s != null && i < 3; i++)
				tr.add(0, j("time", s.plusMinutes(i * 40).format(TIME), "content", steps[i]));
			if (s != null && o.get("_done") != null) tr.add(0, j("time", o.t("_done").format(TIME), "content", "已签收"));
			tr.removeIf(t -> t.s("time").compareTo(LocalDateTime.now().format(TIME)) > 0);
			return ok("obj", j("expressName", s == null ? "" : "顺丰速运", "expressNo", s == null ? "" : "SF" + o.n("id") * 7919, "traceList", tr));
		});
		api.put("product/queryClass", q -> ok("data", classes("")));
		api.put("goods/queryList", q -> page(q, goodsOf(q.p.containsKey("storeId") ? q.g("storeId") : me(q).get("store") != null ? q.emp.s("store") : q.emp.<String>l("stores").get(0), q.g("status"),
				q.g("classifictionid"), q.g("goodskey"), q.g("orderBy")).stream().map(this::goodsRow).collect(Collectors.toList()), ok(), "dataList"));
		Function<Q, J> old = q -> ok("obj", page(q, goodsOf(q.g("storeId") + q.g("storeid"), q.g("goodsstatic"), q.g("classifictionid"), q.g("goodskey"), "11")
				.stream().map(this::goodsRow).collect(Collectors.toList()), new J(), "productclass"));
		api.put("sale/viewClassRedis", old);
		api.put("sale/querys", old);
		api.put("goods/detail", q -> ok("data", goodsRow(need("goods", "id", q.g("goodsid"), "商品"))));
		api.put("goods/modStatus", q -> {
			chk(q.g("status").matches("[01]"), "状态错误");
			for (String id : q.g("goodsId").split(","))
				if (goods(id.trim()) == null || !goods(id.trim()).s("store").equals(q.g("storeId"))) throw new Err(404, "商品" + id + "不存在");
			for (String id : q.g("goodsId").split(","))
				goods(id.trim()).p("status", q.g("status"));
			return ok("msg", q.g("status").equals("1") ? "已上架" : "已下架");
		});
		api.put("sale/modGoodsStoresale", q -> {
			J g = need("goods", "id", q.g("goodsid"), "商品").p("keyword", q.g("search_keyword")).p("functional", q.g("functional"));
			for (String c : q.g("classification_id").split(","))
				chk(c.isEmpty() || find("classes", "id", c) != null, "分类" + c + "不存在");
			if (!q.g("classification_id").isEmpty()) g.p("classes", Arrays.asList(q.g("classification_id").split(",")));
			return ok("msg", "保存成功");
		});
		api.put("product/queryList", q -> page(q, list("products").stream().filter(p -> (p.s("name") + p.s("maker") + p.s("functional")).contains(q.g("goodskey"))
				&& p.s("barcode").startsWith(q.g("barcode"))).map(this::product).collect(Collectors.toList()), ok(), "dataList"));
		api.put("member/member_list", q -> {
			int days = q.i("orderday", 0);
			List<J> r = new ArrayList<>();
			for (J m : list("members")) {
				LocalDateTime last = lastOrder(m);
				if ((q.g("storeid").isEmpty() || m.s("store").equals(q.g("storeid"))) && (q.g("employeeid").isEmpty() || m.s("employee").equals(q.g("employeeid")))
						&& (days == 0 || last != null && last.isAfter(LocalDateTime.now().minusDays(days)))
						&& (m.s("name") + m.s("nick") + m.s("phone") + "VIP" + m.s("userId") + m.s("notename")).contains(q.g("keywords")))
					r.add(m);
			}
			r.sort(Comparator.comparing((J m) -> days == 0 ? m.t("_t") : lastOrder(m)).reversed());
			return ok("obj", page(q, r.stream().map(this::memberRow).collect(Collectors.toList()), new J(), "vipList"));
		});
		api.put("member/member_detail", q -> ok("obj", memberDetail(member(q.g("userid")))));
		api.put("vipmanager/vipDetail", api.get("member/member_detail"));
		api.put("member/addnote", q -> {
			chk(!q.g("notename").isEmpty(), "备注名不能为空");
			member(q.g("userid")).p("notename", q.g("notename"));
			return ok("msg", "备注已保存");
		});
		api.put("user/get_user_address", q -> {
			J m = member(q.g("userid"));
			return ok("obj", m.<List<Object>>l("addresses").stream().map(a -> address(m, a)).collect(Collectors.toList()));
		});
		api.put("user/get_user", q -> {
			J e = find("employees", "userid", q.g("userid")), m = e == null ? member(q.g("userid")) : null;
			return ok("obj", m != null ? j("userId", m.s("userId"), "nickName", m.s("nick"), "headPicture", pic("member-" + m.s("userId")))
					: j("userId", e.s("userid"), "nickName", e.s("employeeName"), "headPicture", photo(e)));
		});
		api.put("viptag/find_tag_by_mer", q -> {
			J m = member(q.g("userid")), r = j("behaviourTagList", new ArrayList<J>(), "crowdTagList", new ArrayList<J>(), "customeTagList", new ArrayList<J>());
			for (J t : list("tags"))
				r.<J>l(t.n("type") == 1 ? "behaviourTagList" : t.n("type") == 2 ? "crowdTagList" : "customeTagList")
						.add(j("tagId", t.s("tagId"), "tagName", t.s("tagName"), "tagDes", t.s("tagDes"), "type", t.n("type"), "myTag", hasTag(m, t) ? "1" : "0"));
			return ok("result", r);
		});
		api.put("viptag/add_custom", q -> {
			chk(!q.g("tagName").isEmpty() && find("tags", "tagName", q.g("tagName")) == null, q.g("tagName").isEmpty() ? "标签名不能为空" : "标签已存在");
			list("tags").add(j("tagId", list("tags").stream().mapToLong(t -> t.n("tagId")).max().orElse(0) + 1, "tagName", q.g("tagName"), "tagDes", "", "type", 3L));
			return ok("msg", "标签已添加");
		});
		api.put("viptag/print", q -> {
			J m = member(q.g("toUserId"));
			List<Long> ids = new ArrayList<>(nums(q.g("tagIds")));
			for (long id : ids)
				need("tags", "tagId", String.valueOf(id), "标签");
			Collections.sort(ids);
			m.p("tags", ids);
			return ok("msg", "标签已保存");
		});
		api.put("coupon/queryList", q -> page(q, list("coupons").stream().filter(c -> q.g("status").isEmpty() || couponStatus(c) == q.i("status", 0))
				.map(this::coupon).collect(Collectors.toList()), ok(), "dataList"));
		api.put("coupon/detailInfo", q -> ok("data", coupon(need("coupons", "id", q.g("couponId"), "优惠券"))));
	}

	void checkCode(Q q) {
		J c = codes.get(q.g("phone"));
		chk(c != null && c.s("code").equals(q.g("validate")) && System.currentTimeMillis() - c.n("_t") < 600000, "验证码错误或已过期");
	}

	/** The rows of the page asked by pageindex/pageIndex and pagesize/pageSize (from 1), put under key in into with the paging fields. */
	J page(Q q, List<J> rows, J into, String key) {
		int size = Math.max(1, q.i("pagesize", q.i("pageSize", 20))), index = Math.max(1, q.i("pageindex", q.i("pageIndex", 1)));
		int from = Math.min(rows.size(), (index - 1) * size), to = Math.min(rows.size(), from + size);
		return into.p(key, new ArrayList<>(rows.subList(from, to))).p("pageIndex", index).p("pageSize", size).p("totalCount", rows.size()).p("nextPage", to < rows.size());
	}

	String photo(J e) {
		return e.get("headPicture") != null ? e.s("headPicture") : pic("employee-" + e.s("userid"));
	}

	J employeeMap(J e) {
		List<J> stores = new ArrayList<>();
		for (String id : e.<String>l("stores"))
			stores.add(j("id", Long.parseLong(id), "storeName", store(id).s("storeName"), "pictures", pic("store-" + id), "storeCode", store(id).s("storeCode"),
					"merchant_code", merchant().s("code")));
		List<J> cs = certificates(e);
		return j("userid", e.s("userid"), "employeeName", e.s("employeeName"), "phoneNumber", e.s("phone"), "sex", e.get("sex"), "employeeCode", e.s("employeeCode"),
				"employeeType", e.n("employeeType"), "employeeTypeName", e.s("employeeTypeName"), "accountNumber", e.s("accountNumber"), "headPictures", photo(e),
				"bigheadPictures", photo(e), "qrCode", pic("qr-employee-" + e.s("employeeCode")),
				"merchantCode", merchant().s("code"), "phaintroduction", e.s("introduce"), "workYears", e.s("workYears"), "phaqualificationSize", cs.size(),
				"phaqualification", cs, "storelist", stores);
	}

	List<J> certificates(J e) {
		return e.<J>l("certificates").stream().map(c -> j("picid", c.s("picid"), "picName", c.s("picName"),
				"picList", c.<String>l("picList").stream().map(BackendServer::pic).collect(Collectors.toList()))).collect(Collectors.toList());
	}

	List<J> goodsOf(String store, String status, String cls, String key, String orderBy) {
		List<J> r = new ArrayList<>();
		for (J g : list("goods")) {
			J p = find("products", "id", g.s("product"));
			if (g.s("store").equals(store) && (status.isEmpty() || status.equals(goodsStatus(g))) && (p.s("name") + p.s("maker") + p.s("barcode") + g.s("keyword")).contains(key)
					&& (cls.isEmpty() || cls.equals("-1") || classesOf(g).stream().anyMatch(c -> c.equals(cls) || cls.equals(find("classes", "id", c).s("parent")))))
				r.add(g);
		}
		if (orderBy.endsWith("11")) r.sort(Comparator.comparingLong((J g) -> orderBy.startsWith("-") ? g.n("sale") : -g.n("sale")));
		return r;
	}

	List<String> classesOf(J g) {
		return g.get("classes") != null ? g.l("classes") : find("products", "id", g.s("product")).l("classes");
	}

	/** "0" off sale, "2" on sale but sold out, "1" on sale. */
	static String goodsStatus(J g) {
		return g.s("status").equals("0") ? "0" : g.n("stock") == 0 ? "2" : "1";
	}

	J product(J p) {
		return j("mgoods_productId", p.n("id"), "goods_name", p.s("name"), "goods_standard", p.s("standard"), "goods_manufacturingEnterprise", p.s("maker"),
				"goods_sapproval_number", p.s("approval"), "barcode", p.s("barcode"), "mgoods_productCode", "P" + p.s("id"), "goods_platformGoodsCode", "PT" + p.s("id"),
				"s_functional", p.s("functional"), "goods_mainPicture", pic("product-" + p.s("id")), "goods_smallMainPicture", pic("product-" + p.s("id")),
				"is_drug", p.n("drug"), "drug_type", p.n("drug"));
	}

	J goodsRow(J g) {
		J p = find("products", "id", g.s("product")), s = store(g.s("store"));
		List<J> cls = classesOf(g).stream().map(c -> find("classes", "id", c)).filter(c -> c != null)
				.map(c -> j("mgoods_classificationId", c.s("id"), "mgoods_classificationName", c.s("name"))).collect(Collectors.toList());
		List<String> pics = Arrays.asList(pic("product-" + p.s("id")), pic("product-" + p.s("id") + "-2"));
		String price = g.get("price") != null ? g.s("price") : p.s("price");
		return product(p).p("mgoods_id", g.s("id")).p("mgoods_productId", p.s("id")).p("mgoods_price", price).p("price", price)
				.p("mgoods_stock", g.s("stock")).p("mgoods_saleAmount", g.s("sale")).p("mgoods_status", goodsStatus(g)).p("storeId", s.s("id")).p("storeName", s.s("storeName"))
				.p("search_keyword", g.get("keyword") != null ? g.s("keyword") : p.s("name")).p("pack_standard", p.s("standard")).p("goods_classificationList", cls)
				.p("goods_smallPicture", pics).p("goods_picture", pics).p("s_instructions", instructions(p))
				.p("s_functional", g.get("functional") != null ? g.s("functional") : p.s("functional")).p("goodid", g.s("id")).p("stock", g.s("stock"))
				.p("saleMount", g.s("sale")).p("picture", pics.get(0)).p("goods_status", goodsStatus(g));
	}

	static String instructions(J p) {
		return "【药品名称】" + p.s("name") + "\n【规格】" + p.s("standard") + "\n【功能主治】" + p.s("functional") + "\n【用法用量】口服，遵医嘱。\n【批准文号】" + p.s("approval")
				+ "\n【生产企业】" + p.s("maker");
	}

	List<J> classes(String parent) {
		return list("classes").stream().filter(c -> c.s("parent").equals(parent)).map(c -> j("mgoods_classificationId", c.s("id"), "mgoods_classificationCode", c.s("code"),
				"mgoods_classificationName", c.s("name"), "mgoods_classificationChildren", parent.isEmpty() ? classes(c.s("id")) : null)).collect(Collectors.toList());
	}

	List<J> orders(Predicate<J> f) {
		return list("orders").stream().filter(f).collect(Collectors.toList());
	}

	int toSend(String store) {
		return orders(o -> o.s("_store").equals(store) && SENDABLE.contains(o.n("status"))).size();
	}

	J act(Q q, Set<Long> from, Consumer<J> change, String msg) {
		J o = need("orders", "id", q.g("tradeId"), "订单");
		chk(from.contains(o.n("status")) && (q.emp == null || q.emp.<String>l("stores").contains(o.s("_store"))), "订单" + NAMES.getOrDefault(o.n("status"), "") + "，不能执行此操作");
		change.accept(o);
		return ok("msg", msg);
	}

	J order(J o) {
		J m = member(o.s("user")), s = store(o.s("_store")), e = emp(m.s("employee"));
		long st = o.n("status"), count = 0;
		double cost = 0;
		List<J> goods = new ArrayList<>();
		for (List<Object> gl : o.<List<Object>>l("goods")) {
			J g = goodsRow(goods(String.valueOf(gl.get(0))));
			long n = ((Number) gl.get(1)).longValue();
			count += n;
			cost += n * Double.parseDouble(g.s("mgoods_price"));
			goods.add(j("goodsId", g.s("mgoods_id"), "goodsName", g.s("goods_name"), "goodsPic", g.s("goods_mainPicture"), "goodsAmount", n, "price", g.s("mgoods_price"),
					"platformGoodsCode", g.s("goods_platformGoodsCode"), "barcode", g.s("barcode")));
		}
		J c = o.get("coupon") == null ? null : find("coupons", "id", o.s("coupon"));
		double off = c != null && cost >= c.n("moneyLimit") ? Double.parseDouble(c.s("money")) : 0, express = o.n("freight") == 1 ? 5 : 0;
		String ops = (SENDABLE.contains(st) && o.n("freight") == 1 ? "1," : "") + "2" + (CANCELABLE.contains(st) ? ",3" : "") + (st == 8 ? ",4" : "");
		J a = address(m, m.<List<Object>>l("addresses").get(0));
		return j("id", o.s("id"), "tradeStatus", st, "tradeStatusName", NAMES.getOrDefault(st, "未知"), "orderOperate", ops, "ordertime", o.t("_t").format(TIME),
				"orderType", o.n("type"), "orderFromName", "微信商城", "orderStoreName", s.s("storeName"),
				"sendStoreName", s.s("storeName"), "userId", m.s("userId"), "userName", m.s("name"), "usernickName", m.s("nick"), "employeeUserId", e.s("userid"),
				"userheadPicture", pic("member-" + m.s("userId")), "referrerName", e.s("employeeName"), "referrerCode", e.s("employeeCode"),
				"freighttypeValue", o.n("freight"), "paytype", o.n("pay"), "consigneeName", a.get("consigneeName"), "consigneeTel", a.get("consigneeTel"),
				"consigneeDetailedAddress", a.get("address"), "houseNumber", "", "latitude", a.get("latitude"), "longitude", a.get("longitude"), "invoicehead", "", "buyermemo", o.s("memo"),
				"orderCode", o.n("freight") == 2 ? String.valueOf(o.n("id") * 37 % 900000 + 100000) : "", "orderSupportNames", String.join(",", s.<String>l("supports")),
				"goodsTotalAmount", count, "detailMapList", goods, "goodscost", money(cost), "expresscost", money(express), "costcreditsMoney", "0.00", "discountfee", "0.00",
				"normalCouponMoney", money(c != null && c.n("type") != 4 ? off : 0), "cashCouponMoney", money(c != null && c.n("type") == 4 ? off : 0),
				"useCouponList", c == null ? new ArrayList<J>() : Collections.singletonList(j("couponName", c.s("title"), "couponType", c.n("type"), "couponMoney", money(off))),
				"paymoney", money(cost + express - off));
	}

	/** A member's address: [address, latitude, longitude] for the member, or [..., name, phone] for another consignee. */
	static J address(J m, List<Object> a) {
		return j("consigneeName", a.size() > 3 ? a.get(3) : m.s("name"), "consigneeTel", a.size() > 3 ? a.get(4) : m.s("phone"), "address", a.get(0),
				"latitude", String.valueOf(a.get(1)), "longitude", String.valueOf(a.get(2)));
	}

	/** What a keyword matches in an order: its id, the buyer, the consignee, the goods' names and barcodes. */
	String orderText(J o) {
		J v = order(o);
		StringBuilder t = new StringBuilder(v.s("id") + v.s("userName") + v.s("usernickName") + v.s("consigneeName") + v.s("consigneeTel") + member(o.s("user")).s("phone"));
		for (J g : v.<J>l("detailMapList"))
			t.append(' ').append(g.s("goodsName")).append(' ').append(g.s("barcode"));
		return t.toString();
	}

	LocalDateTime lastOrder(J m) {
		return orders(o -> o.s("user").equals(m.s("userId"))).stream().map(o -> o.t("_t")).max(Comparator.naturalOrder()).orElse(null);
	}

	J memberRow(J m) {
		return j("userId", m.s("userId"), "memberName", m.s("name"), "nickName", m.s("nick"), "phoneNumber", m.s("phone"), "cardNumber", "VIP" + m.s("userId"),
				"memberSex", m.get("sex"), "headPicture", pic("member-" + m.s("userId")), "notename", m.s("notename"));
	}

	boolean hasTag(J m, J t) {
		return m.<Object>l("tags").stream().anyMatch(x -> ((Number) x).longValue() == t.n("tagId"));
	}

	J memberDetail(J m) {
		List<J> mine = orders(o -> o.s("user").equals(m.s("userId")) && PAID.contains(o.n("status")));
		double sum = mine.stream().mapToDouble(o -> Double.parseDouble(order(o).s("paymoney"))).sum();
		J r = memberRow(m).p("merCode", merchant().s("code")).p("vipCardId", "VIP" + m.s("userId")).p("integral", String.valueOf((long) sum))
				.p("accountNumber", m.s("phone")).p("startStore", store(m.s("store")).s("storeName")).p("registerSource", "扫码注册").p("createTime", m.t("_t").format(TIME))
				.p("orderAmountCount", String.valueOf(mine.size())).p("orderMoneyCount", money(sum)).p("orderAvgMoney", money(mine.isEmpty() ? 0 : sum / mine.size()));
		for (long type = 1; type <= 3; type++) {
			List<J> tags = new ArrayList<>();
			for (J t : list("tags"))
				if (t.n("type") == type && hasTag(m, t)) tags.add(j("id", t.n("tagId"), "tagId", t.n("tagId"), "tagName", t.s("tagName"), "tagDes", t.s("tagDes"), "type", type, "myTag", "1"));
			r.put(type == 1 ? "behaviourtaglist" : type == 2 ? "crowdtaglist" : "custometaglist", tags);
		}
		return r;
	}

	/** 1 not started, 2 running, 3 ended. */
	static int couponStatus(J c) {
		return c.n("startDays") > 0 ? 1 : c.n("endDays") < 0 ? 3 : 2;
	}

	J coupon(J c) {
		Function<String, List<J>> goods = k -> c.<Object>l(k).stream().map(id -> find("products", "id", String.valueOf(id)))
				.map(p -> j("id", p.n("id"), "couponId", c.n("id"), "productCode", "P" + p.s("id"), "productName", p.s("name"))).collect(Collectors.toList());
		boolean limited = !c.l("limitGoods").isEmpty();
		return j("id", c.s("id"), "title", c.s("title"), "type", c.n("type"), "money", c.s("money"), "moneyLimit", c.n("moneyLimit"), "color", c.s("color"),
				"isLimitGoods", limited, "islimitGoods", limited, "limitGoodsList", goods.apply("limitGoods"), "giftGoodsList", goods.apply("giftGoods"),
				"becomeEffectiveTime", day0.plusDays(c.n("startDays")).toString(), "loseEffectiveTime", day0.plusDays(c.n("endDays")).toString(),
				"invalidDays", c.n("invalidDays"), "effectiveDays", c.n("effectiveDays"), "useType", c.n("useType"), "status", couponStatus(c), "limitCount", 1,
				"allCount", c.s("allCount"), "receiveCount", c.s("receiveCount"), "onlineUseCount", c.s("onlineUse"), "offlineUseCount", c.s("offlineUse"),
				"serviceTel", merchant().s("phone"), "description", c.s("description"));
	}

	/** The days from startTime/endTime (yyyy-MM-dd...) or startTimestamp/endTimestamp (ms); no end means the start day. */
	static LocalDate[] range(Q q) {
		LocalDate[] r = new LocalDate[2];
		for (int i = 0; i < 2; i++) {
			String t = q.g(i == 0 ? "startTime" : "endTime"), ms = q.g(i == 0 ? "startTimestamp" : "endTimestamp");
			r[i] = ms.matches("\\d+") ? Instant.ofEpochMilli(Long.parseLong(ms)).atZone(ZoneId.systemDefault()).toLocalDate()
					: t.length() >= 10 ? LocalDate.parse(t.substring(0, 10)) : i == 1 ? r[0] : LocalDate.now();
		}
		chk(!r[1].isBefore(r[0]) && ChronoUnit.DAYS.between(r[0], r[1]) <= 400, "时间范围错误");
		return r;
	}

	/** Day rows newest first ({dayKey, key}), with their sum, max and day average. */
	static J series(LocalDate[] r, Function<LocalDate, Number> f, String dayKey, String key) {
		List<J> rows = new ArrayList<>();
		double sum = 0, max = 0;
		boolean money = false;
		for (LocalDate t = r[1]; !t.isBefore(r[0]); t = t.minusDays(1)) {
			Number v = f.apply(t);
			money = v instanceof Double;
			rows.add(j(dayKey, t.toString(), key, v));
			sum += v.doubleValue();
			max = Math.max(max, v.doubleValue());
		}
		double avg = sum / rows.size();
		return j("rows", rows, "sum", money ? round(sum) : (Object) (long) sum, "max", money ? round(max) : (Object) (long) max, "avg", money ? round(avg) : (Object) Math.round(avg));
	}

	/** One person's day rows; keys: rows, today, all-time total, sum, max, average. */
	J mine(Q q, Function<LocalDate, Number> f, String keys) {
		String[] k = keys.split(",");
		J m = series(range(q), f, "dataTime", "count"), all = series(new LocalDate[]{day0.minusDays(400), LocalDate.now()}, f, "dataTime", "count");
		return j(k[0], m.get("rows"), k[1], f.apply(LocalDate.now()), k[2], all.get("sum"), k[3], m.get("sum"), k[4], m.get("max"), k[5], m.get("avg"));
	}

	/** A store's day rows beside the chain's; keys: day, store value, chain value, rows, store sum, store max, store average, store sum, chain sum. */
	J stat(Q q, BiFunction<String, LocalDate, Number> f, String keys) {
		String[] k = keys.split(",");
		J st = store(q.g("storeCode"));
		String sid = st.s("id");
		LocalDate[] r = range(q);
		if (st.get("openedDaysAgo") != null && r[0].isBefore(day0.minusDays(st.n("openedDaysAgo"))))
			r[0] = day0.minusDays(st.n("openedDaysAgo")); // a store has no rows before the day it opened
		J s = series(r, t -> f.apply(sid, t), k[0], k[1]), c = series(r, t -> f.apply(null, t), k[0], k[2]);
		for (int i = 0; i < s.<J>l("rows").size(); i++)
			s.<J>l("rows").get(i).put(k[2], c.<J>l("rows").get(i).get(k[2]));
		return j(k[3], s.get("rows"), k[4], s.get("sum"), k[5], s.get("max"), k[6], s.get("avg"), k[7], s.get("sum"), k[8], c.get("sum"));
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** QR scans ("scans") or first follows ("follows") on day t; the data holds one digit a day, today first. */
	int scans(String field, String emp, String store, LocalDate t) {
		int sum = 0, i = (int) ChronoUnit.DAYS.between(t, day0);
		for (J s : list("scans"))
			if ((emp == null || s.s("employee").equals(emp)) && (store == null || s.s("store").equals(store)) && i >= 0 && i < s.s(field).length())
				sum += s.s(field).charAt(i) - '0';
		return sum;
	}

	double paid(String store, LocalDate t) {
		return round(orders(o -> (store == null || o.s("_store").equals(store)) && PAID.contains(o.n("status")) && o.t("_t").toLocalDate().equals(t))
				.stream().mapToDouble(o -> Double.parseDouble(order(o).s("paymoney"))).sum());
	}

	int done(String store, LocalDate t) {
		return orders(o -> (store == null || o.s("_store").equals(store)) && DONE.contains(o.n("status")) && o.get("_done") != null && o.t("_done").toLocalDate().equals(t)).size();
	}

	int joined(Predicate<J> f, LocalDate t) {
		return (int) list("members").stream().filter(f).filter(m -> m.t("_t").toLocalDate().equals(t)).count();
	}

	int joined(String store, LocalDate t) {
		return joined(m -> store == null || m.s("store").equals(store), t);
	}

	/** Stores each file part and answers its URLs: part and part + "artwork" (the file), part + "120" (a thumbnail). */
	J upload(Q q) {
		chk(!q.files.isEmpty(), "没有上传文件");
		J r = ok();
		for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
			String id = UUID.randomUUID().toString().replace("-", "") + q.p.get(f.getKey()).replaceAll("^[^.]*$|.*(\\.[A-Za-z0-9]+)$|.*", "$1");
			uploads.put(id, f.getValue());
			String url = "http://" + (q.host == null ? "app.example:8090" : q.host) + "/hwimg/";
			r.p(f.getKey(), url + "file/" + id).p(f.getKey() + "120", url + "120/" + id).p(f.getKey() + "artwork", url + "file/" + id);
		}
		return r;
	}

	/** The picture at most 120 wide, as PNG; anything else as it is. */
	static Bin scale(byte[] b) throws IOException {
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(b));
		if (src == null) return new Bin("application/octet-stream", b);
		int w = Math.min(120, src.getWidth());
		BufferedImage dst = new BufferedImage(w, Math.max(1, src.getHeight() * w / src.getWidth()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dst.createGraphics();
		g.drawImage(src, 0, 0, w, dst.getHeight(), null);
		g.dispose();
		return png(dst);
	}

	/** A plain picture for a named thing of the data: a colour from the name with a lighter band. */
	static BufferedImage picture(String name) {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		g.setColor(c);
		g.fillRect(0, 0, 200, 200);
		g.setColor(c.brighter());
		g.fillRect(0, 80, 200, 40);
		g.dispose();
		return img;
	}

	/** The pictures img/qr-store-<store code> and img/qr-employee-<employee code>: a QR code of the code, 200 px square. */
	static BufferedImage qr(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 200 * 200; i++)
				img.setRGB(i % 200, i / 200, m.get(i % 200, i / 200) ? 0 : 0xFFFFFF);
			return img;
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static Bin png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Bin("image/png", out.toByteArray());
	}

	/** product/cdetail, wgoods/instructions, dis/employeeHome (distribution centre) and discount/countHome (commission). */
	Bin page(Q q, String path) {
		if (!q.g("token").isEmpty()) session(q.g("token"));
		if (path.equals("product/cdetail") || path.equals("wgoods/instructions")) {
			boolean detail = path.startsWith("product");
			J p = need("products", "id", detail ? q.g("productid") : q.g("platfromcode").replaceAll("\\D", ""), "商品");
			return html(detail ? p.s("name") : "说明书", (detail ? "<img src=\"" + pic("product-" + p.s("id")) + "\" width=\"100%\"><h2>" + esc(p.s("name")) + "</h2><p>参考价：¥"
					+ p.s("price") + "</p>" : "") + "<p>" + esc(instructions(p)) + "</p>");
		}
		chk(path.equals("dis/employeeHome") || path.equals("discount/countHome"), "not found: /wx/" + path);
		J e = emp(q.g("euserId"));
		chk(merchant().s("code").equals(q.g("mercode")), "商户不存在");
		List<J> dist = orders(o -> o.n("type") == 2 && PAID.contains(o.n("status")) && member(o.s("user")).s("employee").equals(e.s("userid")));
		double sum = dist.stream().mapToDouble(o -> Double.parseDouble(order(o).s("paymoney"))).sum(), rate = ((Number) merchant().get("commissionRate")).doubleValue();
		if (path.startsWith("discount/")) return html("我的佣金", "<h2>累计佣金 ¥" + money(sum * rate) + "</h2><p>分销订单" + dist.size() + "笔，成交¥" + money(sum) + "</p>");
		return html("分销中心", "<h2>" + esc(e.s("employeeName")) + "</h2><p>" + esc(merchant().s("name")) + "</p><p>我推荐的会员："
				+ list("members").stream().filter(m -> m.s("employee").equals(e.s("userid"))).count() + "人</p><p>分销订单：" + dist.size() + "笔</p><p><a href=\"" + WX
				+ "discount/countHome?euserId=" + e.s("userid") + "&mercode=" + q.g("mercode") + "\">我的佣金</a></p>");
	}

	static Bin html(String title, String body) {
		return new Bin("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body>" + body + "</body></html>").getBytes(UTF_8));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}
}
