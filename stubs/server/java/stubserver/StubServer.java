/*
 * Stand-in for the app's backend server (the middleware at Constants.BASE_IP and the file server at
 * Constants.FILE_SERVER), which cannot be had. It answers on a loopback port what the app asks for,
 * computed from the data file /stubserver/data.json and the files under /stubserver/files/:
 * the trace API (remoting/iscasapi.do), the enterprise page (pub/enterpriseDetailInfo.action),
 * the map's *.json endpoints and the file server's sambaFile. Registrations are kept in memory.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final String LEVELS = "ABCDE";

	private static JsonObject data;
	private static final List<JsonObject> registrations = new ArrayList<>();

	/** Starts the server once per JVM on the port of the system property ft.server ("127.0.0.1:PORT"). */
	public static void ensureStarted() {
		// Robolectric loads this class in several class loaders: the guard is a system property.
		synchronized (System.class) {
			if (System.getProperty("stubserver.started") != null) return;
			String addr = System.getProperty("ft.server");
			if (addr == null) throw new IllegalStateException("system property ft.server is not set");
			start(addr);
			System.setProperty("stubserver.started", addr);
		}
	}

	static void start(String addr) {
		int port = Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1).trim());
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes the daemon flag of the thread that starts the server.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.equals("/enterprise/sambaFile")) {
				sendFile(ex, p);
				return;
			}
			JsonElement reply = null;
			if (path.startsWith("/middleware/")) {
				if (name.equals("iscasapi.do")) reply = iscasapi(p);
				else if (name.equals("enterpriseDetailInfo.action")) reply = enterpriseDetail(p.get("enterpriseId"));
				else if (name.endsWith(".json")) reply = map(name, p);
			}
			if (reply == null) {
				send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The query string's parameters and those of a form body (UTF-8). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(body);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.size() > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			parseForm(body.toString(StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** sambaFile?action=showImage&path=P or action=download&path=P&fileName=N: the bytes of files/P, 404 when missing. */
	private static void sendFile(HttpExchange ex, Map<String, String> p) throws IOException {
		String path = p.getOrDefault("path", "").replace('\\', '/');
		while (path.startsWith("/")) path = path.substring(1);
		String action = p.get("action");
		InputStream in = path.isEmpty() || path.contains("..")
				|| !("showImage".equals(action) || "download".equals(action)) ? null
				: StubServer.class.getResourceAsStream("/stubserver/files/" + path);
		if (in == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] bytes;
		try (InputStream i = in) {
			bytes = i.readAllBytes();
		}
		if ("download".equals(action)) {
			String fileName = p.getOrDefault("fileName", path.substring(path.lastIndexOf('/') + 1));
			ex.getResponseHeaders().set("Content-Disposition",
					"attachment; filename*=UTF-8''" + URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20"));
		}
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
				: path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
		send(ex, 200, type, bytes);
	}

	// ---------------------------------------------------------------- trace API

	private static JsonObject iscasapi(Map<String, String> p) {
		String action = String.valueOf(p.get("action"));
		switch (action) {
		case "productTraceList": {
			String key = p.getOrDefault("keyValue", "").trim();
			JsonArray list = new JsonArray();
			for (JsonObject prod : list("products")) {
				JsonObject dto = new JsonObject();
				if (key.equals(str(prod, "barCode"))) {
					dto.addProperty("traceType", "barCode");
				} else if (hasTrace(prod, "traceCode", key)) {
					dto.addProperty("traceType", "traceCode");
					dto.addProperty("traceCode", key);
				} else {
					continue;
				}
				dto.addProperty("productId", str(prod, "id"));
				dto.addProperty("matchKey", key);
				dto.addProperty("productName", str(prod, "productName"));
				dto.addProperty("enterpriseName", str(byId("enterprises", "seqId", str(prod, "enterpriseId")), "orgName"));
				dto.addProperty("barCode", str(prod, "barCode"));
				list.add(dto);
			}
			JsonObject r = result(0, list.size() == 0 ? "未查询到相关商品" : "查询成功");
			r.add("data", list);
			return r;
		}
		case "productTrace": {
			JsonObject prod = findTraced(p.get("traceType"), p.getOrDefault("matchKey", "").trim(), p.get("productId"),
					p.get("produceDate"));
			JsonObject r = result(prod == null ? 1 : 0, prod == null ? "未查询到该商品的追溯信息" : "查询成功");
			r.add("pubProdTraceDTO", prod == null ? JsonNull.INSTANCE : traceProductDto(prod));
			return r;
		}
		case "getProductNameByBarCode": {
			String name = productNameOf(p.getOrDefault("barCode", "").trim());
			JsonObject r = result(name == null ? 1 : 0, name == null ? "未找到该条形码对应的商品" : "查询成功");
			if (name != null) r.addProperty("productName", name);
			return r;
		}
		case "submitRegisterInfo": {
			String[][] required = { { "barCode", "条形码" }, { "purchaseDate", "购买日期" },
					{ "enterpriseName", "购买商店" }, { "customerPhone", "联系电话" } };
			for (String[] f : required) {
				if (p.get(f[0]) == null || p.get(f[0]).trim().isEmpty()) return result(1, f[1] + "不能为空");
			}
			JsonObject reg = new JsonObject();
			for (String k : new String[] { "barCode", "purchaseDate", "enterpriseName", "customerPhone",
					"productName", "traceCode", "produceDate", "customerName" }) {
				reg.addProperty(k, p.get(k));
			}
			synchronized (registrations) {
				registrations.add(reg);
				reg.addProperty("id", registrations.size());
			}
			JsonObject r = result(0, "提交成功");
			r.add("id", reg.get("id"));
			return r;
		}
		default:
			return result(1, "未知的操作: " + action);
		}
	}

	private static JsonObject result(int code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("message", message);
		return r;
	}

	/** Whether one of the product's traceCodes has this value under field ("traceCode" or "produceDate"). */
	private static boolean hasTrace(JsonObject prod, String field, String value) {
		for (JsonElement t : prod.getAsJsonArray("traceCodes")) {
			if (value.equals(str(t.getAsJsonObject(), field))) return true;
		}
		return false;
	}

	/**
	 * The product that matchKey names (its bar code for traceType "barCode", else one of its trace codes), of
	 * productId if given, and with a batch of produceDate if given.
	 */
	private static JsonObject findTraced(String traceType, String matchKey, String productId, String produceDate) {
		for (JsonObject prod : list("products")) {
			if (productId != null && !productId.isEmpty() && !productId.equals(str(prod, "id"))) continue;
			if (produceDate != null && !produceDate.isEmpty() && !hasTrace(prod, "produceDate", produceDate)) continue;
			boolean match = "barCode".equals(traceType) ? matchKey.equals(str(prod, "barCode")) : hasTrace(prod, "traceCode", matchKey);
			if (match) return prod;
		}
		return null;
	}

	private static String productNameOf(String barCode) {
		for (JsonObject prod : list("products")) {
			if (barCode.equals(str(prod, "barCode"))) return str(prod, "productName");
		}
		return null;
	}

	private static JsonObject traceProductDto(JsonObject prod) {
		JsonObject ent = byId("enterprises", "seqId", str(prod, "enterpriseId"));
		JsonObject dto = new JsonObject();
		if (prod.has("info")) {
			JsonObject info = prod.getAsJsonObject("info").deepCopy();
			info.addProperty("id", str(prod, "id"));
			info.addProperty("barCode", str(prod, "barCode"));
			info.addProperty("productName", str(prod, "productName"));
			info.addProperty("enterpriseId", str(prod, "enterpriseId"));
			info.addProperty("enterpriseName", str(ent, "orgName"));
			info.add("imageList", prod.get("images"));
			dto.add("productInfoDTO", info);
		} else {
			dto.add("productInfoDTO", JsonNull.INSTANCE);
		}
		dto.add("productInfoDTOList", prod.has("attributes") ? prod.get("attributes") : JsonNull.INSTANCE);
		dto.add("materialInputDTO", prod.get("materials"));
		JsonObject e = new JsonObject();
		e.addProperty("enterpriseId", str(ent, "seqId"));
		e.addProperty("enterpriseName", str(ent, "orgName"));
		e.addProperty("address", str(ent, "mailingAddress"));
		e.addProperty("organizationCode", str(ent, "orgCode"));
		e.addProperty("personForLaw", str(ent, "legalPerson"));
		e.addProperty("manager", str(ent, "linkMan"));
		e.addProperty("managerPhone", str(ent, "contactPhone"));
		e.addProperty("enterpriseType", str(ent, "entType"));
		e.addProperty("enterpriseTypeName", str(byId("categories", "id", str(ent, "entType")), "entTypeName"));
		e.addProperty("permitNumber", firstPermit(ent));
		dto.add("enterpriseInfoDTO", e);
		dto.add("produceCheckList", prod.get("produceCheckList"));
		dto.add("censorshipCheckList", prod.get("censorshipCheckList"));
		dto.add("samplingCheckList", prod.get("samplingCheckList"));
		JsonArray circulation = new JsonArray();
		for (JsonElement el : prod.getAsJsonArray("circulation")) {
			JsonObject c = el.getAsJsonObject();
			JsonObject buyer = byId("enterprises", "seqId", str(c, "enterpriseId"));
			JsonObject row = new JsonObject();
			row.addProperty("purchaseEnterpriseId", str(buyer, "seqId"));
			row.addProperty("purchaseEnterprise", str(buyer, "orgName"));
			row.addProperty("purchaseEnterpriseAddr", str(buyer, "mailingAddress"));
			row.addProperty("purchaseLinkman", str(buyer, "linkMan"));
			row.addProperty("purchasePhone", str(buyer, "contactPhone"));
			row.addProperty("purchaseDateStr", str(c, "purchaseDateStr"));
			row.addProperty("licence", firstPermit(buyer));
			circulation.add(row);
		}
		dto.add("productCirculationListDTO", circulation);
		return dto;
	}

	private static String firstPermit(JsonObject ent) {
		JsonArray permits = ent.getAsJsonArray("permits");
		return permits.size() == 0 ? null : str(permits.get(0).getAsJsonObject(), "permitNumber");
	}

	/** The enterprise page (MyBusiness): an EnterpriseInfoDto with code and message beside it. */
	private static JsonObject enterpriseDetail(String id) {
		JsonObject ent = byId("enterprises", "seqId", id);
		JsonObject r = result(ent == null ? 1 : 0, ent == null ? "未找到该企业" : "查询成功");
		if (ent == null) {
			r.add("simpleEnterpriseInfoDto", JsonNull.INSTANCE);
			r.add("simplePermitInfoDtoList", JsonNull.INSTANCE);
			return r;
		}
		JsonObject s = new JsonObject();
		s.addProperty("enterpriseName", str(ent, "orgName"));
		s.addProperty("enterpriseType", str(byId("categories", "id", str(ent, "entType")), "entTypeName"));
		s.addProperty("address", str(ent, "mailingAddress"));
		s.addProperty("manager", str(ent, "linkMan"));
		s.addProperty("managerPhone", str(ent, "contactPhone"));
		s.addProperty("managementState", str(ent, "managementState"));
		r.add("simpleEnterpriseInfoDto", s);
		r.add("simplePermitInfoDtoList", ent.get("permits"));
		return r;
	}

	// ---------------------------------------------------------------- map endpoints

	private static JsonElement map(String name, Map<String, String> p) {
		String cantCode = p.get("cantCode");
		if (cantCode != null && (cantCode.isEmpty() || cantCode.equals("null"))) cantCode = null;
		switch (name) {
		case "getPubCantList.json": {
			JsonArray r = new JsonArray();
			for (JsonObject c : list("cants")) {
				if (c.get("cantType").getAsString().equals(p.get("cantType"))
						&& (p.get("superCode") == null || str(c, "superCode").equals(p.get("superCode")))) r.add(pubCant(c, false));
			}
			return r;
		}
		case "getPubCantTreeBySuperCode.json": {
			JsonArray r = new JsonArray();
			for (JsonObject c : list("cants")) {
				if (str(c, "superCode").equals(cantCode)) r.add(pubCant(c, true));
			}
			return r;
		}
		case "getEntTypeTreeList.json":
			return categories("0", cantCode, true);
		case "getTwoEntTypeList.json":
			return categories(p.getOrDefault("parentId", ""), cantCode, false);
		case "getEntListByManyConditions.json": {
			List<JsonObject> found = new ArrayList<>();
			Map<JsonObject, Double> dist = new HashMap<>();
			String distance = p.get("distance");
			for (JsonObject e : list("enterprises")) {
				if (cantCode != null && !inArea(e, cantCode)) continue;
				if (distance != null && p.get("latitude") != null && p.get("longitude") != null) {
					double d = metres(Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")),
							num(e, "latitude"), num(e, "longitude"));
					if (d > Double.parseDouble(distance)) continue;
					dist.put(e, d);
				}
				String type = p.get("entType");
				if (type != null && !type.isEmpty() && !type.equals(str(e, "entType")) && !type.equals(topType(str(e, "entType")))) continue;
				if ("ok".equals(p.get("black")) && e.get("isBlack").getAsInt() != 1) continue;
				if ("no".equals(p.get("jianguan")) && e.get("isJianguan").getAsInt() != 1) continue;
				String level = p.get("level");
				if (level != null && !String.valueOf(LEVELS.charAt(Integer.parseInt(level))).equals(str(e, "entLevel"))) continue;
				found.add(e);
			}
			if (!dist.isEmpty()) found.sort(Comparator.comparingDouble(dist::get));
			return enterpriseVos(found);
		}
		case "getEntInfoBySearchName.json":
			return enterpriseVos(byName(cantCode, p.getOrDefault("searchName", "")));
		case "getOrgNameBySearchName.json": {
			List<JsonObject> found = byName(cantCode, p.getOrDefault("searchName", ""));
			int pageNo = Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1")));
			int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "20")));
			int totalPages = (found.size() + size - 1) / size;
			JsonArray content = new JsonArray();
			for (int i = (pageNo - 1) * size; i < Math.min(found.size(), pageNo * size); i++) {
				JsonObject tip = new JsonObject();
				tip.addProperty("seqId", str(found.get(i), "seqId"));
				tip.addProperty("orgName", str(found.get(i), "orgName"));
				tip.addProperty("mailingAddress", str(found.get(i), "mailingAddress"));
				content.add(tip);
			}
			JsonObject page = new JsonObject();
			page.addProperty("number", pageNo);
			page.addProperty("size", size);
			page.addProperty("totalPages", totalPages);
			page.addProperty("numberOfElements", content.size());
			page.addProperty("isFirstPage", pageNo == 1);
			page.addProperty("lastPage", pageNo >= totalPages);
			page.addProperty("hasNextPage", pageNo < totalPages);
			page.addProperty("hasPreviousPage", pageNo > 1);
			page.addProperty("totalElements", found.size());
			page.add("content", content);
			return page;
		}
		case "getEntInfoDetailsBySeqId.json": {
			JsonObject e = byId("enterprises", "seqId", p.get("seqId"));
			return e == null ? JsonNull.INSTANCE : enterpriseVo(e);
		}
		default:
			return null;
		}
	}

	private static JsonObject pubCant(JsonObject c, boolean withChildren) {
		JsonObject r = c.deepCopy();
		r.addProperty("inUse", "1");
		r.addProperty("countryCode", "CN");
		JsonArray children = new JsonArray();
		if (withChildren) {
			for (JsonObject t : list("cants")) {
				if (str(t, "superCode").equals(str(c, "cantCode"))) children.add(pubCant(t, false));
			}
		}
		r.add("children", children);
		return r;
	}

	/** The categories under parentId; entTypeSum counts the enterprises of the area (all when cantCode is null). */
	private static JsonArray categories(String parentId, String cantCode, boolean withChildren) {
		List<JsonObject> cats = new ArrayList<>();
		for (JsonObject c : list("categories")) {
			if (str(c, "parentId").equals(parentId)) cats.add(c);
		}
		cats.sort(Comparator.comparingInt(c -> Integer.parseInt(str(c, "seq"))));
		JsonArray r = new JsonArray();
		for (JsonObject c : cats) {
			JsonObject cat = c.deepCopy();
			int sum = 0;
			for (JsonObject e : list("enterprises")) {
				if ((cantCode == null || inArea(e, cantCode))
						&& (str(c, "id").equals(str(e, "entType")) || str(c, "id").equals(topType(str(e, "entType"))))) sum++;
			}
			cat.addProperty("rootType", topType(str(c, "id")));
			cat.addProperty("entTypeSum", String.valueOf(sum));
			cat.add("children", withChildren ? categories(str(c, "id"), cantCode, false) : new JsonArray());
			r.add(cat);
		}
		return r;
	}

	private static List<JsonObject> byName(String cantCode, String searchName) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : list("enterprises")) {
			if ((cantCode == null || inArea(e, cantCode)) && str(e, "orgName").contains(searchName.trim())) found.add(e);
		}
		return found;
	}

	private static JsonArray enterpriseVos(List<JsonObject> ents) {
		JsonArray r = new JsonArray();
		for (JsonObject e : ents) r.add(enterpriseVo(e));
		return r;
	}

	/** An EnterpriseVo: entLevel is the star count as text (A = "5" ... E = "1", unrated "-1"). */
	private static JsonObject enterpriseVo(JsonObject e) {
		JsonObject town = byId("cants", "cantCode", str(e, "cantCode"));
		String type = str(e, "entType");
		String level = str(e, "entLevel");
		JsonObject vo = new JsonObject();
		vo.addProperty("seqId", str(e, "seqId"));
		vo.addProperty("entCode", str(e, "seqId"));
		vo.addProperty("orgName", str(e, "orgName"));
		vo.addProperty("orgCode", str(e, "orgCode"));
		vo.addProperty("inArea", str(town, "cantCode"));
		vo.addProperty("xqh", str(town, "superCode"));
		vo.addProperty("cantName", str(town, "cantName"));
		vo.addProperty("entTypeTopId", topType(type));
		vo.addProperty("entTypeParentId", topType(type));
		vo.addProperty("entTypeSubId", type);
		vo.addProperty("entTypeName", str(byId("categories", "id", type), "entTypeName"));
		vo.addProperty("latitude", str(e, "latitude"));
		vo.addProperty("longitude", str(e, "longitude"));
		vo.addProperty("entY", str(e, "latitude"));
		vo.addProperty("entX", str(e, "longitude"));
		vo.addProperty("entLevel", level == null ? "-1" : String.valueOf(5 - LEVELS.indexOf(level)));
		vo.addProperty("ratingLevel", level);
		vo.addProperty("entLevelCreditDate", level == null ? "-1" : str(e, "entLevelCreditDate"));
		vo.add("isBlack", e.get("isBlack"));
		vo.add("isJianguan", e.get("isJianguan"));
		vo.addProperty("checkResult", e.get("isJianguan").getAsInt() == 1 ? "不合格" : "合格");
		vo.addProperty("linkMan", str(e, "linkMan"));
		vo.addProperty("contactPhone", str(e, "contactPhone"));
		vo.addProperty("mailingAddress", str(e, "mailingAddress"));
		vo.addProperty("legalPerson", str(e, "legalPerson"));
		vo.addProperty("status", str(e, "managementState"));
		return vo;
	}

	/** Whether the enterprise's town is cantCode or lies under it (district, city). */
	private static boolean inArea(JsonObject e, String cantCode) {
		for (JsonObject c = byId("cants", "cantCode", str(e, "cantCode")); c != null; c = byId("cants", "cantCode", str(c, "superCode"))) {
			if (cantCode.equals(str(c, "cantCode"))) return true;
		}
		return false;
	}

	private static String topType(String id) {
		JsonObject c = byId("categories", "id", id);
		while (c != null && !"0".equals(str(c, "parentId"))) c = byId("categories", "id", str(c, "parentId"));
		return c == null ? null : str(c, "id");
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// ---------------------------------------------------------------- data access

	private static List<JsonObject> list(String name) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement el : data.getAsJsonArray(name)) r.add(el.getAsJsonObject());
		return r;
	}

	private static JsonObject byId(String name, String key, String id) {
		for (JsonObject o : list(name)) {
			if (id != null && id.equals(str(o, key))) return o;
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
	}

	private static double num(JsonObject o, String key) {
		return Double.parseDouble(str(o, key));
	}
}
