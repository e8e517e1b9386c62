/*
 * Parses the theme reply's data.config object into Config, which callers reach through
 * getData().getConfig().
 */
package cn.com.zalrivik.venvy.model.theme;

import org.json.JSONObject;

/** The service's theme settings: colour, whether links open in the SDK, the windmill and its text. */
public class ThemeResponse {
    /**
     * Data and its Config are created together with the response, so getData().getConfig() never
     * returns null, even when the reply carries no config.
     */
    private final Data data = new Data();

    public static ThemeResponse fromJson(JSONObject o) {
        ThemeResponse r = new ThemeResponse();
        JSONObject data = o.optJSONObject("data");
        // A missing data or config object leaves every setting at its default: null texts and
        // false flags.
        JSONObject config = data != null ? data.optJSONObject("config") : null;
        if (config != null) {
            Config c = r.data.config;
            c.themeColor = config.optString("themeColor", null);
            // optBoolean also accepts the strings "true" and "false"; any other value, or a
            // missing key, gives false.
            c.toMyApp = config.optBoolean("toMyApp");
            c.windmill = config.optBoolean("windmill");
            c.tagText = config.optString("tagText", null);
        }
        return r;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        final Config config = new Config();

        public Config getConfig() {
            return config;
        }
    }

    public static class Config {
        String themeColor;
        boolean toMyApp;
        boolean windmill;
        String tagText;

        public String getThemeColor() {
            return themeColor;
        }

        public boolean isToMyApp() {
            return toMyApp;
        }

        public boolean isWindmill() {
            return windmill;
        }

        public String getTagText() {
            return tagText;
        }
    }
}
