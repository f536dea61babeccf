// Stand-in for the school's server: it answers the app's api/ pages from the users, events and jobs
// of stubs/school.json, checks passwords, and keeps sign-ups, pending, while it runs.
package school;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {

    /** Serves stubs/school.json under /api/ on a free port of 127.0.0.1, and returns the port. */
    public static int start() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/school.json")), UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], UTF_8), URLDecoder.decode(pair[pair.length - 1], UTF_8));
            }
            String answer;
            try {
                answer = answer(data, exchange.getRequestURI().getPath().substring(5), form);
            } catch (JSONException e) {
                answer = e.toString();
            }
            byte[] body = answer.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http.getAddress().getPort();
    }

    static synchronized String answer(JSONObject data, String page, Map<String, String> form) throws JSONException {
        JSONArray users = data.getJSONArray("users"), alumni = new JSONArray();
        JSONObject user = null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject record = new JSONObject(users.getJSONObject(i).toString());
            record.remove("password");
            if (users.getJSONObject(i).getString("email").equals(form.get("email"))) {
                user = users.getJSONObject(i);
            }
            if ("Active".equals(record.remove("status"))) {
                alumni.put(record);
            }
        }
        switch (page) {
            case "login.php":
                if (user == null) {
                    return "This email does not exist";
                }
                if (!user.getString("password").equals(form.get("password"))) {
                    return "Login Failed: wrong password";
                }
                JSONObject record = new JSONObject(user.toString());
                record.remove("password");
                return new JSONObject().put("User_Date", new JSONArray().put(record)).toString();
            case "register.php":
                if (user != null) {
                    return "Sign up Failed: this email is registered already";
                }
                users.put(new JSONObject(form).put("id", String.valueOf(users.length() + 1))
                        .put("image", "").put("status", "Pending"));
                return "Signed up: your account is pending until it is activated";
            case "alumni.php":
                return alumni.toString();
        }
        return data.getJSONArray(page.replace(".php", "")).toString();
    }
}
