// Stand-in for the recognition clouds (Baidu AIP, Tencent Cloud tiia/ocr): answers in the schema
// the app reads, computed from the sent image.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the recognition clouds the app calls: Baidu AIP (dish, currency, business licence,
 * document scan, general text, picture translation) and Tencent Cloud (tiia DetectLabel, ocr
 * IDCardOCR, the SDK's JSON protocol: POST / with the action in the X-TC-Action header). Nothing
 * here recognises anything: each answer, in the schema the app reads, is computed from the
 * request's image (its size, average colour and pixels). An empty or undecodable image gets the
 * service's error answer, as does a Baidu call without an access token.
 */
public final class RecognitionHandlers {

    void install(StubServer server) {
        server.handle("/rest/2.0/image-classify/v2/dish", ex -> baidu(ex, this::dish));
        server.handle("/rest/2.0/image-classify/v1/currency", ex -> baidu(ex, this::currency));
        server.handle("/rest/2.0/ocr/v1/business_license", ex -> baidu(ex, this::businessLicense));
        server.handle("/rest/2.0/ocr/v1/doc_crop_enhance", ex -> baidu(ex, this::docCropEnhance));
        server.handle("/rest/2.0/ocr/v1/general_basic", ex -> baidu(ex, this::generalBasic));
        server.handle("/file/2.0/mt/pictrans/v1", ex -> baidu(ex, this::pictrans));
        server.handle("/", this::tencent);
    }

    // ---- the image's measures --------------------------------------------------------------

    /** What the answers are computed from. */
    static final class Picture {
        final BufferedImage image;
        final int width;
        final int height;
        final int red;
        final int green;
        final int blue;
        final float hue;
        final float saturation;
        final float brightness;
        /** A hash of the sampled pixels: the same picture gives the same value. */
        final long hash;

        Picture(BufferedImage image) {
            this.image = image;
            width = image.getWidth();
            height = image.getHeight();
            long r = 0, g = 0, b = 0, n = 0, h = 1125899906842597L;
            int step = Math.max(1, Math.max(width, height) / 64);
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int rgb = image.getRGB(x, y);
                    r += (rgb >> 16) & 0xff;
                    g += (rgb >> 8) & 0xff;
                    b += rgb & 0xff;
                    n++;
                    h = 31 * h + (rgb & 0xffffff);
                }
            }
            red = (int) (r / n);
            green = (int) (g / n);
            blue = (int) (b / n);
            float[] hsb = java.awt.Color.RGBtoHSB(red, green, blue, null);
            hue = hsb[0] * 360f;
            saturation = hsb[1];
            brightness = hsb[2];
            hash = h ^ ((long) width << 32) ^ height;
        }

        /** The average colour's name: 白色 黑色 灰色 红色 橙色 黄色 绿色 青色 蓝色 紫色. */
        String colour() {
            if (saturation < 0.2f) return brightness > 0.8f ? "白色" : brightness < 0.25f ? "黑色" : "灰色";
            if (hue < 15 || hue >= 330) return "红色";
            if (hue < 45) return "橙色";
            if (hue < 70) return "黄色";
            if (hue < 160) return "绿色";
            if (hue < 200) return "青色";
            if (hue < 260) return "蓝色";
            return "紫色";
        }

        String hex() {
            return String.format(Locale.ROOT, "#%02X%02X%02X", red, green, blue);
        }

        /** A number 0..bound-1 taken from the pixels. */
        int pick(int bound) {
            return (int) Math.floorMod(hash, (long) bound);
        }
    }

    /** A request the service refuses; the message is the service's error text. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Picture decode(String base64) throws Refused {
        if (base64 == null || base64.isEmpty()) throw new Refused(216200, "empty image");
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.substring(comma + 1));
            BufferedImage image = bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) throw new Refused(216201, "image format error");
            return new Picture(image);
        } catch (IllegalArgumentException | IOException e) {
            throw new Refused(216201, "image format error");
        }
    }

    static String encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- Baidu AIP ---------------------------------------------------------------------------

    interface Answer {
        JsonObject answer(Map<String, String> params, Picture picture) throws Exception;
    }

    private void baidu(HttpExchange exchange, Answer answer) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String token = query.get("access_token");
            // Any non-empty access_token is accepted here without checking it, whereas Baidu AIP
            // validates the token and answers error 110 for one it did not issue or that has
            // expired.
            if (token == null || token.isEmpty()) throw new Refused(110, "Access token invalid or no longer valid");
            Map<String, String> params = params(exchange);
            reply = answer.answer(params, decode(params.get("image")));
            reply.addProperty("log_id", System.nanoTime());
        } catch (Refused e) {
            reply = new JsonObject();
            reply.addProperty("error_code", e.code);
            reply.addProperty("error_msg", e.getMessage());
        } catch (Exception e) {
            reply = new JsonObject();
            reply.addProperty("error_code", 282000);
            reply.addProperty("error_msg", "internal error");
        }
        StubServer.replyJson(exchange, reply);
    }

    /** The request's fields, by its Content-Type: JSON, multipart (its image part in Base64), else a form. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Map<String, String> params = new HashMap<>();
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                params.put(key, key.equals("image") ? Base64.getEncoder().encodeToString(bytes)
                        : new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/json")) {
            // Read as the type says: a form sent as JSON has no fields
            if (!text.startsWith("{")) return params;
            JsonObject json = StubServer.GSON.fromJson(text, JsonObject.class);
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (!e.getValue().isJsonNull()) params.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            params.putAll(form(text));
        }
        return params;
    }

    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static final Map<String, String[]> DISHES = Map.of(
            "红色", new String[]{"番茄炒蛋", "86"}, "橙色", new String[]{"红烧肉", "410"},
            "黄色", new String[]{"蛋炒饭", "186"}, "绿色", new String[]{"清炒西兰花", "45"},
            "白色", new String[]{"白米饭", "116"}, "黑色", new String[]{"黑米粥", "68"});

    /** The dish by the average colour; the calorie figure also moves with the brightness. */
    private JsonObject dish(Map<String, String> params, Picture p) {
        String[] dish = DISHES.getOrDefault(p.colour(), new String[]{"杂烩", "150"});
        int calorie = Integer.parseInt(dish[1]) + Math.round(p.brightness * 20);
        JsonObject item = new JsonObject();
        item.addProperty("name", dish[0]);
        item.addProperty("calorie", String.valueOf(calorie));
        item.addProperty("has_calorie", true);
        item.addProperty("probability", String.format(Locale.ROOT, "%.4f", 0.5 + p.saturation / 2));
        // The result always holds exactly one dish, while Baidu's dish service returns up to
        // top_num candidates, five by default.
        JsonArray result = new JsonArray();
        result.add(item);
        JsonObject answer = new JsonObject();
        answer.addProperty("result_num", 1);
        answer.add("result", result);
        return answer;
    }

    private static final Map<String, String> NOTES = Map.of(
            "红色", "100元", "绿色", "50元", "橙色", "20元", "蓝色", "10元", "紫色", "5元", "青色", "10元");

    /** Renminbi notes are told apart by colour, as the real ones are. */
    private JsonObject currency(Map<String, String> params, Picture p) {
        JsonObject result = new JsonObject();
        result.addProperty("currencyName", "人民币");
        result.addProperty("currencyCode", "CNY");
        result.addProperty("currencyDenomination", NOTES.getOrDefault(p.colour(), "1元"));
        result.addProperty("hasdetail", 1);
        result.addProperty("year", String.valueOf(1999 + p.pick(20)));
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    private JsonObject businessLicense(Map<String, String> params, Picture p) {
        String code = String.format(Locale.ROOT, "91%016X", p.hash).substring(0, 18);
        String[][] fields = {
                {"单位名称", p.colour() + "图像科技有限公司"},
                {"社会信用代码", code},
                {"法人", "图像" + (1 + p.pick(99)) + "号"},
                {"注册资本", (p.width * p.height / 1000) + "万元"},
                {"类型", "有限责任公司"},
                {"地址", "图像尺寸" + p.width + "x" + p.height + "，平均颜色" + p.hex()},
                {"成立日期", (2000 + p.pick(24)) + "年" + (1 + p.pick(12)) + "月" + (1 + p.pick(28)) + "日"},
                {"经营范围", "图像识别技术服务"},
        };
        JsonObject words = new JsonObject();
        for (String[] field : fields) {
            JsonObject scope = new JsonObject();
            scope.addProperty("words", field[1]);
            scope.add("location", box(0, 0, p.width, p.height));
            words.add(field[0], scope);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("direction", 0);
        answer.addProperty("words_result_num", fields.length);
        answer.add("words_result", words);
        return answer;
    }

    /** The picture as a grey, contrast-stretched scan (PNG in Base64). */
    private JsonObject docCropEnhance(Map<String, String> params, Picture p) throws IOException {
        // The output keeps the input's full size because no document edges are found, nothing is
        // cropped and no perspective is corrected, whereas Baidu's doc_crop_enhance detects the
        // document, cuts it out and straightens it.
        BufferedImage out = new BufferedImage(p.width, p.height, BufferedImage.TYPE_BYTE_GRAY);
        int min = 255, max = 0;
        int[] grey = new int[p.width * p.height];
        for (int y = 0; y < p.height; y++) {
            for (int x = 0; x < p.width; x++) {
                int rgb = p.image.getRGB(x, y);
                int v = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                grey[y * p.width + x] = v;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        int range = Math.max(1, max - min);
        for (int i = 0; i < grey.length; i++) {
            int v = (grey[i] - min) * 255 / range;
            out.getRaster().setSample(i % p.width, i / p.width, 0, v);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("image_processed", encode(out));
        return answer;
    }

    private JsonObject generalBasic(Map<String, String> params, Picture p) {
        String[] lines = {"图像尺寸 " + p.width + "x" + p.height, "平均颜色 " + p.hex(), "主色 " + p.colour()};
        JsonArray words = new JsonArray();
        for (String line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("words", line);
            words.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("words_result_num", lines.length);
        answer.add("words_result", words);
        return answer;
    }

    private static final Map<String, String> COLOUR_EN = Map.of("白色", "white", "黑色", "black", "灰色", "grey",
            "红色", "red", "橙色", "orange", "黄色", "yellow", "绿色", "green", "青色", "cyan", "蓝色", "blue", "紫色", "purple");

    /** The picture's colour and size, "translated" into the target language (zh or en). */
    private JsonObject pictrans(Map<String, String> params, Picture p) throws Refused {
        String from = params.getOrDefault("from", "");
        String to = params.getOrDefault("to", "");
        if (from.isEmpty() || to.isEmpty()) throw new Refused(69002, "param from or to invalid");
        String zh = p.colour() + "图片，" + p.width + "x" + p.height;
        String en = "A " + COLOUR_EN.get(p.colour()) + " picture, " + p.width + "x" + p.height;
        JsonObject data = new JsonObject();
        data.addProperty("from", from);
        data.addProperty("to", to);
        data.addProperty("sumSrc", from.equals("zh") ? zh : en);
        data.addProperty("sumDst", to.equals("zh") ? zh : en);
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", "0");
        answer.addProperty("error_msg", "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject box(int left, int top, int width, int height) {
        JsonObject box = new JsonObject();
        box.addProperty("left", left);
        box.addProperty("top", top);
        box.addProperty("width", width);
        box.addProperty("height", height);
        return box;
    }

    // ---- Tencent Cloud -----------------------------------------------------------------------

    private static final Map<String, String[]> GOODS = Map.of(
            "红色", new String[]{"苹果", "食品-水果"}, "橙色", new String[]{"橙子", "食品-水果"},
            "黄色", new String[]{"香蕉", "食品-水果"}, "绿色", new String[]{"绿植", "植物-盆栽"},
            "蓝色", new String[]{"牛仔裤", "服饰-裤装"}, "紫色", new String[]{"葡萄", "食品-水果"},
            "白色", new String[]{"纸巾", "日用品-纸品"}, "黑色", new String[]{"手机", "电子产品-通讯"});

    private void tencent(HttpExchange exchange) throws IOException {
        // Only X-TC-Action chooses the answer here, and the Authorization signature, X-TC-Version
        // and X-TC-Region headers are never read, whereas Tencent Cloud rejects a call that is
        // unsigned or badly signed with an AuthFailure error.
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("X-TC-Action"));
        JsonObject response = new JsonObject();
        try {
            JsonObject req = StubServer.jsonBody(exchange);
            JsonElement image = req == null ? null : req.get("ImageBase64");
            Picture p = decode(image == null || image.isJsonNull() ? "" : image.getAsString());
            if (action.equals("DetectLabel")) {
                String[] goods = GOODS.getOrDefault(p.colour(), new String[]{"杂物", "其他"});
                JsonObject label = new JsonObject();
                label.addProperty("Name", goods[0]);
                label.addProperty("Parents", goods[1]);
                label.addProperty("Confidence", Math.round(50 + p.saturation * 49));
                label.addProperty("XMin", 0);
                label.addProperty("YMin", 0);
                label.addProperty("XMax", p.width);
                label.addProperty("YMax", p.height);
                JsonArray labels = new JsonArray();
                labels.add(label);
                response.add("Labels", labels);
            } else if (action.equals("IDCardOCR")) {
                idCard(req, p, response);
            } else {
                throw new Refused(0, "InvalidAction");
            }
        } catch (Refused e) {
            JsonObject error = new JsonObject();
            error.addProperty("Code", e.code == 0 ? "InvalidAction" : "FailedOperation.ImageDecodeFailed");
            error.addProperty("Message", e.code == 0 ? "action " + action + " not found" : "图片解码失败");
            response = new JsonObject();
            response.add("Error", error);
        }
        response.addProperty("RequestId", Long.toHexString(System.nanoTime()));
        JsonObject answer = new JsonObject();
        answer.add("Response", response);
        StubServer.replyJson(exchange, answer);
    }

    /** The card's fields from the picture; AdvancedInfo.IdCard is the card cut out (85.6:54, centred). */
    private void idCard(JsonObject req, Picture p, JsonObject response) throws IOException {
        boolean front = !"BACK".equals(req.has("CardSide") ? req.get("CardSide").getAsString() : "FRONT");
        if (front) {
            response.addProperty("Name", "图像" + (1 + p.pick(99)) + "号");
            response.addProperty("Sex", p.pick(2) == 0 ? "男" : "女");
            // Nation is the same fixed value for every picture, while Tencent Cloud reads it from
            // the card.
            response.addProperty("Nation", "汉");
            response.addProperty("Birth", (1950 + p.pick(50)) + "/" + (1 + p.pick(12)) + "/" + (1 + p.pick(28)));
            response.addProperty("Address", p.colour() + "图像街" + p.width + "号");
            response.addProperty("IdNum", String.format(Locale.ROOT, "%018d", Math.floorMod(p.hash, 1_000_000_000_000_000_000L)));
        } else {
            response.addProperty("Authority", p.colour() + "公安局");
            // ValidDate is the same fixed span for every back side, while Tencent Cloud reads it
            // from the card.
            response.addProperty("ValidDate", "2020.01.01-2040.01.01");
        }
        int w = p.width, h = Math.min(p.height, Math.round(p.width * 54f / 85.6f));
        if (h == p.height) w = Math.min(p.width, Math.round(p.height * 85.6f / 54f));
        JsonObject info = new JsonObject();
        String config = req.has("Config") ? req.get("Config").getAsString() : "";
        // Config is matched as plain text here, so cropping is turned on only by the exact
        // spelling "CropIdCard":true with no space after the colon; Tencent Cloud parses Config as
        // JSON, where spacing makes no difference.
        if (config.contains("\"CropIdCard\":true")) {
            info.addProperty("IdCard", encode(p.image.getSubimage((p.width - w) / 2, (p.height - h) / 2, w, h)));
        }
        response.addProperty("AdvancedInfo", info.toString());
    }
}
