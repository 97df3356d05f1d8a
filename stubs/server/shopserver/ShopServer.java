/*
 * Stand-in for the shop's REST server, which can't be had here: the endpoints that the app's
 * webservices/ServiceCalls calls, at the same paths, with the parameters in the query. The
 * catalogue and the users come from a JSON data file (stubs/shop-data.json); carts and orders live
 * in memory. Start: java shopserver.ShopServer [port] [data file] (see README).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Cart lines, each keyed by user id, product id and unit name. */
    private final List<Map<String, String>> cart = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private HttpServer http;

    /** An order: its fields as OrderHistory gives them, and the cart lines it was made of. */
    public static class Order {
        public final Map<String, Object> fields = new LinkedHashMap<>();
        final List<Map<String, String>> lines = new ArrayList<>();
        public String status = "0";
    }

    public ShopServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("usrcoin").getAsString(), user.getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = new ShopServer(args.length > 1 ? args[1] : "stubs/shop-data.json");
        server.start(port);
        System.out.println("Shop server on " + server.url());
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized List<Map<String, String>> cartLines() {
        return new ArrayList<>(cart);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        synchronized (this) {
            answer = answer(path, q);
        }
        byte[] body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(body);
            }
        }
    }

    private Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "GetAllCategory":
                return data.getAsJsonArray("categories");
            case "GetFirstBanner":
                JsonArray banners = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("banners")) {
                    JsonObject banner = new JsonObject();
                    banner.add("filename", name);
                    banners.add(banner);
                }
                return banners;
            case "GetProductsAllByCatidDateCheck":
                JsonArray inCategory = new JsonArray();
                for (JsonElement p : data.getAsJsonArray("products")) {
                    if (p.getAsJsonObject().get("catid").getAsString().equals(q.get("catid"))) {
                        inCategory.add(p);
                    }
                }
                return inCategory;
            case "GetProductsAllByProid":
                JsonArray found = new JsonArray();
                JsonObject product = product(q.get("proid"));
                if (product != null) {
                    found.add(product);
                }
                return found;
            case "LoginUser":
                return login(q.get("mobile"), q.get("password"));
            case "SetCart":
                return setCart(q);
            case "GetCart":
                List<JsonObject> lines = new ArrayList<>();
                for (Map<String, String> line : cart) {
                    if (line.get("userid").equals(q.get("userid"))) {
                        lines.add(asProduct(line));
                    }
                }
                return lines;
            case "DeleteCart":
                return cart.removeIf(line -> sameLine(line, q)) ? "success" : "failed";
            case "PlaceOrderOnline":
                return placeOrder(q);
            case "OrderHistory":
                List<Map<String, Object>> history = new ArrayList<>();
                for (Order order : orders) {
                    if (q.get("userid").equals(order.fields.get("uid"))) {
                        history.add(order.fields);
                    }
                }
                return history;
            case "OrderDetails":
                List<JsonObject> products = new ArrayList<>();
                for (Order order : orders) {
                    if (order.fields.get("id").equals(q.get("orderid"))) {
                        for (Map<String, String> line : order.lines) {
                            products.add(asProduct(line));
                        }
                    }
                }
                return products;
            case "ReferredOrders":
                List<Map<String, Object>> referred = new ArrayList<>();
                for (Order order : orders) {
                    boolean byUser = order.lines.stream().anyMatch(l -> q.get("userid").equals(l.get("affiliatedid")));
                    if (byUser && order.status.equals(q.get("status"))) {
                        referred.add(order.fields);
                    }
                }
                return referred;
            case "ChangePassword":
                JsonObject user = users.get(q.get("userid"));
                if (user == null || !user.get("password").getAsString().equals(q.get("oldpassword"))) {
                    return "failed";
                }
                user.addProperty("password", q.get("password"));
                return "success";
            case "UpdateProfile":
                JsonObject profile = users.get(q.get("userid"));
                if (profile == null) {
                    return "failed";
                }
                profile.addProperty("usreml", q.get("email"));
                profile.addProperty("usrnam", q.get("name"));
                profile.addProperty("city", q.get("city"));
                profile.addProperty("usradd", q.get("address"));
                return "success";
            default:
                return null;
        }
    }

    private JsonObject product(String proid) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("proid").getAsString().equals(proid)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject login(String mobile, String password) {
        JsonObject answer = new JsonObject();
        answer.addProperty("usrcod", 0);
        for (JsonObject user : users.values()) {
            if (user.get("usrmob").getAsString().equals(mobile) && user.get("password").getAsString().equals(password)) {
                answer = user.deepCopy();
                answer.remove("password");
                answer.addProperty("usrcod", Integer.parseInt(user.get("usrcoin").getAsString()));
            }
        }
        return answer;
    }

    private String setCart(Map<String, String> q) {
        if (!users.containsKey(q.get("userid")) || product(q.get("proid")) == null) {
            return "failed";
        }
        for (Map<String, String> line : cart) {
            if (sameLine(line, q)) {
                line.putAll(q);
                return "success";
            }
        }
        cart.add(new HashMap<>(q));
        return "success";
    }

    /** Whether the cart line is the one that the request names: the same user, product and unit. */
    private static boolean sameLine(Map<String, String> line, Map<String, String> q) {
        return line.get("userid").equals(q.get("userid")) && line.get("proid").equals(q.get("proid"))
                && line.get("unitname").equals(q.get("unitname"));
    }

    /** A cart line as the app reads a product: its unit, prices and quantity, and the product's other fields. */
    private JsonObject asProduct(Map<String, String> line) {
        JsonObject p = product(line.get("proid")).deepCopy();
        p.addProperty("selectedQuantity", line.get("unitname"));
        p.addProperty("selectedMrpPrice", line.get("proprice"));
        p.addProperty("selectedPrice", line.get("prodiscount"));
        p.addProperty("quantity", Integer.parseInt(line.get("quantity")));
        return p;
    }

    private String placeOrder(Map<String, String> q) {
        Order order = new Order();
        for (Map<String, String> line : cart) {
            if (line.get("userid").equals(q.get("userid"))) {
                order.lines.add(new HashMap<>(line));
            }
        }
        if (order.lines.isEmpty()) {
            return "No items in cart";
        }
        order.fields.put("id", String.valueOf(orders.size() + 1));
        order.fields.put("uid", q.get("userid"));
        order.fields.put("name", q.get("name"));
        order.fields.put("email", q.get("email"));
        order.fields.put("mobile", q.get("mobile"));
        order.fields.put("address", q.get("address"));
        order.fields.put("city", q.get("city"));
        order.fields.put("zipCode", q.get("pincode"));
        order.fields.put("state", q.get("state"));
        order.fields.put("user", Collections.singletonMap("state", q.get("state")));
        order.fields.put("amountpaid", q.get("amountpaid"));
        order.fields.put("latLocation", q.get("paytype"));
        order.fields.put("numberofproducts", String.valueOf(order.lines.size()));
        order.fields.put("date", new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date()));
        orders.add(order);
        return "success";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
