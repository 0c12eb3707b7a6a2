/*
 * Tests MyClass end to end by building small source trees under a per-test temporary folder and
 * checking which files survive, how Java files are rewritten, and what is printed and logged. Most
 * tests go through run, which starts a child JVM in a chosen working folder and returns its
 * standard output. The test that feeds its own digests reads and fills MyClass's private static
 * maps through reflection, then calls main in this JVM with System.out captured. write and list
 * are helpers for making nested files and listing a folder.
 */
package com.zennobex.zescript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs MyClass as a user does, on trees made in a temporary folder. main is written to run once
 * per process, so each test starts a new JVM, except the one that must put its own digest into the
 * program's list.
 */
class MyClassTest {
    /**
     * JUnit injects a new empty folder for each test, so the listings asserted below start from
     * nothing.
     */
    @TempDir
    Path tmp;

    /** Runs MyClass in a new JVM with workDir as its working folder, and returns what it printed. */
    private static String run(Path workDir, String... args) throws Exception {
        // Uses the running JVM's own java binary and the classpath entry that holds MyClass, so
        // the child runs the same compiled class.
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", Path.of(MyClass.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(),
                MyClass.class.getName()));
        command.addAll(List.of(args));
        // The working folder decides where the program drops its log file; stderr is inherited so
        // child errors show in the test output instead of filling an unread pipe.
        Process process = new ProcessBuilder(command).directory(workDir.toFile())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Stdout is read to end of stream before waiting, so a child with a lot of output cannot
        // block on a full pipe.
        String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Every run, even a usage error, must exit with status 0.
        assertEquals(0, process.waitFor());
        return printed;
    }

    private static Path write(Path file, String content) throws IOException {
        // Creating the parents lets callers pass deep paths in one call.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, content);
    }

    private static List<Path> list(Path folder) throws IOException {
        // The directory stream is closed by try-with-resources once the list is collected.
        try (Stream<Path> files = Files.list(folder)) {
            return files.toList();
        }
    }

    @Test
    void wrongArgumentCountPrintsUsageAndWritesNoLog() throws Exception {
        String usage = "Error : Parameter not matched, there's only 1 parameter and should be the project path (ex : /YourProject/)"
                + System.lineSeparator();
        assertEquals(usage, run(tmp));
        assertEquals(usage, run(tmp, "app/src", "more"));
        // Neither zero arguments nor two arguments leaves any file, a log included, in the working
        // folder.
        assertEquals(List.of(), list(tmp));
    }

    @Test
    void deletesListedFilesByContentWhereverTheyAreAndListsTheRest() throws Exception {
        Path root = tmp.resolve("app/src");
        Path deep = write(root.resolve("main/java/com/example/deep/Gone.java"), "class Gone {}\n");
        Path twinA = write(root.resolve("main/java/a/Twin.java"), "class Twin {}\n");
        Path twinB = write(root.resolve("test/java/b/Twin.java"), "class Twin {}\n");
        Path other = write(root.resolve("main/java/Other.java"), "class Other {}\n");
        write(root.resolve("main/res/values/colors-lxx-light.xml"), "<resources/>\n");
        // These are the live static maps, so the entries put below are the ones main will look up.
        HashMap<String, String> classes = listOf("DELETE_JAVA_CLASSES");
        HashMap<String, String> resources = listOf("DELETE_SPECIFIC_RESOURCE");
        // Keys are lowercase hex MD5 digests of the file bytes, as md5 builds them.
        String goneKey = md5("class Gone {}\n");
        classes.put(goneKey, "Gone");
        // Both Twin files share one key; the asserts below expect only one of them deleted, so a
        // key is used up by its first match.
        classes.put(md5("class Twin {}\n"), "Twin");
        resources.put(md5("<resources/>\n"), "colors-lxx-light.xml");

        // Runs in-process so the map entries added above are seen; the finally restores System.out
        // even if main throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            MyClass.main(new String[] {root.toString()});
        } finally {
            System.setOut(console);
        }
        String out = printed.toString(StandardCharsets.UTF_8);

        assertFalse(Files.exists(deep));
        assertTrue(Files.exists(other));
        // Which twin goes depends on walk order, so only "exactly one survives" is checked.
        assertNotEquals(Files.exists(twinA), Files.exists(twinB), "one of two equal files is kept");
        assertTrue(out.contains("[Delete Class File] file : " + deep + System.lineSeparator()), out);
        assertTrue(out.contains("[Delete Class File] file : " + (Files.exists(twinA) ? twinB : twinA)), out);
        // Matched keys leave the map, which is why the remaining map sizes equal the failure
        // counts below.
        assertFalse(classes.containsKey(goneKey));
        assertTrue(out.contains("[Delete Class Failed] FileName : KeyboardView.java"), out);
        assertTrue(out.contains("[Delete Resource Failed] FileName : themes-lxx-light.xml"), out);
        assertFalse(out.contains("FileName : Gone.java"), out);
        assertFalse(out.contains("FileName : colors-lxx-light.xml"), out);
        // Limit -1 keeps trailing empty pieces, so pieces minus one counts every marker, e.g.
        // "x[Delete Class Failed]" splits into 2 pieces, giving 1.
        assertEquals(classes.size(), out.split("\\[Delete Class Failed]", -1).length - 1);
        assertEquals(resources.size(), out.split("\\[Delete Resource Failed]", -1).length - 1);
        // The 3 deletions are Gone.java, one Twin.java and colors-lxx-light.xml.
        assertTrue(out.contains("Total Delete Count : 3, and " + (classes.size() + resources.size())
                + " item(s) in our list is(are) not deleted"), out);
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> listOf(String name) throws Exception {
        // getDeclaredField reaches the private field and get(null) reads it because it is static.
        Field field = MyClass.class.getDeclaredField(name);
        field.setAccessible(true);
        return (HashMap<String, String>) field.get(null);
    }

    private static String md5(String content) throws Exception {
        // Digests the UTF-8 bytes, the same bytes Files.writeString writes by default.
        return HexFormat.of().formatHex(
                MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void deletesLayoutAndLxxLightFilesByNameInTheListedResFoldersOnly() throws Exception {
        Path res = tmp.resolve("app/src/main/res");
        List<Path> deleted = List.of(
                write(res.resolve("xml/kbd_qwerty.xml"), "<a/>"),
                write(res.resolve("xml/rows_qwerty.xml"), "<b/>"),
                write(res.resolve("drawable-xhdpi/keyboard_background_lxx_light.9.png"), "c"),
                write(res.resolve("values/themes-lxx-light.xml"), "<d/>"));
        // Kept: a wrong suffix, an unmatched name, a file one folder deeper, and a folder with a
        // qualifier, so matching needs exact folder and name.
        List<Path> kept = List.of(
                write(res.resolve("xml/kbd_qwerty.xml.bak"), "<e/>"),
                write(res.resolve("xml/method.xml"), "<f/>"),
                write(res.resolve("xml/sub/kbd_sub.xml"), "<g/>"),
                write(res.resolve("values-en/kbd_en.xml"), "<h/>"));

        run(tmp, tmp.resolve("app/src").toString());

        for (Path file : deleted) {
            assertFalse(Files.exists(file), file.toString());
        }
        for (Path file : kept) {
            assertTrue(Files.exists(file), file.toString());
        }
    }

    @Test
    void rewritesListedImportsAboveTheFirstBraceOnly() throws Exception {
        Path src = tmp.resolve("app/src");
        // Lines are joined with a bare newline; the expected text uses the platform separator with
        // a trailing one, so an edited file is rewritten line by line.
        Path edited = write(src.resolve("main/java/a/A.java"), String.join("\n",
                "package a;",
                "import com.android.inputmethod.keyboard.Key;",
                "import static com.android.inputmethod.latin.common.Constants.ImeOption.FORCE_ASCII;",
                "import com.android.inputmethod.compat.InputMethodSubtypeCompatUtils;",
                "class A {",
                "    // import com.android.inputmethod.keyboard.Key;",
                "}"));
        // A CRLF file whose import is not in the list must stay byte for byte, line endings
        // included.
        String untouched = "package b;\r\nimport com.android.inputmethod.keyboard.KeyboardFoo;\r\nclass B {}";
        Path same = write(src.resolve("main/java/b/B.java"), untouched);

        run(tmp, src.toString());

        // The unlisted-as-target import line becomes an empty line, and the commented import after
        // the opening brace is left as is.
        assertEquals(String.join(System.lineSeparator(),
                "package a;",
                "import com.zennobex.keyboardview.keyboard.Key;",
                "import static com.zennobex.common.constant.Constants.ImeOption.FORCE_ASCII;",
                "",
                "class A {",
                "    // import com.android.inputmethod.keyboard.Key;",
                "}",
                ""), Files.readString(edited));
        assertEquals(untouched, Files.readString(same));
    }

    @Test
    void logsEveryPrintedLineBareWithCrlfToATimestampedFile() throws Exception {
        Path src = Files.createDirectories(tmp.resolve("app/src"));
        Path work = Files.createDirectories(tmp.resolve("work"));
        // Names in this fixed-width format sort in time order, so bounds taken just before and
        // after the run bracket the log's name.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String before = "ZengineScript_" + stamp.format(new Date()) + ".log";
        String out = run(work, src.toString());
        String after = "ZengineScript_" + stamp.format(new Date()) + ".log";

        List<Path> logs = list(work);
        // The log is the only file the run leaves in its working folder.
        assertEquals(1, logs.size(), logs.toString());
        String name = logs.get(0).getFileName().toString();
        assertTrue(name.matches("ZengineScript_\\d{8}_\\d{6}\\.log")
                && name.compareTo(before) >= 0 && name.compareTo(after) <= 0, name);
        String log = Files.readString(logs.get(0));
        // The log holds exactly what was printed, only with CRLF endings.
        assertEquals(out, log.replace("\r\n", System.lineSeparator()));
        // An empty log splits to one empty string, which is why isEmpty is accepted.
        for (String line : log.split("\n")) {
            assertTrue(line.isEmpty() || line.endsWith("\r"), line);
        }
    }
}
