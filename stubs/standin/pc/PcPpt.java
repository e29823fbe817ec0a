/*
 * Stand-in for the presentation program of a classroom PC (slide shows run by the teacher software):
 * the PC side of the app's PPT remote and slide annotation. It holds open presentations, each a few
 * pages with a title and speaker notes, and renders every page's picture itself (a JPEG drawn with
 * java.awt). It answers the phone's requests:
 * - ppt/request/getPPTList: the open presentations (ppt/response/getPPTList, "获取成功");
 * - ppt/request/getPageDetail: one page's picture (Base64) and notes (ppt/response/getPageDetail);
 * - ppt/request/gotoPage, nextStep, previousStep: moves the show's current page (steps are pages here,
 *   the slides have no animations), kept within the presentation, and reports the new index
 *   (ppt/notify/gotoPage);
 * - ppt/request/pushHandwriting: ink on a page; the stroke's points come in the phone's view pixels
 *   with the slide's box there (rect = left, top, width, height) and are kept in slide pixels; the
 *   first stroke turns the pen on (note mode);
 * - ppt/request/undoHandwriting removes the page's last stroke, ppt/request/exitNote turns the pen off.
 * open() adds a presentation and pushes the new list to the matched phone (ppt/request/pushPPTList).
 *
 * Every ClassroomPc has one (installFeatures) with two presentations open; of(pc) returns it.
 */
