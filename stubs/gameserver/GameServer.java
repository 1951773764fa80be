// The game server's stand-in: a small HTTP server that keeps
// accounts, roles, the world's items, friends, messages, favourites, photos and timeline events
// in memory and answers every path the app calls, computing each answer from what the request
// carries. The app reaches it through the JVM settings http.proxyHost / http.proxyPort, so the
// host names in the app's URLs are ignored and paths are matched without regard to case.
// Run alone: java -cp <classes and gson> gameserver.GameServer [port]
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GameServer {

	/** The host of the picture addresses in items.json; answers give this server's own address instead. */
	private static final String HOST = "http://service.appserver.example";
	private static final int PAGE = 10;
	private static final int ITEM_PAGE = 3;
	private static final double NEAR_KM = 5;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private HttpServer http;
	/** The notice the version answer carries; empty for none. */
	public volatile String notice = "";
	/** The app version the version answer reports as the newest. */
	public volatile String version = "1.11";
	private int nextId = 1000;
	private final Map<String, JsonObject> accounts = new HashMap<String, JsonObject>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, JsonObject> roles = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	private final Map<String, List<JsonObject>> inbox = new HashMap<String, List<JsonObject>>();
	private final Map<String, List<JsonObject>> favourites = new HashMap<String, List<JsonObject>>();
	private final Map<String, List<String>> photos = new HashMap<String, List<String>>();
	private final List<JsonObject> events = new ArrayList<JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The one picture every item's image address shows. */
	private final byte[] itemImage;

	/** A refusal: the Result code and the text sent as Data. */
	static class Refusal extends RuntimeException {
		final String code;

		Refusal(String code, String text) {
			super(text);
			this.code = code;
		}
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("game server stand-in listening on 127.0.0.1:" + server.port());
	}

	public GameServer() throws IOException {
		itemImage = readAll(GameServer.class.getResourceAsStream("item.png"));
		InputStream in = GameServer.class.getResourceAsStream("items.json");
		for (JsonElement element : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
				.getAsJsonArray()) {
			JsonObject item = element.getAsJsonObject();
			item.addProperty("Status", "1");
			items.put(item.get("RecID").getAsString(), item);
		}
	}

	public synchronized void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Where the app's own image loading, which ignores the proxy settings, reaches this server. */
	private String address() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	/** The SMS code last sent to this phone, as its log shows. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase();
		byte[] body = readAll(exchange.getRequestBody());
		byte[] answer;
		String type = "text/plain; charset=utf-8";
		try {
			synchronized (this) {
				if (path.startsWith("/file/")) {
					answer = files.get(path.substring(6).replace("!small", ""));
					type = "image/jpeg";
				} else if (path.startsWith("/img/")) {
					answer = itemImage;
					type = "image/png";
				} else {
					answer = route(path, exchange.getRequestHeaders().getFirst("Content-Type"), body)
							.replace(HOST, address()).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = null;
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
		}
		exchange.close();
	}

	private String route(String path, String contentType, byte[] body) {
		String action = path.substring(path.lastIndexOf('/') + 1);
		if (action.equals("ver")) {
			JsonObject version = new JsonObject();
			version.addProperty("VerA", this.version);
			version.addProperty("Notice", notice);
			return version.toString();
		}
		if (action.equals("uploadavatar")) {
			return uploadAvatar(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
		}
		Map<String, Object> params = contentType != null && contentType.startsWith("multipart/")
				? multipart(contentType, body) : form(new String(body, StandardCharsets.UTF_8));
		if (action.equals("sendverifysms")) {
			return sendVerifySms((String) params.get("Phone"));
		}
		try {
			switch (action) {
			case "login":
				return login(json(params, "jsonUser"));
			case "reg":
				return register(json(params, "jsonUser"), (String) params.get("codeVerify"));
			default:
				return action(action, params);
			}
		} catch (Refusal refusal) {
			JsonObject reply = new JsonObject();
			JsonObject result = new JsonObject();
			result.addProperty("Result", refusal.code);
			result.addProperty("Data", refusal.getMessage());
			reply.add("Result", result);
			reply.addProperty("StampDT", now());
			return reply.toString();
		}
	}

	// ---- accounts ----

	private String sendVerifySms(String phone) {
		if (accounts.containsKey(phone)) {
			return "0";
		}
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return "1";
	}

	private String register(JsonObject user, String code) {
		String phone = str(user, "Phone");
		if (accounts.containsKey(phone)) {
			throw new Refusal("0", "该手机号已被注册");
		}
		if (code == null || !code.equals(smsCodes.get(phone))) {
			throw new Refusal("0", "验证码错误");
		}
		JsonObject account = new JsonObject();
		account.addProperty("RecID", newId());
		account.addProperty("Phone", phone);
		account.addProperty("Password", str(user, "Encryption"));
		accounts.put(phone, account);
		JsonObject role = new JsonObject();
		String roleId = newId();
		role.addProperty("RecID", roleId);
		role.addProperty("UserRecID", str(account, "RecID"));
		role.addProperty("RoleName", "");
		role.addProperty("Level", "1");
		role.addProperty("Experience", "0");
		role.addProperty("MaxExp", "50");
		role.addProperty("Power", "100");
		role.addProperty("MaxPower", "100");
		role.addProperty("RestoreRate", "1");
		role.addProperty("BagSpace", "6");
		role.addProperty("Career", "0");
		role.addProperty("Gender", "1");
		role.addProperty("Sig", "");
		role.addProperty("Photo", "");
		role.addProperty("BgImg", "");
		role.addProperty("Lat", "");
		role.addProperty("Lon", "");
		role.add("Effects", new JsonArray());
		roles.put(roleId, role);
		account.addProperty("RoleRecID", roleId);
		return signIn(account);
	}

	private String login(JsonObject user) {
		JsonObject account = accounts.get(str(user, "Phone"));
		if (account == null || !str(account, "Password").equals(str(user, "Encryption"))) {
			throw new Refusal("3", "账号不存在或密码错误");
		}
		return signIn(account);
	}

	/** A new token for the account: the one it had before is refused from now on. */
	private String signIn(JsonObject account) {
		account.addProperty("AccessToken", Long.toHexString(random.nextLong()));
		JsonObject reply = reply("", roles.get(str(account, "RoleRecID")));
		reply.add("User", userOf(account));
		return reply.toString();
	}

	private JsonObject userOf(JsonObject account) {
		JsonObject user = new JsonObject();
		for (String key : new String[] { "RecID", "Phone", "AccessToken", "Age" }) {
			if (account.has(key)) {
				user.add(key, account.get(key));
			}
		}
		return user;
	}

	/** The account the request's jsonUser signs in, or "3" when its token is no longer valid. */
	private JsonObject account(Map<String, Object> params) {
		JsonObject user = json(params, "jsonUser");
		for (JsonObject account : accounts.values()) {
			if (str(account, "RecID").equals(str(user, "RecID"))) {
				if (!str(account, "AccessToken").equals(str(user, "AccessToken"))) {
					throw new Refusal("3", "您的账号在其他设备上登录");
				}
				return account;
			}
		}
		throw new Refusal("3", "账号不存在");
	}

	// ---- the actions of a signed-in player ----

	private String action(String action, Map<String, Object> params) {
		JsonObject account = account(params);
		JsonObject role = roles.get(str(account, "RoleRecID"));
		String me = str(role, "RecID");
		JsonObject sent = json(params, "jsonRole");
		Object data = "";
		JsonObject reply = null;
		switch (action) {
		case "createrole":
		case "modifyrole":
			for (String key : new String[] { "RoleName", "Gender", "Career", "Sig" }) {
				if (sent.has(key)) {
					role.add(key, sent.get(key));
				}
			}
			JsonObject user = json(params, "jsonUser");
			if (user.has("Age")) {
				account.add("Age", user.get("Age"));
			}
			reply = reply("", role);
			reply.add("User", userOf(account));
			return reply.toString();
		case "getnearitemwithfilter":
			role.add("Lat", json(params, "jsonUser").get("Lat"));
			role.add("Lon", json(params, "jsonUser").get("Lon"));
			data = nearItems(json(params, "jsonUser"), json(params, "jsonfilter"), (String) params.get("arrItemsExclude"), me);
			break;
		case "refresh":
			data = itemView(item(params), me);
			break;
		case "loot":
			data = snatch(item(params), role);
			break;
		case "abandon":
			data = discard(item(params), me);
			break;
		case "use":
			data = use(item(params), role);
			break;
		case "receiveitem":
			receive((String) params.get("ItemRecID"), me);
			break;
		case "friendlist":
			data = friends(me);
			break;
		case "searchfriend":
			data = search(str(json(params, "jsonSearch"), "SearchString"), me);
			break;
		case "addfriend":
			data = follow(me, str(json(params, "jsonFriend"), "RecID"));
			break;
		case "removefriend":
			data = unfollow(me, JsonParser.parseString((String) params.get("FriendRoleRecID")).getAsString());
			break;
		case "getnearroles":
			data = nearRoles(json(params, "jsonUser"), (String) params.get("arrRolesExclude"),
					(String) params.get("gender"), me);
			break;
		case "viewrole":
			reply = reply(friendOf(roles.get(params.get("TargetRoleRecID")), me), role);
			JsonArray msgs = new JsonArray();
			for (JsonObject msg : inbox.getOrDefault(me, new ArrayList<JsonObject>())) {
				msgs.add(msg);
			}
			inbox.remove(me);
			reply.add("Msgs", msgs);
			return reply.toString();
		case "sendmsg":
			sendMessage(json(params, "jsonMsg"), role);
			break;
		case "getfavorite":
			data = page(favourites.getOrDefault(params.get("RoleRecID"), new ArrayList<JsonObject>()), params);
			break;
		case "getrolephoto":
			data = page(photos.getOrDefault(params.get("RoleRecID"), new ArrayList<String>()), params);
			break;
		case "setfavorite":
			setFavourite(me, (String) params.get("RuleRecID"));
			break;
		case "unsetfavorite":
			List<String> ids = Arrays.asList(((String) params.get("arrRuleRecID")).split(","));
			favourites.getOrDefault(me, new ArrayList<JsonObject>()).removeIf(fav -> ids.contains(str(fav, "RecID")));
			break;
		case "removerolephoto":
			photos.getOrDefault(me, new ArrayList<String>()).remove(params.get("path"));
			break;
		case "uploadrolephoto":
			List<String> urls = new ArrayList<String>();
			for (byte[] file : (List<byte[]>) params.get("file")) {
				urls.add(store(file));
			}
			photos.computeIfAbsent(me, k -> new ArrayList<String>()).addAll(0, urls);
			data = urls;
			break;
		case "uploadbgimg":
			role.addProperty("BgImg", store(((List<byte[]>) params.get("file")).get(0)));
			break;
		case "invitedwx":
			break;
		case "gettimeline":
			data = timeline(me, (String) params.get("LastDT"));
			break;
		default:
			return null;
		}
		return reply(data, role).toString();
	}

	private String uploadAvatar(JsonObject request) {
		JsonObject role = roles.get(str(request, "RoleRecID"));
		JsonObject answer = new JsonObject();
		boolean signedIn = false;
		for (JsonObject account : accounts.values()) {
			signedIn |= role != null && str(account, "RoleRecID").equals(str(role, "RecID"))
					&& str(account, "AccessToken").equals(str(request, "AccessToken"));
		}
		answer.addProperty("Result", signedIn ? "1" : "0");
		if (signedIn) {
			String url = store(Base64.getDecoder().decode(str(request, "AvatarBase64")));
			role.addProperty("Photo", url);
			answer.addProperty("Data", url);
		}
		JsonObject d = new JsonObject();
		d.addProperty("d", answer.toString());
		return d.toString();
	}

	private String store(byte[] file) {
		String name = newId() + ".jpg";
		files.put(name, file);
		return address() + "/file/" + name;
	}

	// ---- items ----

	private JsonObject item(Map<String, Object> params) {
		JsonObject item = items.get(str(json(params, "jsonItem"), "RecID"));
		if (item == null) {
			throw new Refusal("0", "物品不存在");
		}
		return item;
	}

	/** A snatched item becomes its holder's once its hold time has run out. */
	private void settle(JsonObject item) {
		if (str(item, "Status").equals("2") && heldUntil(item) <= System.currentTimeMillis()) {
			item.addProperty("Status", "4");
		}
	}

	private long heldUntil(JsonObject item) {
		return item.get("LootTime").getAsLong() + item.get("HoldSeconds").getAsLong() * 1000;
	}

	/** The item as the role sees it: its holder, its countdown and whether it is a favourite. */
	private JsonObject itemView(JsonObject item, String me) {
		settle(item);
		JsonObject view = item.deepCopy();
		view.remove("LootTime");
		view.addProperty("CountDown", str(item, "Status").equals("2")
				? String.valueOf(heldUntil(item) - System.currentTimeMillis()) : "0");
		JsonObject holder = roles.get(str(item, "RoleRecID"));
		if (holder != null) {
			view.addProperty("RoleName", str(holder, "RoleName"));
			view.addProperty("RolePhoto", str(holder, "Photo"));
			view.addProperty("RoleLevel", str(holder, "Level"));
			view.addProperty("RoleGender", str(holder, "Gender"));
			view.addProperty("RoleBgImg", str(holder, "BgImg"));
			view.addProperty("RoleSig", str(holder, "Sig"));
			view.addProperty("RoleCareer", str(holder, "Career"));
		}
		boolean favourite = false;
		for (JsonObject fav : favourites.getOrDefault(me, new ArrayList<JsonObject>())) {
			favourite |= str(fav, "RecID").equals(str(item, "RuleRecID"));
		}
		view.addProperty("IsFavorite", String.valueOf(favourite));
		return view;
	}

	private List<JsonObject> roleItems(String roleId) {
		List<JsonObject> own = new ArrayList<JsonObject>();
		for (JsonObject item : items.values()) {
			if (roleId.equals(str(item, "RoleRecID")) && !str(item, "Status").equals("1")) {
				own.add(itemView(item, roleId));
			}
		}
		return own;
	}

	private List<JsonObject> nearItems(JsonObject user, JsonObject filter, String exclude, String me) {
		List<String> excluded = Arrays.asList((exclude == null ? "" : exclude).split(","));
		List<String> types = Arrays.asList(str(filter, "FilterString").split(","));
		List<JsonObject> near = new ArrayList<JsonObject>();
		if (str(user, "Lat").isEmpty() || str(user, "Lon").isEmpty()) {
			return near;
		}
		for (JsonObject item : items.values()) {
			settle(item);
			String status = str(item, "Status");
			double km = km(user, item);
			if (km <= NEAR_KM && types.contains(str(item, "TargetType")) && !excluded.contains(str(item, "RecID"))
					&& (status.equals("1") || status.equals("2") && !me.equals(str(item, "RoleRecID")))) {
				JsonObject view = itemView(item, me);
				view.addProperty("Distance", String.valueOf(Math.round(km * 1000)));
				near.add(view);
			}
		}
		near.sort((a, b) -> Long.compare(Long.parseLong(str(a, "Distance")), Long.parseLong(str(b, "Distance"))));
		return near.subList(0, Math.min(ITEM_PAGE, near.size()));
	}

	private JsonObject snatch(JsonObject item, JsonObject role) {
		settle(item);
		String me = str(role, "RecID");
		String holder = str(item, "RoleRecID");
		if (!str(item, "Status").equals("1") && !(str(item, "Status").equals("2") && !me.equals(holder))) {
			throw new Refusal("0", "该物品已被抢夺");
		}
		if (integer(item, "LootLevel") > integer(role, "Level")) {
			throw new Refusal("0", "您的当前等级暂时无法抢夺该物品");
		}
		if (roleItems(me).size() >= integer(role, "BagSpace")) {
			throw new Refusal("0", "背包已满");
		}
		if (integer(item, "Power") > integer(role, "Power")) {
			throw new Refusal("0", "体力不足");
		}
		role.addProperty("Power", String.valueOf(integer(role, "Power") - integer(item, "Power")));
		gainExperience(role, integer(item, "Power"));
		if (!holder.isEmpty()) {
			systemMessage(holder, "1", "你的【" + str(item, "RuleName") + "】被" + str(role, "RoleName") + "抢走了");
		}
		item.addProperty("Status", "2");
		item.addProperty("RoleRecID", me);
		item.addProperty("LootTime", System.currentTimeMillis());
		item.addProperty("LootDT", now());
		event(me, "1", "抢到了" + str(item, "RuleName"), str(item, "RecID"), firstImage(item));
		return itemView(item, me);
	}

	private void gainExperience(JsonObject role, int gain) {
		int experience = integer(role, "Experience") + gain;
		int maxExp = integer(role, "MaxExp");
		if (experience >= maxExp) {
			experience -= maxExp;
			role.addProperty("Level", String.valueOf(integer(role, "Level") + 1));
			role.addProperty("MaxExp", String.valueOf(maxExp * 2));
			role.addProperty("BagSpace", String.valueOf(integer(role, "BagSpace") + 1));
			event(str(role, "RecID"), "22", str(role, "Level"), "", "");
		}
		role.addProperty("Experience", String.valueOf(experience));
	}

	private JsonObject discard(JsonObject item, String me) {
		if (!me.equals(str(item, "RoleRecID"))) {
			throw new Refusal("0", "这不是您的物品");
		}
		item.addProperty("Status", "1");
		item.addProperty("RoleRecID", "");
		return itemView(item, me);
	}

	/** Using an item gives its exchange code; a medicine adds to the role at once and leaves a buff. */
	private JsonObject use(JsonObject item, JsonObject role) {
		settle(item);
		String me = str(role, "RecID");
		if (!me.equals(str(item, "RoleRecID")) || !str(item, "Status").equals("4")) {
			throw new Refusal("0", "该物品暂时不能使用");
		}
		String reward = str(item, "RewardType");
		if (reward.equals("3") || reward.equals("4")) {
			String property = new String[] { "", "", "Power", "Experience", "BagSpace" }[integer(item, "TargetProperty")];
			if (property.equals("Experience")) {
				gainExperience(role, integer(item, "Effectiveness"));
			} else if (!property.isEmpty()) {
				role.addProperty(property, String.valueOf(integer(role, property) + integer(item, "Effectiveness")));
			}
			JsonObject buff = new JsonObject();
			long seconds = item.get("Duration").getAsLong();
			buff.addProperty("RecID", newId());
			buff.addProperty("RuleRecID", str(item, "RuleRecID"));
			buff.addProperty("StartDT", now());
			buff.addProperty("EndDT", format(new Date(System.currentTimeMillis() + seconds * 1000)));
			buff.addProperty("DurationTime", String.valueOf(seconds));
			buff.addProperty("EftType", "1");
			buff.addProperty("EftName", str(item, "RuleName"));
			buff.addProperty("EftDesc", str(item, "RuleDescription"));
			buff.addProperty("EftCode", str(item, "Tag"));
			buff.addProperty("Icon", firstImage(item));
			role.getAsJsonArray("Effects").add(buff.toString());
		}
		item.addProperty("Status", "3");
		item.addProperty("Code", String.format("%08d", random.nextInt(100000000)));
		event(me, "26", str(item, "RuleName"), str(item, "RecID"), firstImage(item));
		return itemView(item, me);
	}

	private void receive(String itemId, String me) {
		JsonObject item = items.get(itemId);
		if (item == null || !me.equals(str(item, "GiftTo"))) {
			throw new Refusal("0", "该礼物已被领取");
		}
		item.remove("GiftTo");
		item.addProperty("RoleRecID", me);
		item.addProperty("Status", "4");
	}

	private String firstImage(JsonObject item) {
		JsonArray images = item.getAsJsonArray("Img");
		return images == null || images.size() == 0 ? "" : images.get(0).getAsString();
	}

	// ---- friends ----

	private String friendStatus(String me, String other) {
		boolean mine = follows.getOrDefault(me, new LinkedHashSet<String>()).contains(other);
		boolean theirs = follows.getOrDefault(other, new LinkedHashSet<String>()).contains(me);
		return mine && theirs ? "1" : mine ? "2" : "0";
	}

	private JsonObject friendOf(JsonObject role, String me) {
		if (role == null) {
			throw new Refusal("0", "角色不存在");
		}
		JsonObject friend = new JsonObject();
		for (String key : new String[] { "RecID", "RoleName", "Level", "Experience", "BagSpace", "Career", "Power",
				"RestoreRate", "Gender", "UserRecID", "MaxExp", "MaxPower", "Photo", "Sig", "BgImg" }) {
			friend.addProperty(key, str(role, key));
		}
		friend.addProperty("FriendStatus", friendStatus(me, str(role, "RecID")));
		return friend;
	}

	private List<JsonObject> friends(String me) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String other : follows.getOrDefault(me, new LinkedHashSet<String>())) {
			list.add(friendOf(roles.get(other), me));
		}
		return list;
	}

	private List<JsonObject> search(String text, String me) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject role : roles.values()) {
			String name = str(role, "RoleName");
			if (!str(role, "RecID").equals(me) && (str(role, "RecID").equals(text) || !name.isEmpty() && name.contains(text))) {
				found.add(friendOf(role, me));
			}
		}
		return found;
	}

	private JsonObject follow(String me, String other) {
		JsonObject target = roles.get(other);
		if (target == null || other.equals(me)) {
			throw new Refusal("0", "无法关注该角色");
		}
		follows.computeIfAbsent(me, k -> new LinkedHashSet<String>()).add(other);
		systemMessage(other, "3", str(roles.get(me), "RoleName") + "关注了你");
		if (friendStatus(me, other).equals("1")) {
			event(me, "25", str(target, "RoleName"), other, str(target, "Photo"));
			event(other, "25", str(roles.get(me), "RoleName"), me, str(roles.get(me), "Photo"));
		}
		return friendOf(target, me);
	}

	private JsonObject unfollow(String me, String other) {
		if (!follows.getOrDefault(me, new LinkedHashSet<String>()).remove(other)) {
			throw new Refusal("0", "您没有关注该角色");
		}
		return friendOf(roles.get(other), me);
	}

	private List<JsonObject> nearRoles(JsonObject user, String exclude, String gender, String me) {
		List<String> excluded = Arrays.asList((exclude == null ? "" : exclude).split(","));
		roles.get(me).addProperty("Lat", str(user, "Lat"));
		roles.get(me).addProperty("Lon", str(user, "Lon"));
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject role : roles.values()) {
			String id = str(role, "RecID");
			if (!id.equals(me) && !excluded.contains(id) && !str(role, "Lat").isEmpty() && !str(user, "Lat").isEmpty()
					&& ("2".equals(gender) || str(role, "Gender").equals(gender))) {
				JsonObject friend = friendOf(role, me);
				friend.addProperty("Distance", String.valueOf(Math.round(km(user, role) * 1000)));
				near.add(friend);
			}
		}
		near.sort((a, b) -> Long.compare(Long.parseLong(str(a, "Distance")), Long.parseLong(str(b, "Distance"))));
		return near.subList(0, Math.min(PAGE, near.size()));
	}

	// ---- messages, favourites, photos, timeline ----

	/** Keeps the message for its receiver; each attached item leaves the sender as a gift. */
	private void sendMessage(JsonObject msg, JsonObject role) {
		String me = str(role, "RecID");
		String to = str(msg, "ToRoleRecID");
		if (!roles.containsKey(to)) {
			throw new Refusal("0", "对方不存在");
		}
		JsonArray attachments = new JsonArray();
		for (JsonElement element : msg.has("Attachments") ? msg.getAsJsonArray("Attachments") : new JsonArray()) {
			JsonObject attachment = element.getAsJsonObject();
			JsonObject item = items.get(str(attachment, "RecID"));
			settle(item);
			if (!me.equals(str(item, "RoleRecID")) || !str(item, "Status").equals("4")) {
				throw new Refusal("0", "只能赠送格子里的物品");
			}
			item.addProperty("RoleRecID", "");
			item.addProperty("Status", "6");
			item.addProperty("GiftTo", to);
			attachments.add(attachment.toString());
		}
		JsonObject stored = new JsonObject();
		stored.addProperty("RecID", newId());
		stored.addProperty("MsgType", "2");
		stored.addProperty("Content", str(msg, "Content"));
		stored.addProperty("FromRoleRecID", me);
		stored.addProperty("FromRoleName", str(role, "RoleName"));
		stored.addProperty("FromRolePhoto", str(role, "Photo"));
		stored.addProperty("FromRoleGender", str(role, "Gender"));
		stored.addProperty("FromRoleLevel", str(role, "Level"));
		stored.addProperty("FromRoleBgImg", str(role, "BgImg"));
		stored.addProperty("FromRoleSig", str(role, "Sig"));
		stored.addProperty("FromRoleCareer", str(role, "Career"));
		stored.addProperty("ToRoleRecID", to);
		stored.addProperty("SendDT", now());
		stored.add("Attachments", attachments);
		inbox.computeIfAbsent(to, k -> new ArrayList<JsonObject>()).add(stored);
	}

	private void systemMessage(String to, String type, String content) {
		JsonObject msg = new JsonObject();
		msg.addProperty("RecID", newId());
		msg.addProperty("MsgType", type);
		msg.addProperty("Content", content);
		msg.addProperty("FromRoleRecID", "0");
		msg.addProperty("FromRoleName", "系统消息");
		msg.addProperty("ToRoleRecID", to);
		msg.addProperty("SendDT", now());
		msg.add("Attachments", new JsonArray());
		inbox.computeIfAbsent(to, k -> new ArrayList<JsonObject>()).add(msg);
	}

	private void setFavourite(String me, String ruleId) {
		List<JsonObject> mine = favourites.computeIfAbsent(me, k -> new ArrayList<JsonObject>());
		for (JsonObject item : items.values()) {
			if (str(item, "RuleRecID").equals(ruleId)) {
				mine.removeIf(fav -> str(fav, "RecID").equals(ruleId));
				JsonObject fav = new JsonObject();
				for (String key : new String[] { "RuleName", "Effectiveness", "Introduction1", "Introduction2",
						"TargetType", "Duration", "TargetProperty", "RewardType", "CompanyName", "ExchangeAddress",
						"Value", "Tag", "PeriodStart", "PeriodEnd", "Url" }) {
					fav.addProperty(key, str(item, key));
				}
				fav.addProperty("RecID", ruleId);
				fav.addProperty("Description", str(item, "RuleDescription"));
				fav.addProperty("BasicPower", str(item, "Power"));
				fav.addProperty("Tel", str(item, "RuleTel"));
				fav.add("Imgs", item.get("Img"));
				mine.add(0, fav);
				return;
			}
		}
		throw new Refusal("0", "物品不存在");
	}

	/** The entries after the count the app already shows. */
	private <T> List<T> page(List<T> all, Map<String, Object> params) {
		int from = Math.min(Integer.parseInt((String) params.get("count")), all.size());
		return new ArrayList<T>(all.subList(from, Math.min(from + PAGE, all.size())));
	}

	private void event(String roleId, String type, String name, String target, String image) {
		JsonObject event = new JsonObject();
		event.addProperty("EventID", newId());
		event.addProperty("RoleRecID", roleId);
		event.addProperty("EventDT", now());
		event.addProperty("EventType", type);
		event.addProperty("EventName", name);
		event.addProperty("ImgUri", image);
		event.addProperty("TargetRecID", target);
		events.add(0, event);
	}

	/** The role's newest events, older than lastDT when it is given. */
	private List<JsonObject> timeline(String me, String lastDT) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject event : events) {
			if (me.equals(str(event, "RoleRecID"))
					&& (lastDT == null || lastDT.isEmpty() || str(event, "EventDT").compareTo(lastDT) < 0)
					&& list.size() < PAGE) {
				list.add(event);
			}
		}
		return list;
	}

	// ---- answers ----

	/** A success answer: Data holds the data as JSON text, or nothing for an empty list. */
	private JsonObject reply(Object data, JsonObject role) {
		JsonObject reply = new JsonObject();
		JsonObject result = new JsonObject();
		result.addProperty("Result", "1");
		boolean none = data instanceof List && ((List<?>) data).isEmpty();
		result.addProperty("Data", data instanceof String ? (String) data : none ? "" : gson.toJson(data));
		reply.add("Result", result);
		reply.addProperty("StampDT", now());
		JsonObject shown = role.deepCopy();
		reply.add("Role", shown);
		reply.add("Items", gson.toJsonTree(roleItems(str(role, "RecID"))));
		return reply;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		return format(new Date());
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	private static String str(JsonObject o, String key) {
		JsonElement value = o == null ? null : o.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static int integer(JsonObject o, String key) {
		String value = str(o, key);
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	private static double km(JsonObject a, JsonObject b) {
		double lat1 = Math.toRadians(Double.parseDouble(str(a, "Lat")));
		double lat2 = Math.toRadians(Double.parseDouble(str(b, "Lat")));
		double dLon = Math.toRadians(Double.parseDouble(str(b, "Lon")) - Double.parseDouble(str(a, "Lon")));
		double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
		return 6371 * Math.acos(Math.min(1, cos));
	}

	private JsonObject json(Map<String, Object> params, String name) {
		Object value = params.get(name);
		return value == null ? new JsonObject() : JsonParser.parseString((String) value).getAsJsonObject();
	}

	private static Map<String, Object> form(String body) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Text parts as strings; file parts as a list of their bytes under "file". */
	private static Map<String, Object> multipart(String contentType, byte[] body) {
		byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
		Map<String, Object> params = new HashMap<String, Object>();
		List<byte[]> fileParts = new ArrayList<byte[]>();
		params.put("file", fileParts);
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int headersStart = at + boundary.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
			int next = indexOf(body, boundary, headersStart);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				fileParts.add(content);
			} else {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
		return params;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
