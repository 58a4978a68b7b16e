// Stand-in for the service's callable function annotateImage, a Cloud Vision text detection: it
// decodes the request's base64 image and recognizes it with Debian's tesseract (command from system
// property tesseract.path, default "tesseract"; languages kor+jpn+eng, as far as they are
// installed). The answer takes Cloud Vision's shape: a list of one image response whose
// fullTextAnnotation holds the text and pages -> blocks -> paragraphs -> words -> symbols, with
// confidences from 0 to 1 and bounding boxes. An image without text gets empty text and no words; output
// without a page (nothing read) gets an empty response.
package com.google.firebase.functions;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AnnotateImage {
    static final String NAME = "annotateImage";

    private static final List<String> LANGUAGES = Arrays.asList("kor", "jpn", "eng");

    private static String languages;

    private AnnotateImage() {
    }

    static Object call(Object data) throws IOException, InterruptedException {
        JsonObject request = JsonParser.parseString((String) data).getAsJsonObject();
        String content = request.getAsJsonObject("image").get("content").getAsString();
        byte[] image = Base64.getMimeDecoder().decode(content);
        File file = File.createTempFile(NAME, ".jpg");
        try {
            Files.write(file.toPath(), image);
            String tsv = run(command(), file.getPath(), "stdout", "-l", languages(), "tsv");
            return Collections.singletonList(response(tsv));
        } finally {
            file.delete();
        }
    }

    private static String command() {
        return System.getProperty("tesseract.path", "tesseract");
    }

    private static synchronized String languages() throws IOException, InterruptedException {
        if (languages == null) {
            List<String> installed = Arrays.asList(run(command(), "--list-langs").split("\\s+"));
            List<String> chosen = new ArrayList<>();
            for (String language : LANGUAGES) {
                if (installed.contains(language)) {
                    chosen.add(language);
                }
            }
            languages = chosen.isEmpty() ? "eng" : String.join("+", chosen);
        }
        return languages;
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).start();
        process.getOutputStream().close();
        String out = read(process.getInputStream());
        String err = read(process.getErrorStream());
        int exitCode = process.waitFor();
        if (exitCode != 0) {
            throw new IOException(command[0] + " exited with code " + exitCode + ": " + err.trim());
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    // tesseract's TSV rows: level, page, block, paragraph, line, word, left, top, width, height,
    // confidence (0 to 100), text. Levels 1 to 5 open a page, block, paragraph, line and word.
    private static Map<String, Object> response(String tsv) {
        List<Object> pages = new ArrayList<>();
        List<Object> blocks = null;
        List<Object> paragraphs = null;
        List<Map<String, Object>> allParagraphs = new ArrayList<>();
        List<Object> words = null;
        StringBuilder text = new StringBuilder();
        StringBuilder line = new StringBuilder();
        String[] rows = tsv.split("\r?\n");
        for (int i = 1; i < rows.length; i++) {
            String[] cells = rows[i].split("\t", -1);
            if (cells.length < 12) {
                continue;
            }
            int level = Integer.parseInt(cells[0]);
            if (level == 1) {
                // A page holds only its blocks, without the width, height and confidence Cloud
                // Vision gives each page.
                blocks = new ArrayList<>();
                pages.add(entry("blocks", blocks));
            } else if (level == 2) {
                paragraphs = new ArrayList<>();
                // Blocks carry no bounding box or confidence here, though Cloud Vision's blocks
                // have both.
                blocks.add(entry("paragraphs", paragraphs));
            } else if (level == 3) {
                words = new ArrayList<>();
                Map<String, Object> paragraph = entry("words", words);
                paragraph.put("boundingBox", boundingBox(cells));
                paragraphs.add(paragraph);
                allParagraphs.add(paragraph);
            } else if (level == 4) {
                endLine(text, line);
            } else if (level == 5 && !cells[11].trim().isEmpty()) {
                String wordText = cells[11].trim();
                double confidence = Double.parseDouble(cells[10]) / 100;
                List<Object> symbols = new ArrayList<>();
                wordText.codePoints().forEach(codePoint -> {
                    // Symbols get their word's confidence but no bounding box or detected break,
                    // which Cloud Vision's symbols can carry.
                    Map<String, Object> symbol = entry("text", new String(Character.toChars(codePoint)));
                    symbol.put("confidence", confidence);
                    symbols.add(symbol);
                });
                Map<String, Object> word = entry("symbols", symbols);
                word.put("confidence", confidence);
                word.put("boundingBox", boundingBox(cells));
                words.add(word);
                line.append(line.length() == 0 ? "" : " ").append(wordText);
            }
        }
        endLine(text, line);
        if (pages.isEmpty()) {
            return new LinkedHashMap<>();
        }
        for (Map<String, Object> paragraph : allParagraphs) {
            setConfidence(paragraph);
        }
        Map<String, Object> annotation = entry("text", text.toString());
        annotation.put("pages", pages);
        // Only fullTextAnnotation is answered; a Cloud Vision text-detection response also carries
        // textAnnotations.
        return entry("fullTextAnnotation", annotation);
    }

    private static void endLine(StringBuilder text, StringBuilder line) {
        if (line.length() > 0) {
            text.append(line).append('\n');
            line.setLength(0);
        }
    }

    // A paragraph's confidence is the mean of its words' confidences.
    private static void setConfidence(Map<String, Object> paragraph) {
        List<?> words = (List<?>) paragraph.get("words");
        double sum = 0;
        for (Object word : words) {
            sum += (Double) ((Map<?, ?>) word).get("confidence");
        }
        paragraph.put("confidence", words.isEmpty() ? 0.0 : sum / words.size());
    }

    private static Map<String, Object> boundingBox(String[] cells) {
        int left = Integer.parseInt(cells[6]);
        int top = Integer.parseInt(cells[7]);
        int right = left + Integer.parseInt(cells[8]);
        int bottom = top + Integer.parseInt(cells[9]);
        return entry("vertices", Arrays.asList(
                vertex(left, top), vertex(right, top), vertex(right, bottom), vertex(left, bottom)));
    }

    private static Map<String, Object> vertex(int x, int y) {
        Map<String, Object> vertex = entry("x", x);
        vertex.put("y", y);
        return vertex;
    }

    private static Map<String, Object> entry(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
