/*
 * Stand-in for the app's server (RetrofitClient's https://api.example:4432/ and the image upload
 * host), which can't be had here. Not the real server: a small HTTP server on 127.0.0.1 with its own
 * store, seeded from stubs/data/standin/seed.json, that answers the ApiService endpoints the app
 * calls. The tests and the README start point RetrofitClient.setBaseUrl and
 * QiniuUploader.setUploadHost at it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn implements HttpHandler {

    private static final Pattern GENERAL = Pattern.compile("v2/app/general/project/(detail/)?([^/]+)(/quota)?");
    private static final Pattern CONTACT = Pattern.compile("v2/app/general/project/contact/([^/]+)");
    private static final Pattern SECRET = Pattern.compile("v2/app/([^/]+)/([^/]+)/secret/phone");
    private static final Pattern RECORDS = Pattern.compile("v2/app/([^/]+)/project/contact/record/loadbypage");

    private final HttpServer server;
    private final JsonObject store;
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> packages = new HashMap<>();
    private final Map<String, String> virtualNumbers = new HashMap<>();
    private int sequence;
    private int failing;

    private ApiStandIn() throws IOException {
        InputStream seed = ApiStandIn.class.getResourceAsStream("/standin/seed.json");
        store = new JsonParser().parse(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String list : new String[]{"Favorites", "Contacts", "Complaints", "Registrations"}) {
            store.add(list, new JsonArray());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a stand-in on a free port of 127.0.0.1 with a fresh store. */
    public static ApiStandIn start() throws IOException {
        return new ApiStandIn();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String uploadUrl() {
        return baseUrl() + "upload";
    }

    public void stop() {
        server.stop(0);
    }

    /** The store: the seed's lists plus Favorites, Contacts, Complaints and Registrations. */
    public synchronized JsonObject store() {
        return store;
    }

    /** The SMS code last sent to this phone, as the gateway would deliver it. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** What the uploads stored, by key. */
    public synchronized Map<String, byte[]> uploads() {
        return new HashMap<>(uploads);
    }

    /** Billing: the company has no package unless a test gives it one here. */
    public synchronized void givePackage(String companyId, String startTime, String endTime, int allowVisitedTimes, int visitedTimesMargin) {
        JsonObject usage = new JsonObject();
        usage.addProperty("StartTime", startTime);
        usage.addProperty("EndTime", endTime);
        usage.addProperty("AllowVisitedTimes", allowVisitedTimes);
        usage.addProperty("VisitedTimesMargin", visitedTimesMargin);
        packages.put(companyId, usage);
    }

    /** The next request is answered with a server error (HTTP 500), as a failing server would. */
    public synchronized void failNext() {
        failing++;
    }

    /** Publishes a newer version whose APK this stand-in serves as a file of the upload host. */
    public synchronized void publishVersion(long version, boolean must, boolean major, byte[] apk) {
        JsonObject info = store.getAsJsonObject("Version");
        info.addProperty("Version", version);
        info.addProperty("Must", must);
        info.addProperty("Major", major);
        info.addProperty("Url", apk == null ? "" : baseUrl() + "files/dowater-" + version + ".apk");
        if (apk != null) uploads.put("dowater-" + version + ".apk", apk);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (failing > 0) {
            failing--;
            send(exchange, 500, "");
            return;
        }
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = auth != null && auth.startsWith("jqiang ") ? find("Users", tokens.get(auth.substring(7))) : null;
        JsonElement answer;
        if (path.startsWith("files/")) {
            byte[] file = uploads.get(path.substring(6));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) out.write(file);
            }
            return;
        } else if (path.equals("upload")) {
            answer = upload(multipart(body, type));
            if (answer == null) {
                send(exchange, 401, "{\"error\":\"bad token\"}");
                return;
            }
        } else {
            Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? decode(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
            answer = type != null && type.startsWith("application/json")
                    ? answer(path, query, new JsonParser().parse(new String(body, StandardCharsets.UTF_8)), user)
                    : answer(path, query, form, user);
            if (answer == null) {
                send(exchange, 404, "");
                return;
            }
        }
        send(exchange, 200, answer.toString());
    }

    private JsonElement answer(String path, Map<String, String> query, JsonElement json, JsonObject user) {
        if (!path.equals("app/user/technicalside/info/audit")) return null;
        if (user == null) return status("NotLoggedIn", "请先登录");
        JsonObject company = find("Companies", user.get("CompanyId").getAsString());
        JsonObject audit = copy(json.getAsJsonObject());
        audit.addProperty("Status", "Unaudited");
        audit.addProperty("Reason", "");
        company.add("Audit", audit);
        return ok(null);
    }

    private JsonElement answer(String path, Map<String, String> query, Map<String, String> form, JsonObject user) {
        switch (path) {
            case "app/sms/send": {
                String phone = query.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return status("InvalidPhone", "手机号码不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[stand-in] SMS code for " + phone + ": " + code);
                return ok(null);
            }
            case "app/login": {
                String phone = form.get("Phone");
                String code = form.get("Code");
                if (code == null || !code.equals(codes.get(phone))) return status("VerificationCodeFail", "验证码错误");
                codes.remove(phone);
                JsonObject result = new JsonObject();
                JsonObject found = first("Users", "MobilePhone", phone);
                if (found == null) {
                    result.addProperty("Status", "Fail");
                    result.addProperty("Message", "该手机号尚未注册");
                    return ok(result);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, found.get("Id").getAsString());
                JsonObject t = new JsonObject();
                t.addProperty("Token", token);
                t.addProperty("Expire", time.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
                result.addProperty("Status", "Success");
                result.add("User", found);
                result.add("Token", t);
                return ok(result);
            }
            case "app/technicalside/register":
                return register(form);
            case "app/technicalside/certification": {
                JsonObject registration = find("Registrations", form.get("UserRegistrationId"));
                if (registration == null) return status("NotFound", "注册信息不存在");
                if (empty(form.get("BusinessCard")) || empty(form.get("BusinessLicense"))) return status("InvalidParameter", "请上传名片和营业执照");
                JsonObject certification = new JsonObject();
                certification.addProperty("BusinessCard", form.get("BusinessCard"));
                certification.addProperty("BusinessLicense", form.get("BusinessLicense"));
                certification.addProperty("Status", "Unaudited");
                find("Companies", registration.get("CompanyId").getAsString()).add("Certification", certification);
                return ok(null);
            }
            case "app/version/check": {
                JsonObject version = store.getAsJsonObject("Version");
                JsonObject result = new JsonObject();
                boolean newer = version.get("Version").getAsLong() > Long.parseLong(query.get("query.version"));
                result.addProperty("NewVersion", newer);
                result.add("Description", version);
                return ok(result);
            }
            case "app/dict/sewagetype":
                return ok(store.get("SewageTypes"));
            case "app/region/nodes":
                return ok(store.get("Regions"));
            case "app/technicalside/project/loadbypage":
                return ok(page(strictProjects(query), query));
            case "app/technicalside/project/detail": {
                JsonObject project = find("Projects", query.get("id"));
                return project == null ? status("NotFound", "项目不存在") : ok(withoutPhones(project));
            }
            case "v2/app/general/project/loadbypage": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject project : newestFirst("GeneralProjects", "CreationTime")) {
                    if (matches(project, query.get("query.keyword"), "Title", "About", "ProvinceAndCity")) rows.add(commonRow(project));
                }
                return ok(page(rows, query));
            }
            case "app/qiniucloud/guest/image/upload/token":
                if (find("Registrations", query.get("userRegistrationId")) == null) return status("NotFound", "注册信息不存在");
                return ok(uploadToken());
            case "app/complaint":
                if (empty(form.get("Name")) || empty(form.get("Phone")) || empty(form.get("Content"))) return status("InvalidParameter", "请填写完整");
                store.getAsJsonArray("Complaints").add(new Gson().toJsonTree(form));
                return ok(null);
            case "app/demandside/company/detail":
                return techDetails(query.get("id"));
            case "app/case/read/detail": {
                JsonObject found = find("Cases", query.get("caseId"));
                if (found == null) return status("NotFound", "案例不存在");
                found.addProperty("ReadCount", found.get("ReadCount").getAsInt() + 1);
                JsonObject details = copy(found);
                details.addProperty("CompanyStatus", find("Companies", found.get("CompanyId").getAsString()).get("Certified").getAsBoolean() ? "Certified" : "Uncertified");
                return ok(details);
            }
        }
        Matcher general = GENERAL.matcher(path);
        if (general.matches() && (general.group(1) != null) != (general.group(3) != null)) {
            JsonObject project = find("GeneralProjects", general.group(2));
            if (project == null) return status("NotFound", "项目不存在");
            if (general.group(1) != null) {
                JsonObject details = withoutPhones(project);
                details.addProperty("Quota", projectQuota(project));
                return ok(details);
            }
        } else if (!path.startsWith("app/user/") && !path.equals("app/logout") && !path.equals("app/qiniucloud/image/upload/token")
                && !path.startsWith("v2/app/")) {
            return null;
        }
        if (user == null) return status("NotLoggedIn", "请先登录");
        return userAnswer(path, query, form, user);
    }

    private JsonElement userAnswer(String path, Map<String, String> query, Map<String, String> form, JsonObject user) {
        String userId = user.get("Id").getAsString();
        switch (path) {
            case "app/logout":
                tokens.values().removeAll(Collections.singleton(userId));
                return ok(null);
            case "app/qiniucloud/image/upload/token":
                return ok(uploadToken());
            case "app/user/nick":
            case "app/user/portrait": {
                String field = path.endsWith("nick") ? "Nick" : "Portrait";
                if (empty(form.get(field))) return status("InvalidParameter", "内容不能为空");
                user.addProperty(field, form.get(field));
                return ok(null);
            }
            case "app/user/technicalside/paymentpackage/usage": {
                JsonObject result = new JsonObject();
                JsonObject usage = packages.get(query.get("companyId"));
                result.addProperty("Status", usage == null ? "NoPackage" : "HasPackage");
                result.add("PackageUsage", usage);
                return ok(result);
            }
            case "app/user/push/loadbypage":
                return ok(page(newestFirst("Pushes", "CreateTime"), query));
            case "app/user/favorite/add":
                return addFavorite(userId, form.get("TargetId"), form.get("Type"));
            case "app/user/favorite/cancel":
            case "app/user/favorite/delete": {
                JsonArray favorites = store.getAsJsonArray("Favorites");
                for (int i = favorites.size() - 1; i >= 0; i--) {
                    JsonObject favorite = favorites.get(i).getAsJsonObject();
                    boolean hit = path.endsWith("delete") ? favorite.get("Id").getAsString().equals(query.get("id"))
                            : favorite.get("TargetId").getAsString().equals(form.get("TargetId")) && favorite.get("Type").getAsString().equals(form.get("Type"));
                    if (hit && favorite.get("UserId").getAsString().equals(userId)) favorites.remove(i);
                }
                return ok(null);
            }
            case "app/user/favorite/loadbypage": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject favorite : newestFirst("Favorites", "CreateTime")) {
                    if (favorite.get("UserId").getAsString().equals(userId)) rows.add(favorite);
                }
                return ok(page(rows, query));
            }
            case "app/user/technicalside/info/audit": {
                JsonObject company = find("Companies", user.get("CompanyId").getAsString());
                if (company.has("Audit")) return ok(company.get("Audit"));
                JsonObject audit = new JsonObject();
                audit.addProperty("Status", "Audited");
                for (String field : new String[]{"Greeting", "About", "Logo", "Card"}) audit.add(field, company.get(field));
                return ok(audit);
            }
            case "app/user/technicalside/case/detail": {
                JsonObject found = find("Cases", query.get("id"));
                if (found == null || !found.get("CompanyId").equals(user.get("CompanyId"))) return status("NotFound", "案例不存在");
                JsonObject details = copy(found);
                JsonArray equipment = new JsonArray();
                for (JsonElement picture : found.getAsJsonArray("Pictures")) {
                    if ("Equipment".equals(picture.getAsJsonObject().get("Type").getAsString())) equipment.add(picture.getAsJsonObject().get("Url"));
                }
                details.add("EquipmentPicture", equipment);
                return ok(details);
            }
        }
        Matcher matcher = GENERAL.matcher(path);
        if (matcher.matches() && matcher.group(3) != null) {
            JsonObject project = find("GeneralProjects", matcher.group(2));
            JsonObject quota = new JsonObject();
            quota.addProperty("ProjectQuota", projectQuota(project));
            quota.addProperty("TodayRemainingQuota", store.getAsJsonObject("Limits").get("Daily").getAsInt() - generalContacts(userId, 10));
            quota.addProperty("ThisMonthRemainingQuota", store.getAsJsonObject("Limits").get("Monthly").getAsInt() - generalContacts(userId, 7));
            quota.addProperty("Contacted", contact(userId, "Dispatched", project.get("Id").getAsString()) != null);
            return ok(quota);
        }
        if ((matcher = CONTACT.matcher(path)).matches()) return contactGeneral(userId, find("GeneralProjects", matcher.group(1)));
        if ((matcher = SECRET.matcher(path)).matches()) return secretPhone(user, find("Projects", matcher.group(1)), matcher.group(2));
        if ((matcher = RECORDS.matcher(path)).matches()) {
            List<JsonObject> rows = new ArrayList<>();
            boolean strict = "DemandSide".equals(matcher.group(1));
            for (JsonObject record : newestFirst("Contacts", "Time")) {
                if (!record.get("UserId").getAsString().equals(userId) || !record.get("Type").getAsString().equals(strict ? "DemandSide" : "Dispatched")) continue;
                JsonObject project = find(strict ? "Projects" : "GeneralProjects", record.get("ProjectId").getAsString());
                if (!matches(project, query.get("query.keyword"), "Id", "No", "Title")) continue;
                JsonObject row = strict ? new JsonObject() : commonRow(project);
                if (strict) {
                    for (String field : new String[]{"Id", "No", "Title", "Status"}) row.add(field, project.get(field));
                    row.addProperty("ProvinceAndCity", project.get("Province").getAsString() + project.get("City").getAsString());
                }
                row.add("CreationTime", record.get("Time"));
                rows.add(row);
            }
            return ok(page(rows, query));
        }
        return null;
    }

    private JsonElement register(Map<String, String> form) {
        String name = form.get("Company");
        String phone = form.get("Phone");
        if (empty(name) || empty(form.get("Contact")) || phone == null || !phone.matches("1\\d{10}")) return status("InvalidParameter", "请填写完整");
        JsonObject company = first("Companies", "Name", name);
        JsonObject result = new JsonObject();
        if (company != null && company.get("Certified").getAsBoolean()) {
            result.addProperty("Certified", true);
            result.add("Manager", company.get("Manager"));
            return ok(result);
        }
        if (first("Users", "MobilePhone", phone) != null) return status("PhoneRegistered", "该手机号已注册");
        if (company == null) {
            company = new JsonObject();
            company.addProperty("Id", next("c"));
            company.addProperty("Name", name);
            company.addProperty("Certified", false);
            store.getAsJsonArray("Companies").add(company);
        }
        JsonObject user = new JsonObject();
        user.addProperty("Id", next("u"));
        user.addProperty("Company", name);
        user.add("CompanyId", company.get("Id"));
        user.addProperty("MobilePhone", phone);
        user.addProperty("Name", form.get("Contact"));
        user.addProperty("Post", "");
        user.addProperty("Type", "TechnicalSide");
        user.addProperty("Manager", true);
        user.addProperty("Nick", form.get("Contact"));
        user.addProperty("Portrait", "");
        store.getAsJsonArray("Users").add(user);
        JsonObject registration = new JsonObject();
        registration.addProperty("Id", next("r"));
        registration.add("UserId", user.get("Id"));
        registration.add("CompanyId", company.get("Id"));
        store.getAsJsonArray("Registrations").add(registration);
        result.add("Id", registration.get("Id"));
        result.addProperty("Certified", false);
        return ok(result);
    }

    private JsonElement techDetails(String companyId) {
        JsonObject company = find("Companies", companyId);
        if (company == null) return status("NotFound", "公司不存在");
        JsonObject details = new JsonObject();
        for (String field : new String[]{"Id", "Greeting", "About", "Logo", "Card"}) details.add(field, company.get(field));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : store.getAsJsonArray("Cases")) {
            JsonObject found = element.getAsJsonObject();
            if (!found.get("CompanyId").getAsString().equals(companyId) || !"Audited".equals(found.get("Status").getAsString())) continue;
            String sewageType = found.get("SewageType").getAsString();
            if (!groups.containsKey(sewageType)) groups.put(sewageType, new JsonArray());
            JsonObject item = new JsonObject();
            item.add("Id", found.get("Id"));
            item.add("Title", found.get("Title"));
            JsonArray pictures = found.getAsJsonArray("Pictures");
            if (pictures.size() > 0) item.add("Image", pictures.get(0).getAsJsonObject().get("Url"));
            groups.get(sewageType).add(item);
        }
        JsonArray caseGroups = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("SewageType", entry.getKey());
            group.add("Cases", entry.getValue());
            caseGroups.add(group);
        }
        details.add("CaseGroups", caseGroups);
        return ok(details);
    }

    private JsonElement addFavorite(String userId, String targetId, String type) {
        JsonObject target = find("DispatchedProject".equals(type) ? "GeneralProjects" : "DemandSideProject".equals(type) ? "Projects" : "Companies", targetId);
        if (target == null || !("DispatchedProject".equals(type) || "DemandSideProject".equals(type) || "TechnicalSideCard".equals(type))) {
            return status("NotFound", "收藏的内容不存在");
        }
        for (JsonElement element : store.getAsJsonArray("Favorites")) {
            JsonObject favorite = element.getAsJsonObject();
            if (favorite.get("UserId").getAsString().equals(userId) && favorite.get("TargetId").getAsString().equals(targetId)
                    && favorite.get("Type").getAsString().equals(type)) {
                return ok(null);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Id", target.get("Id"));
        data.add("Title", target.has("Title") ? target.get("Title") : target.get("Name"));
        data.add("Province", target.has("Province") ? target.get("Province") : target.get("ProvinceAndCity"));
        data.add("City", target.get("City"));
        JsonObject favorite = new JsonObject();
        favorite.addProperty("Id", next("f"));
        favorite.addProperty("UserId", userId);
        favorite.addProperty("Type", type);
        favorite.addProperty("TargetId", targetId);
        favorite.addProperty("CreateTime", time.format(new Date()));
        favorite.addProperty("FavoriteData", data.toString());
        store.getAsJsonArray("Favorites").add(favorite);
        return ok(null);
    }

    private JsonElement contactGeneral(String userId, JsonObject project) {
        if (project == null) return status("NotFound", "项目不存在");
        String projectId = project.get("Id").getAsString();
        if (contact(userId, "Dispatched", projectId) == null) {
            JsonObject limits = store.getAsJsonObject("Limits");
            if (projectQuota(project) <= 0 || generalContacts(userId, 10) >= limits.get("Daily").getAsInt()
                    || generalContacts(userId, 7) >= limits.get("Monthly").getAsInt()) {
                return status("QuotaExhausted", "名额已用完");
            }
            record(userId, "Dispatched", projectId);
        }
        JsonObject number = new JsonObject();
        number.add("CompanyName", project.get("Name"));
        number.addProperty("Phone", virtualNumber(project.get("Phone").getAsString()));
        return ok(number);
    }

    private JsonElement secretPhone(JsonObject user, JsonObject project, String contactId) {
        JsonObject person = null;
        for (JsonElement element : project == null ? new JsonArray() : project.getAsJsonArray("Contacts")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(contactId)) person = element.getAsJsonObject();
        }
        if (person == null) return status("NotFound", "联系人不存在");
        if (!"TechnicalSide".equals(user.get("Type").getAsString())) return status("Unauthorized", "无权查看");
        String userId = user.get("Id").getAsString();
        String projectId = project.get("Id").getAsString();
        if (contact(userId, "DemandSide", projectId) == null) {
            JsonObject usage = packages.get(user.get("CompanyId").getAsString());
            if (usage == null || !within(usage)) return status("NoPackage", "本公司暂无有效套餐");
            int margin = usage.get("VisitedTimesMargin").getAsInt();
            if (usage.get("AllowVisitedTimes").getAsInt() != -1) {
                if (margin <= 0) return status("NoVisitsLeft", "套餐次数已用完");
                usage.addProperty("VisitedTimesMargin", margin - 1);
            }
            record(userId, "DemandSide", projectId);
        }
        JsonObject phone = new JsonObject();
        phone.addProperty("Success", true);
        phone.addProperty("SecretPhoneNo", virtualNumber(person.get("Phone").getAsString()));
        return ok(phone);
    }

    private boolean within(JsonObject usage) {
        try {
            long now = System.currentTimeMillis();
            return time.parse(usage.get("StartTime").getAsString()).getTime() <= now && now <= time.parse(usage.get("EndTime").getAsString()).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    private List<JsonObject> strictProjects(Map<String, String> query) {
        String sewageType = query.get("query.sewageType");
        String province = query.get("query.province");
        String city = query.get("query.city");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject project : newestFirst("Projects", "CreateTime")) {
            if (!matches(project, query.get("query.keyword"), "Title", "About", "Province", "City")) continue;
            if (!empty(sewageType) && !sewageType.equals(project.get("SewageType").getAsString())) continue;
            if (!empty(province) && !province.equals(project.get("Province").getAsString())) continue;
            if (!empty(city) && !city.equals(project.get("City").getAsString())) continue;
            JsonObject row = new JsonObject();
            for (String field : new String[]{"Id", "Title", "Province", "City", "CreateTime", "Status", "IsVip"}) row.add(field, project.get(field));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject commonRow(JsonObject project) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"Id", "No", "Title", "ProvinceAndCity", "CreationTime", "Status"}) row.add(field, project.get(field));
        return row;
    }

    private JsonObject withoutPhones(JsonObject project) {
        JsonObject copy = copy(project);
        copy.remove("Phone");
        if (copy.has("Contacts")) {
            for (JsonElement person : copy.getAsJsonArray("Contacts")) person.getAsJsonObject().remove("Phone");
        }
        return copy;
    }

    private int projectQuota(JsonObject project) {
        int used = 0;
        for (JsonElement record : store.getAsJsonArray("Contacts")) {
            if (record.getAsJsonObject().get("ProjectId").equals(project.get("Id"))) used++;
        }
        return project.get("Quota").getAsInt() - used;
    }

    /** This user's general contacts whose time starts like now's first {@code prefix} characters (10: today, 7: this month). */
    private int generalContacts(String userId, int prefix) {
        String now = time.format(new Date()).substring(0, prefix);
        int count = 0;
        for (JsonElement element : store.getAsJsonArray("Contacts")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("UserId").getAsString().equals(userId) && "Dispatched".equals(record.get("Type").getAsString())
                    && record.get("Time").getAsString().startsWith(now)) count++;
        }
        return count;
    }

    private JsonObject contact(String userId, String type, String projectId) {
        for (JsonElement element : store.getAsJsonArray("Contacts")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("UserId").getAsString().equals(userId) && record.get("Type").getAsString().equals(type)
                    && record.get("ProjectId").getAsString().equals(projectId)) return record;
        }
        return null;
    }

    private void record(String userId, String type, String projectId) {
        JsonObject record = new JsonObject();
        record.addProperty("UserId", userId);
        record.addProperty("Type", type);
        record.addProperty("ProjectId", projectId);
        record.addProperty("Time", time.format(new Date()));
        store.getAsJsonArray("Contacts").add(record);
    }

    /** A virtual number bound to the real one: the same real number keeps its virtual number. */
    private String virtualNumber(String real) {
        if (!virtualNumbers.containsKey(real)) virtualNumbers.put(real, String.format("170%08d", ++sequence));
        return virtualNumbers.get(real);
    }

    private JsonPrimitive uploadToken() {
        String token = UUID.randomUUID().toString();
        uploadTokens.add(token);
        return new JsonPrimitive(token);
    }

    private JsonElement upload(Map<String, byte[]> parts) {
        if (!parts.containsKey("token") || !uploadTokens.contains(new String(parts.get("token"), StandardCharsets.UTF_8)) || !parts.containsKey("file")) {
            return null;
        }
        String key = new String(parts.get("key"), StandardCharsets.UTF_8);
        uploads.put(key, parts.get("file"));
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        return answer;
    }

    private static JsonObject copy(JsonObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }

    private String next(String prefix) {
        return prefix + (1000 + ++sequence);
    }

    private JsonObject find(String list, String id) {
        return id == null ? null : first(list, "Id", id);
    }

    private JsonObject first(String list, String field, String value) {
        for (JsonElement element : store.getAsJsonArray(list)) {
            JsonElement found = element.getAsJsonObject().get(field);
            if (found != null && !found.isJsonNull() && found.getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> newestFirst(String list, final String timeField) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray(list)) rows.add(element.getAsJsonObject());
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString());
            }
        });
        return rows;
    }

    private static boolean matches(JsonObject row, String keyword, String... fields) {
        if (empty(keyword)) return true;
        for (String field : fields) {
            if (row.has(field) && row.get(field).getAsString().contains(keyword)) return true;
        }
        return false;
    }

    private static JsonObject page(List<JsonObject> rows, Map<String, String> query) {
        int index = query.containsKey("query.page") ? Integer.parseInt(query.get("query.page")) : 1;
        int size = query.containsKey("query.pageSize") ? Integer.parseInt(query.get("query.pageSize")) : 10;
        JsonArray pageRows = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(rows.size(), index * size); i++) pageRows.add(rows.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("Total", rows.size());
        page.addProperty("PageCount", (rows.size() + size - 1) / size);
        page.addProperty("PageIndex", index);
        page.addProperty("PageSize", size);
        page.add("Rows", pageRows);
        return page;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject result = status("Ok", "");
        result.add("Data", data);
        return result;
    }

    private static JsonObject status(String status, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", status);
        result.addProperty("Message", message);
        return result;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, String> decode(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            values.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return values;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        if (type == null || !type.contains("boundary=")) return parts;
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) continue;
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
