/*
 * Tests UnZipMainThread, which unzips a file on its own thread and reports start, integer
 * progress, success or failure to a ZipListener. Each test builds a zip in a temporary folder,
 * runs the thread and joins it, then checks the recorded events and the files left in the target.
 * The default locale picks which language folder of the zip is moved up into the target's root;
 * tests set it and restoreLocale puts it back.
 */
package com.bf.hdqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnZipMainThreadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Locale saved = Locale.getDefault();
    /**
     * Filled by the listener on the unzip thread and read after join.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    private void unzip(String zip, File out) throws InterruptedException {
        UnZipMainThread thread = new UnZipMainThread(zip, out.getPath(), new ZipProgressUtil.ZipListener() {
            public void zipStart() { events.add("start"); }
            public void zipProgress(int progress) { events.add("" + progress); }
            public void zipSuccess() { events.add("success"); }
            public void zipFail() { events.add("fail"); }
        });
        thread.start();
        // join waits at most 10 s and does not stop a thread still running; the assertions then
        // see whatever events have come so far.
        thread.join(10000);
    }

    private File zip(String... entries) throws Exception {
        File zip = tmp.newFile("game.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                zos.putNextEntry(new ZipEntry(entry));
                // Names ending in / are directory entries and get no data; the others get 3000
                // zero bytes each.
                if (!entry.endsWith("/")) {
                    zos.write(new byte[3000]);
                }
                zos.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipsWithRisingProgressAndCopiesTheLocaleBranchUp() throws Exception {
        // With a Thai locale, th is the folder expected to move up.
        Locale.setDefault(new Locale("th", "TH"));
        File out = tmp.newFolder("out");
        unzip(zip("data.bin", "th/", "th/lang.bin", "en/", "en/lang_en.bin", "zh/lang_zh.bin").getPath(), out);

        assertEquals("start", events.get(0));
        assertEquals("success", events.get(events.size() - 1));
        List<Integer> progress = new ArrayList<>();
        // Everything between start and success must be a progress number.
        for (String e : events.subList(1, events.size() - 1)) {
            progress.add(Integer.parseInt(e));
        }
        for (int i = 1; i < progress.size(); i++) {
            // Strictly rising: no value repeats.
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        // extraction fills 0..75 for a branch locale, the copy of the branch the rest
        assertTrue(progress.contains(75));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // data.bin stays at the root and th/lang.bin reaches the root, while lang_en.bin from
        // another branch does not; no branch folder remains, including id, which the zip never
        // had.
        assertTrue(new File(out, "data.bin").isFile());
        assertTrue(new File(out, "lang.bin").isFile());
        assertFalse(new File(out, "lang_en.bin").exists());
        for (String branch : new String[]{"th", "en", "zh", "id"}) {
            assertFalse(branch, new File(out, branch).exists());
        }
    }

    @Test
    public void badZipEndsInZipFail() throws Exception {
        // a zip cut short: its entries can't be sized, and the extraction fails
        byte[] whole = Files.readAllBytes(zip("data.bin").toPath());
        File bad = tmp.newFile("bad.zip");
        // Keeping only the first half drops the zip's central directory, which sits at the end of
        // the file.
        Files.write(bad.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        unzip(bad.getPath(), tmp.newFolder("out"));
        assertEquals("fail", events.get(events.size() - 1));
        assertFalse(events.contains("success"));

        // a file that is no zip at all
        events.clear();
        File text = tmp.newFile("text.zip");
        Files.write(text.toPath(), "not a zip".getBytes());
        unzip(text.getPath(), tmp.newFolder("out2"));
        // Nothing comes between start and fail: no progress is reported at all.
        assertEquals(List.of("start", "fail"), events);
    }

    @Test
    public void branchThatCannotBeCopiedUpEndsInZipFail() throws Exception {
        Locale.setDefault(Locale.US);
        // a folder inside the branch: copyFile copies files only
        unzip(zip("en/lang_en.bin", "en/sub/x.bin").getPath(), tmp.newFolder("out"));
        assertEquals("fail", events.get(events.size() - 1));
        assertFalse(events.contains("success"));
    }

    @Test
    public void entryOutsideTheTargetFolderFails() throws Exception {
        File out = tmp.newFolder("out");
        // An entry name that climbs out with ../ must fail and leave nothing beside the target
        // folder.
        unzip(zip("../evil.bin").getPath(), out);
        assertEquals("fail", events.get(events.size() - 1));
        assertFalse(new File(out.getParentFile(), "evil.bin").exists());
    }
}
