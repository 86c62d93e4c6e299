/*
 * Stand-in for the OCR engine's Java API. The real engine is Android native code that can't load
 * on this host's JVM; this class keeps the members that the app calls and hands the recognition
 * to Debian's tesseract program, with the language data of the tessdata folder given to init.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TessBaseAPI {

    public static final int OEM_TESSERACT_ONLY = 0;
    public static final String VAR_CHAR_WHITELIST = "tessedit_char_whitelist";
    public static final String VAR_CHAR_BLACKLIST = "tessedit_char_blacklist";

    private File tessdata;
    private String language;
    private int pageSegMode = 3;
    private final List<String> variables = new ArrayList<String>();
    private Bitmap image;
    private String text;
    private int[] wordConfidences;

    /** As the real engine: datapath is the folder that holds tessdata/. */
    public boolean init(String datapath, String language, int ocrEngineMode) {
        // ocrEngineMode is ignored here, and the tesseract program uses its default engine. The
        // real API passes the mode on to the native init.
        tessdata = new File(datapath, "tessdata");
        if (!tessdata.isDirectory()) {
            throw new IllegalArgumentException("Data path must contain subfolder tessdata!");
        }
        this.language = language;
        return new File(tessdata, language + ".traineddata").isFile();
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    /**
     * The result is always true here, even for a name the engine does not know, whereas the real
     * API reports whether the variable was set. An empty or null value is dropped instead of being
     * set.
     */
    public boolean setVariable(String var, String value) {
        if (value != null && !value.isEmpty()) {
            variables.add("-c");
            variables.add(var + "=" + value);
        }
        return true;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        text = null;
        wordConfidences = null;
    }

    public String getUTF8Text() {
        recognize();
        return text;
    }

    public int meanConfidence() {
        recognize();
        int sum = 0;
        for (int c : wordConfidences) {
            sum += c;
        }
        return wordConfidences.length == 0 ? 0 : sum / wordConfidences.length;
    }

    public int[] wordConfidences() {
        recognize();
        return wordConfidences;
    }

    /**
     * Only the image and the cached results are cleared, so the object stays usable. The real
     * engine frees its native state on end.
     */
    public void end() {
        setImage(null);
    }

    /** Writes the image as a grey PGM file and runs tesseract once for its text and its words. */
    private void recognize() {
        if (text != null || image == null) {
            return;
        }
        File dir = null;
        try {
            dir = Files.createTempDirectory("ocr").toFile();
            File pgm = new File(dir, "in.pgm");
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);
            try (OutputStream out = new FileOutputStream(pgm)) {
                out.write(("P5\n" + w + " " + h + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                byte[] grey = new byte[w * h];
                for (int i = 0; i < grey.length; i++) {
                    int p = pixels[i];
                    grey[i] = (byte) ((((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100);
                }
                out.write(grey);
            }
            List<String> cmd = new ArrayList<String>();
            cmd.add("tesseract");
            cmd.add(pgm.getPath());
            cmd.add(new File(dir, "out").getPath());
            cmd.add("--tessdata-dir");
            cmd.add(tessdata.getPath());
            cmd.add("-l");
            cmd.add(language);
            cmd.add("--psm");
            cmd.add(String.valueOf(pageSegMode));
            cmd.addAll(variables);
            cmd.add("-c");
            cmd.add("tessedit_create_txt=1");
            cmd.add("-c");
            cmd.add("tessedit_create_tsv=1");
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            p.waitFor();
            text = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8).trim();
            List<Integer> conf = new ArrayList<Integer>();
            for (String line : Files.readAllLines(new File(dir, "out.tsv").toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                // level 5 rows are the words: their confidence is column 11
                if (f.length >= 12 && f[0].equals("5")) {
                    conf.add((int) Math.max(0, Float.parseFloat(f[10])));
                }
            }
            wordConfidences = new int[conf.size()];
            for (int i = 0; i < wordConfidences.length; i++) {
                wordConfidences[i] = conf.get(i);
            }
        } catch (IOException e) {
            throw new IllegalStateException("tesseract could not run", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("tesseract interrupted", e);
        } finally {
            if (dir != null) {
                for (File f : dir.listFiles()) {
                    f.delete();
                }
                dir.delete();
            }
        }
    }
}