package standin.pc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class PcPpt {
    private static final Map<ClassroomPc, PcPpt> programs = Collections.synchronizedMap(new WeakHashMap<ClassroomPc, PcPpt>());
    private static final Color[] BACKGROUNDS = {new Color(0x1565c0), new Color(0x2e7d32), new Color(0xef6c00),
            new Color(0x6a1b9a), new Color(0xc62828)};

    /** One stroke on a slide, its points in slide pixels {x, y}. */
    public static class Ink {
        public final String id;
        public final String color;
        public final int width;
        public final List<float[]> points;

        Ink(String id, String color, int width, List<float[]> points) {
            this.id = id;
            this.color = color;
            this.width = width;
            this.points = points;
        }
    }

    /** An open presentation: pages 1..n, the show on pageIndex. */
    public static class Presentation {
        public final String filePath;
        public final String fileName;
        public final String md5;
        public final String[] titles;
        public final String[] notes;
        public final int width = 960;
        public final int height = 540;
        public volatile int pageIndex = 1;
        public volatile boolean noteMode;
        /** The strokes drawn on each page, oldest first. */
        public final Map<Integer, List<Ink>> ink = new ConcurrentHashMap<>();

        public Presentation(String filePath, String[] titles, String[] notes) {
            this.filePath = filePath;
            this.fileName = filePath.substring(filePath.lastIndexOf('\\') + 1);
            this.titles = titles;
            this.notes = notes;
            StringBuilder content = new StringBuilder(filePath);
            for (int i = 0; i < titles.length; i++) {
                content.append('\n').append(titles[i]).append('\n').append(notes[i]);
            }
            this.md5 = md5(content.toString());
        }

        public int pageCount() {
            return titles.length;
        }

        public List<Ink> ink(int page) {
            return ink.computeIfAbsent(page, p -> new CopyOnWriteArrayList<Ink>());
        }
    }

    private final ClassroomPc pc;
    public final List<Presentation> presentations = new CopyOnWriteArrayList<>();
    /** The pages whose details were sent, as "filePath#page", oldest first. */
    public final List<String> detailsSent = new CopyOnWriteArrayList<>();

    public PcPpt(ClassroomPc pc) {
        this.pc = pc;
        pc.on("ppt/request/getPPTList", this::list);
        pc.on("ppt/request/getPageDetail", this::pageDetail);
        pc.on("ppt/request/gotoPage", this::gotoPage);
        pc.on("ppt/request/nextStep", request -> step(request, 1));
        pc.on("ppt/request/previousStep", request -> step(request, -1));
        pc.on("ppt/request/pushHandwriting", this::handwriting);
        pc.on("ppt/request/undoHandwriting", this::undo);
        pc.on("ppt/request/exitNote", this::exitNote);
        presentations.add(new Presentation("D:\\课件\\牛顿第一定律.pptx",
                new String[]{"牛顿第一定律", "伽利略的斜面实验", "惯性", "课堂练习"},
                new String[]{"导入：推车停下的原因？", "斜面越光滑，小球滚得越远。\r提问：没有摩擦会怎样？", "一切物体都有惯性。", ""}));
        presentations.add(new Presentation("D:\\课件\\古诗两首.pptx",
                new String[]{"古诗两首", "静夜思"},
                new String[]{"朗读全诗。", "床前明月光，疑是地上霜。"}));
        programs.put(pc, this);
    }

    public static PcPpt of(ClassroomPc pc) {
        return programs.get(pc);
    }

    public Presentation find(String filePath) {
        for (Presentation p : presentations) {
            if (p.filePath.equals(filePath)) {
                return p;
            }
        }
        return null;
    }

    /** Opens another presentation and tells the matched phone the new list. */
    public void open(Presentation presentation) throws Exception {
        presentations.add(presentation);
        if (pc.matchedPhone != null) {
            for (org.eclipse.paho.client.mqttv3.MqttClient link : pc.links()) {
                pc.send(link, "staret/" + pc.matchedPhone + "/ppt/request/pushPPTList", listJson());
            }
        }
    }

    JsonObject listJson() {
        JsonObject json = new JsonObject();
        json.addProperty("deviceId", pc.deviceId);
        json.addProperty("result", "0");
        json.addProperty("info", "获取成功");
        JsonArray list = new JsonArray();
        for (Presentation p : presentations) {
            JsonObject item = new JsonObject();
            item.addProperty("filePath", p.filePath);
            item.addProperty("fileName", p.fileName);
            item.addProperty("fileMd5", p.md5);
            item.addProperty("pageCount", p.pageCount());
            item.addProperty("pageIndex", p.pageIndex);
            list.add(item);
        }
        json.add("pptPlayList", list);
        return json;
    }

    void list(ClassroomPc.Request request) throws Exception {
        request.reply("ppt/response/getPPTList", listJson());
    }

    void pageDetail(ClassroomPc.Request request) throws Exception {
        Presentation p = find(ClassroomPc.text(request.body, "filePath"));
        int page = request.body.get("pageIndex").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", pc.deviceId);
        reply.addProperty("filePath", ClassroomPc.text(request.body, "filePath"));
        reply.addProperty("pageIndex", page);
        if (p == null || page < 1 || page > p.pageCount()) {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "没有该页");
        } else {
            reply.addProperty("result", "0");
            reply.addProperty("info", "获取成功");
            reply.addProperty("imageBase64Str", Base64.getEncoder().encodeToString(render(p, page)));
            reply.addProperty("noteStr", p.notes[page - 1]);
            detailsSent.add(p.filePath + "#" + page);
        }
        request.reply("ppt/response/getPageDetail", reply);
    }

    void gotoPage(ClassroomPc.Request request) throws Exception {
        Presentation p = find(ClassroomPc.text(request.body, "filePath"));
        if (p != null) {
            show(request, p, request.body.get("pageIndex").getAsInt());
        }
    }

    void step(ClassroomPc.Request request, int by) throws Exception {
        Presentation p = find(ClassroomPc.text(request.body, "filePath"));
        if (p != null) {
            show(request, p, p.pageIndex + by);
        }
    }

    void show(ClassroomPc.Request request, Presentation p, int page) throws Exception {
        p.pageIndex = Math.max(1, Math.min(p.pageCount(), page));
        JsonObject notify = new JsonObject();
        notify.addProperty("deviceId", pc.deviceId);
        notify.addProperty("filePath", p.filePath);
        notify.addProperty("pageIndex", p.pageIndex);
        request.reply("ppt/notify/gotoPage", notify);
    }

    void handwriting(ClassroomPc.Request request) {
        Presentation p = find(ClassroomPc.text(request.body, "filePath"));
        JsonObject stroke = request.body.getAsJsonObject("strokeData");
        if (p == null || stroke == null) {
            return;
        }
        JsonArray rect = stroke.getAsJsonArray("rect");
        float left = rect.get(0).getAsFloat();
        float top = rect.get(1).getAsFloat();
        float width = rect.get(2).getAsFloat();
        float height = rect.get(3).getAsFloat();
        List<float[]> points = new ArrayList<>();
        for (int i = 0; i < stroke.getAsJsonArray("points").size(); i++) {
            JsonObject point = stroke.getAsJsonArray("points").get(i).getAsJsonObject();
            points.add(new float[]{(point.get("x").getAsFloat() - left) / width * p.width,
                    (point.get("y").getAsFloat() - top) / height * p.height});
        }
        p.noteMode = true;
        p.ink(request.body.get("index").getAsInt()).add(new Ink(ClassroomPc.text(stroke, "strokeId"),
                ClassroomPc.text(stroke, "paintColor"), stroke.get("paintWidth").getAsInt(), points));
    }

    void undo(ClassroomPc.Request request) {
        Presentation p = find(ClassroomPc.text(request.body, "filePath"));
        if (p != null) {
            List<Ink> page = p.ink(request.body.get("pageIndex").getAsInt());
            if (!page.isEmpty()) {
                page.remove(page.size() - 1);
            }
        }
    }

    void exitNote(ClassroomPc.Request request) {
        Presentation p = find(ClassroomPc.text(request.body, "filePath"));
        if (p != null) {
            p.noteMode = false;
        }
    }

    /** The page as the PC shows it, scaled to half size: coloured ground, title bar, page number. */
    static byte[] render(Presentation p, int page) throws Exception {
        BufferedImage image = new BufferedImage(p.width / 2, p.height / 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(BACKGROUNDS[(page - 1) % BACKGROUNDS.length]);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.fillRect(0, 24, image.getWidth(), 48);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(p.titles[page - 1], 16, 58);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 96));
        g.drawString(String.valueOf(page), image.getWidth() / 2 - 30, image.getHeight() - 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpeg", out);
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
