// Stand-in for the app's HTTP service (Service1.svc) and its charts page, not the service itself.
// It answers the calls that service_wrapper and container_statistics_activity make, computing each
// answer from the request and from a data file (stubs/service/data.json) read again on every
// request. Times in the data are minutes before the stand-in started.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStandIn {

	private static final String SERVICE_TIME_FORMAT = "yyyy-MM-dd_HH:mm:ss";
	private static final String[] CONTAINER_FIELDS = { "ID", "Name", "Description", "Manager", "ManagerPhone", "Phone1", "Phone2" };
	private static final String[] UNIT_LIST_FIELDS = { "ID", "Name", "AssetType", "IsStationary" };

	private final HttpServer server;
	private final File dataFile;
	private final long startMillis = System.currentTimeMillis();

	public ServiceStandIn(int port, File dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		ServiceStandIn standIn = new ServiceStandIn(Integer.parseInt(args[0]), new File(args[1]));
		standIn.start();
		System.out.println("Service stand-in at localhost:" + standIn.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		String contentType = "application/json; charset=utf-8";
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
			String path = exchange.getRequestURI().getPath();
			String method = path.substring(path.lastIndexOf('/') + 1);
			Object result = answer(method, params, data);
			if (result == null) {
				status = 401;
				body = "";
			} else if (method.equals("webCharts.aspx")) {
				contentType = "text/html; charset=utf-8";
				body = (String) result;
			} else {
				body = new JSONObject().put(method + "Result", result).toString();
			}
		} catch (IllegalArgumentException e) {
			status = 404;
			body = "";
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The method's result, or null where the caller's credentials match no user. */
	private Object answer(String method, Map<String, String> params, JSONObject data) throws JSONException, ParseException, IOException {
		switch (method) {
		case "InitializeCommunicationAndroid":
			return new JSONObject().put("Languages", data.getString("Languages")).put("Servers", data.getString("Servers")).toString();
		case "Login1":
			return login(params, data).toString();
		case "GetSkin":
			String skinFile = data.getJSONObject("Skins").optString(params.getOrDefault("skinId", ""), "");
			if (skinFile.isEmpty()) {
				return "";
			}
			return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dataFile.getParentFile(), skinFile).toPath()));
		}
		String user = params.containsKey("user") ? params.get("user") : params.get("userId");
		if (findUser(data, user, params.get("password")) == null) {
			return null;
		}
		switch (method) {
		case "GetFleetGroups":
			return keyValueList(find(data, "Fleet", params.get("fleetId")).getJSONArray("Groups"), false).toString();
		case "GetGroupUnits":
			return keyValueList(find(data, "Group", params.get("groupId")).getJSONArray("Units"), true).toString();
		case "GetDisplayedUnits":
			JSONArray updated = new JSONArray();
			for (JSONObject unit : unitsOf(find(data, "Group", params.get("groupId")))) {
				JSONObject active = activeInfo(unit);
				if (!params.containsKey("update_time") || isLater(active.getString("GMTUpdateTime"), params.get("update_time"), true)) {
					updated.put(active.put("ID", unit.getString("ID")));
				}
			}
			return updated.toString();
		case "GetUnitActiveInfo":
			return unitActiveInfo(find(data, "Unit", params.get("unitId")), params);
		case "GetUnitInfo":
			JSONObject unit = find(data, "Unit", params.get("unitId"));
			JSONObject info = new JSONObject();
			for (Iterator<String> keys = unit.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("Active") && !key.equals("Events")) {
					info.put(key, unit.get(key));
				}
			}
			return info.toString();
		case "webCharts.aspx":
			return chartsPage(data, params.get("object"), params.get("id"));
		}
		throw new IllegalArgumentException(method);
	}

	private JSONObject login(Map<String, String> params, JSONObject data) throws JSONException, ParseException {
		JSONObject user = findUser(data, params.get("user"), params.get("password"));
		JSONObject reply = new JSONObject();
		if (user == null) {
			return reply.put("LoginResult", "1");
		}
		String expiration = user.getString("ExpirationDate");
		if (new SimpleDateFormat("yyyy-MM-dd").parse(expiration).before(new Date())) {
			return reply.put("LoginResult", "2");
		}
		JSONObject organization = data.getJSONObject("Organization");
		JSONArray fleets = new JSONArray();
		for (JSONObject fleet : list(data.getJSONArray("Fleets"))) {
			fleets.put(new JSONObject().put("Key", fleet.getString("ID")).put("Value", container(fleet)));
		}
		return reply.put("LoginResult", "0").put("UserExpirationDate", expiration).put("UserID", user.getString("UserID"))
				.put("StartupLat", organization.getString("StartupLat")).put("StartupLng", organization.getString("StartupLng"))
				.put("StartupZoom", organization.getString("StartupZoom")).put("Organization", organization).put("Fleets", fleets);
	}

	private String unitActiveInfo(JSONObject unit, Map<String, String> params) throws JSONException, ParseException {
		JSONObject active = activeInfo(unit);
		String eventTime = params.get("event_time");
		JSONArray events = new JSONArray();
		List<JSONObject> unitEvents = list(unit.optJSONArray("Events"));
		// Sent oldest first, whatever the data file's order: the app shows them last to first.
		unitEvents.sort((a, b) -> Integer.compare(b.optInt("MinutesAgo"), a.optInt("MinutesAgo")));
		for (JSONObject event : unitEvents) {
			String timeStamp = minutesAgo(event.getInt("MinutesAgo"), false);
			if (eventTime == null || isLater(timeStamp, eventTime, false)) {
				JSONObject shown = new JSONObject().put("TimeStamp", timeStamp);
				for (String key : new String[] { "Description", "Address", "Value", "Lat", "Lng", "Priority" }) {
					shown.put(key, event.opt(key));
				}
				events.put(shown);
			}
		}
		String updateTime = params.get("update_time");
		if (events.length() == 0 && updateTime != null && !isLater(active.getString("GMTUpdateTime"), updateTime, true)) {
			return "";
		}
		return active.put("UnitEvents", events).toString();
	}

	private String chartsPage(JSONObject data, String object, String id) throws JSONException {
		JSONObject container = "O".equals(object) ? data.getJSONObject("Organization")
				: find(data, "F".equals(object) ? "Fleet" : "Group", id);
		List<JSONObject> units = new ArrayList<JSONObject>();
		for (JSONObject fleet : list(data.getJSONArray("Fleets"))) {
			for (JSONObject group : list(fleet.getJSONArray("Groups"))) {
				if ("O".equals(object) || container == fleet || container == group) {
					units.addAll(unitsOf(group));
				}
			}
		}
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (JSONObject unit : units) {
			counts.merge(statusName(unit.getJSONObject("Active").getInt("Status")), 1, Integer::sum);
		}
		StringBuilder page = new StringBuilder("<html><body><h1>").append(container.getString("Name")).append("</h1><table>");
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			page.append("<tr><td>").append(count.getKey()).append("</td><td>").append(count.getValue()).append("</td></tr>");
		}
		return page.append("</table></body></html>").toString();
	}

	private static String statusName(int status) {
		switch (status) {
		case 0: return "Off";
		case 1: return "On";
		case 3: return "Moving";
		case 4: return "Stop";
		case 5: return "Idle";
		case 6: return "Alert";
		default: return "Not connected";
		}
	}

	/** The unit's active fields, with its times computed from UpdatedMinutesAgo. */
	private JSONObject activeInfo(JSONObject unit) throws JSONException {
		JSONObject active = new JSONObject(unit.getJSONObject("Active").toString());
		int minutes = active.getInt("UpdatedMinutesAgo");
		active.remove("UpdatedMinutesAgo");
		return active.put("GMTUpdateTime", minutesAgo(minutes, true)).put("UpdateTime", minutesAgo(minutes, false))
				.put("GPSTime", minutesAgo(minutes, false));
	}

	private JSONArray keyValueList(JSONArray items, boolean units) throws JSONException {
		JSONArray result = new JSONArray();
		for (JSONObject item : list(items)) {
			Object value;
			if (units) {
				JSONObject unit = new JSONObject();
				for (String key : UNIT_LIST_FIELDS) {
					unit.put(key, item.get(key));
				}
				value = unit.put("ActiveInfo", activeInfo(item)).toString();
			} else {
				value = container(item);
			}
			result.put(new JSONObject().put("Key", item.getString("ID")).put("Value", value));
		}
		return result;
	}

	private static JSONObject container(JSONObject item) throws JSONException {
		JSONObject value = new JSONObject();
		for (String key : CONTAINER_FIELDS) {
			value.put(key, item.optString(key, ""));
		}
		return value.put("Childrens", new JSONArray());
	}

	/** A "Fleet", "Group" or "Unit" by its id. */
	private static JSONObject find(JSONObject data, String kind, String id) throws JSONException {
		for (JSONObject fleet : list(data.getJSONArray("Fleets"))) {
			if (kind.equals("Fleet") && fleet.getString("ID").equals(id)) {
				return fleet;
			}
			for (JSONObject group : list(fleet.getJSONArray("Groups"))) {
				if (kind.equals("Group") && group.getString("ID").equals(id)) {
					return group;
				}
				for (JSONObject unit : unitsOf(group)) {
					if (kind.equals("Unit") && unit.getString("ID").equals(id)) {
						return unit;
					}
				}
			}
		}
		throw new IllegalArgumentException(kind + " " + id);
	}

	private static List<JSONObject> unitsOf(JSONObject group) throws JSONException {
		return list(group.getJSONArray("Units"));
	}

	private static JSONObject findUser(JSONObject data, String user, String password) throws JSONException {
		for (JSONObject candidate : list(data.getJSONArray("Users"))) {
			boolean named = candidate.getString("Name").equals(user) || candidate.getString("UserID").equals(user);
			if (named && candidate.getString("Password").equals(password)) {
				return candidate;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			result.add(array.getJSONObject(i));
		}
		return result;
	}

	private String minutesAgo(int minutes, boolean gmt) {
		return format(gmt).format(new Date(startMillis - minutes * 60000L));
	}

	private static boolean isLater(String time, String than, boolean gmt) throws ParseException {
		return format(gmt).parse(time).after(format(gmt).parse(than));
	}

	private static SimpleDateFormat format(boolean gmt) {
		SimpleDateFormat format = new SimpleDateFormat(SERVICE_TIME_FORMAT);
		if (gmt) {
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return format;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}
}
