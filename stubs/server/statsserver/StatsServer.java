// Stand-in for the stats server, which can't be had here: a MockWebServer Dispatcher that answers
// the app's three calls from a JSON data file, pages rows (zero-based pageNum, pages, hasNext), and
// refuses a request without the valid token in "__d" or in both "__d" and "_t_token_" cookies.
package statsserver;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class StatsServer extends Dispatcher {
    public static final String DEFAULT_DATA = "stubs/data.json";

    private static class Data {
        String token;
        int pageSize;
        List<App> apps;
    }

    private static class App {
        String id;
        List<Map<String, String>> events;
        List<Channel> channels;
    }

    private static class Channel {
        String id;
        String name;
        int visit, install, register;
        Map<String, Integer> events;
    }

    private final Gson gson = new Gson();
    private final Data data;

    public StatsServer(String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
    }

    public String getToken() {
        return data.token;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (!carriesToken(request, url)) {
            return reply(401, "invalid token", null);
        }
        for (App app : data.apps) {
            if (!app.id.equals(url.queryParameter("appId"))) {
                continue;
            }
            String page = url.queryParameter("page");
            int pageNum = page == null ? 0 : Integer.parseInt(page);
            switch (url.encodedPath()) {
                case "/channel/list":
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Channel channel : app.channels) {
                        rows.add(map("id", channel.id, "appId", app.id, "name", channel.name, "visit", channel.visit,
                                "install", channel.install, "register", channel.register));
                    }
                    return reply(0, "ok", page(rows, pageNum));
                case "/event/list":
                    return reply(0, "ok", app.events);
                case "/channel/events":
                    return channelEvents(app, url.queryParameterValues("eventIds"), pageNum);
            }
        }
        return reply(404, "not found", null);
    }

    private boolean carriesToken(RecordedRequest request, HttpUrl url) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : request.getHeaders().values("Cookie")) {
            for (String pair : header.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                cookies.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
            }
        }
        return data.token.equals(url.queryParameter("__d"))
                || data.token.equals(cookies.get("__d")) && data.token.equals(cookies.get("_t_token_"));
    }

    /** The requested events that the app has, in the requested order, and a page of counts. */
    private MockResponse channelEvents(App app, List<String> eventIds, int pageNum) {
        List<List<String>> events = new ArrayList<>();
        for (String eventId : eventIds) {
            for (Map<String, String> event : app.events) {
                if (event.get("id").equals(eventId)) {
                    events.add(Arrays.asList(eventId, event.get("name")));
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Channel channel : app.channels) {
            List<String> values = new ArrayList<>();
            for (List<String> event : events) {
                Integer count = channel.events.get(event.get(0));
                values.add(String.valueOf(count == null ? 0 : count));
            }
            rows.add(map("channelId", channel.id, "channelName", channel.name, "values", values));
        }
        return reply(0, "ok", map("events", events, "page", page(rows, pageNum)));
    }

    private Map<String, Object> page(List<?> rows, int pageNum) {
        int pages = (rows.size() + data.pageSize - 1) / data.pageSize;
        int from = Math.min(pageNum * data.pageSize, rows.size());
        return map("rows", rows.subList(from, Math.min(from + data.pageSize, rows.size())),
                "hasNext", pageNum < pages - 1, "pages", pages, "pageNum", pageNum);
    }

    private MockResponse reply(int code, String msg, Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(map("code", code, "msg", msg, "body", body)));
    }

    private static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }
}
