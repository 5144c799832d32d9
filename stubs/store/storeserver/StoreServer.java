/*
 * Stand-in for the store's server (a WooCommerce store with the app's custom plugin), which can't
 * be had here. It serves, on this machine, every endpoint the app calls, from the data file
 * stubs/store/store.json, and keeps what requests change (users, orders) while it runs:
 *   /wc-api/v3/        legacy API: products/categories/ and the category listing, page by page
 *   /wp-json/wc/v2/    REST API: products (featured, on_sale), products/{id}, reports/top_sellers
 *   /wp-json/          custom-plugin/login, custom-plugin/register, wp/v2/users/lostpassword
 *   /api/              custom endpoints: get_*_orders, get_search_products, create_order
 *   /images/           the images the products name
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class StoreServer {
    private static final Path DIR = Paths.get("stubs", "store");

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final String url;

    private StoreServer(int port) throws IOException {
        data = gson.fromJson(Files.readString(DIR.resolve("store.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts a store on the given port of 127.0.0.1 (0: any free port).
     */
    public static StoreServer start(int port) throws IOException {
        return new StoreServer(port);
    }

    /**
     * The store's address, for the app's "store.url" setting.
     */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/images/")) {
                Path image = DIR.resolve("images").resolve(Paths.get(path).getFileName().toString());
                if (Files.exists(image)) {
                    // Every image is sent as image/png whatever its file holds, where a real web
                    // server sends the type of the file it serves.
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    reply(exchange, 404, message(404, "No such image"));
                }
                return;
            }
            synchronized (this) {
                route(exchange, path, params, body);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, message(500, e.toString()));
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> params, byte[] body) throws IOException {
        switch (path) {
            case "/wc-api/v3/products/categories/":
            case "/wc-api/v3/products/categories": {
                JsonObject reply = new JsonObject();
                reply.add("product_categories", data.getAsJsonArray("categories"));
                reply(exchange, 200, reply);
                return;
            }
            case "/wc-api/v3/products":
                reply(exchange, 200, categoryListing(params));
                return;
            // Only the featured, on_sale and per_page parameters are read here; a page parameter
            // is ignored, so only the first per_page matches ever come back, where the WooCommerce
            // REST API pages the list with page.
            case "/wp-json/wc/v2/products":
                reply(exchange, 200, filterProducts(params));
                return;
            case "/wp-json/wc/v2/reports/top_sellers":
                reply(exchange, 200, topSellers(params.get("date_min"), params.get("date_max")));
                return;
            case "/wp-json/custom-plugin/login":
                reply(exchange, 200, login(params.get("username"), params.get("password")));
                return;
            case "/wp-json/custom-plugin/register":
                register(exchange, params);
                return;
            case "/wp-json/wp/v2/users/lostpassword":
                lostPassword(exchange, gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
                return;
            default:
        }
        if (path.startsWith("/wp-json/wc/v2/products/")) {
            JsonObject product = product(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
            reply(exchange, product == null ? 404 : 200, product == null ? message(404, "Invalid ID.") : restProduct(product));
        } else if (path.startsWith("/api/")) {
            if (!data.get("private_key").getAsString().equals(params.get("private_key"))) {
                reply(exchange, 401, message(401, "Invalid private key"));
            } else if (path.equals("/api/get_search_products")) {
                reply(exchange, 200, search(params.get("query")));
            } else if (path.equals("/api/create_order")) {
                createOrder(exchange, params);
            } else if (path.matches("/api/get_(processing|pending|completed)_orders")) {
                reply(exchange, 200, orders(params.get("customer_id"), path.split("_")[1]));
            } else {
                reply(exchange, 404, message(404, "No route"));
            }
        } else {
            reply(exchange, 404, message(404, "No route"));
        }
    }

    /**
     * Legacy listing: the products of one category slug, page_size a page, pages counted from 1.
     */
    private JsonObject categoryListing(Map<String, String> params) {
        String slug = params.get("filter[product_cat]");
        int pageSize = data.get("page_size").getAsInt();
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JsonArray products = new JsonArray();
        int index = 0;
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.getAsJsonArray("categories").contains(gson.toJsonTree(slug))
                    && index++ / pageSize == page - 1) {
                JsonObject legacy = restProduct(product);
                legacy.add("title", legacy.remove("name"));
                products.add(legacy);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("products", products);
        return reply;
    }

    /**
     * REST product list: featured=true|false and on_sale=true narrow it; per_page caps it.
     */
    private JsonArray filterProducts(Map<String, String> params) {
        JsonArray products = new JsonArray();
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "10"));
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            boolean match = true;
            for (String flag : new String[]{"featured", "on_sale"}) {
                if (params.containsKey(flag)) {
                    match &= product.get(flag).getAsBoolean() == Boolean.parseBoolean(params.get(flag));
                }
            }
            if (match && products.size() < perPage) {
                products.add(restProduct(product));
            }
        }
        return products;
    }

    /**
     * Products whose name holds the query, ignoring case.
     */
    private JsonArray search(String query) {
        JsonArray products = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (query != null && product.get("name").getAsString().toLowerCase(Locale.ROOT)
                    .contains(query.trim().toLowerCase(Locale.ROOT))) {
                products.add(restProduct(product));
            }
        }
        return products;
    }

    /**
     * Quantities sold per product in the orders created from date_min to date_max (both
     * included), the best first.
     */
    private JsonArray topSellers(String dateMin, String dateMax) {
        LocalDate from = LocalDate.parse(dateMin);
        LocalDate to = LocalDate.parse(dateMax);
        Map<Integer, Integer> sold = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            LocalDate created = LocalDateTime.parse(order.get("date_created").getAsString()).toLocalDate();
            if (!created.isBefore(from) && !created.isAfter(to)) {
                for (JsonElement line : order.getAsJsonArray("line_items")) {
                    sold.merge(line.getAsJsonObject().get("product_id").getAsInt(),
                            line.getAsJsonObject().get("quantity").getAsInt(), Integer::sum);
                }
            }
        }
        JsonArray report = new JsonArray();
        sold.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).forEach(entry -> {
            JsonObject row = new JsonObject();
            row.addProperty("name", product(entry.getKey()).get("name").getAsString());
            row.addProperty("product_id", entry.getKey());
            row.addProperty("quantity", entry.getValue());
            report.add(row);
        });
        return report;
    }

    private JsonObject login(String username, String password) {
        JsonObject user = account(username);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("code", "400");
            refusal.addProperty("message", "Invalid username or password");
            return refusal;
        }
        JsonObject userData = new JsonObject();
        userData.addProperty("ID", user.get("id").getAsString());
        userData.addProperty("display_name", user.get("username").getAsString());
        userData.addProperty("user_email", user.get("email").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        reply.addProperty("message", "Logged in");
        reply.add("data", userData);
        return reply;
    }

    /**
     * A taken username is an HTTP error; a taken email is refused with code 406 in the body.
     */
    private void register(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (user("username", params.get("username")) != null) {
            reply(exchange, 400, message(400, "Username already exists"));
        } else if (user("email", params.get("email")) != null) {
            reply(exchange, 200, message(406, "Email already registered"));
        } else {
            JsonArray users = data.getAsJsonArray("users");
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId(users));
            for (String field : new String[]{"username", "password", "email"}) {
                user.addProperty(field, params.get(field));
            }
            users.add(user);
            reply(exchange, 200, message(200, "User created with id " + user.get("id").getAsInt()));
        }
    }

    private void lostPassword(HttpExchange exchange, JsonObject request) throws IOException {
        String login = request == null || !request.has("user_login") ? null : request.get("user_login").getAsString();
        JsonObject user = account(login);
        if (user == null) {
            reply(exchange, 404, message(404, "No user with that email"));
        } else {
            reply(exchange, 200, message(200, "Password reset link sent to " + user.get("email").getAsString()));
        }
    }

    private JsonArray orders(String customerId, String status) {
        JsonArray orders = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("customer_id").getAsString().equals(customerId) && order.get("status").getAsString().equals(status)) {
                orders.add(restOrder(order));
            }
        }
        return orders;
    }

    /**
     * Every parameter whose name is a number is a line: product id -> quantity. The order starts
     * as processing, for the customer sent or for a guest (customer 0).
     */
    private void createOrder(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonArray lines = new JsonArray();
        JsonObject billing = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey().matches("\\d+")) {
                if (product(Integer.parseInt(param.getKey())) == null || !param.getValue().matches("[1-9]\\d*")) {
                    reply(exchange, 400, message(400, "Invalid line " + param.getKey() + "=" + param.getValue()));
                    return;
                }
                JsonObject line = new JsonObject();
                line.addProperty("product_id", Integer.parseInt(param.getKey()));
                line.addProperty("quantity", Integer.parseInt(param.getValue()));
                lines.add(line);
            } else if (!param.getKey().equals("private_key") && !param.getKey().equals("customer_id")) {
                billing.addProperty(param.getKey(), param.getValue());
            }
        }
        if (lines.size() == 0) {
            reply(exchange, 400, message(400, "An order needs at least one product"));
            return;
        }
        JsonArray orders = data.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(orders));
        order.addProperty("customer_id", params.getOrDefault("customer_id", "0"));
        order.addProperty("status", "processing");
        order.addProperty("date_created", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        order.add("billing", billing);
        order.add("line_items", lines);
        orders.add(order);
        reply(exchange, 201, restOrder(order));
    }

    /**
     * An order as wc/v2 shows it: line names and totals from the products' prices.
     */
    private JsonObject restOrder(JsonObject order) {
        JsonObject rest = order.deepCopy();
        double total = 0;
        for (JsonElement element : rest.getAsJsonArray("line_items")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(line.get("product_id").getAsInt());
            double lineTotal = product.get("price").getAsDouble() * line.get("quantity").getAsInt();
            line.addProperty("name", product.get("name").getAsString());
            line.addProperty("total", String.format(Locale.ROOT, "%.2f", lineTotal));
            total += lineTotal;
        }
        rest.addProperty("total", String.format(Locale.ROOT, "%.2f", total));
        return rest;
    }

    /**
     * A product as wc/v2 shows it: images as absolute addresses on this server.
     */
    private JsonObject restProduct(JsonObject product) {
        // The images here carry only src, where WooCommerce also gives each image its id, name,
        // alt and position.
        JsonObject rest = product.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonElement name : product.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("src", url + "images/" + name.getAsString());
            images.add(image);
        }
        rest.add("images", images);
        // The product reply here carries no categories, while WooCommerce's product JSON lists
        // each category with its id, name and slug.
        rest.remove("categories");
        return rest;
    }

    private JsonObject product(int id) {
        for (JsonElement element : data.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user whose username, or else whose email, is the login given.
     */
    private JsonObject account(String login) {
        JsonObject user = user("username", login);
        return user != null ? user : user("email", login);
    }

    private JsonObject user(String field, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value == null ? "" : value.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static JsonObject message(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * Form or query parameters; where a name comes twice, the last value counts, as PHP does.
     */
    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private void reply(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
