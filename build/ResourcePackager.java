/*
 * main runs one fixed sequence. It clears the generated folders and unpacks the AARs, then writes
 * values/public.xml with each committed id passed through swap. It runs aapt, pushes its package
 * through rewriteApk, and compares the app's generated ids with the committed ones. Last it writes
 * the library R classes, Robolectric's config and a keystore. swap is its own inverse, so the one
 * function both pins ids for aapt and turns aapt's output back. rewriteApk edits each entry's
 * bytes in place: swapTable and swapPackage walk resources.arsc chunk by chunk, swapXml walks
 * compiled XML, and both hand each stored id to swapAt or swapValue.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step run by Maven before compiling: packages the app's resources and those of its AAR
 * libraries with Debian's aapt (v1) into target/resources.apk for Robolectric, makes the
 * libraries' R classes, and unpacks the libraries' classes into target/classes.
 *
 * The committed R.java gives anim the type id 0x01 and attr 0x03, but aapt v1 insists that attr
 * is type 0x01. So the app's resources are pinned with those two type ids swapped, and the swap
 * is undone in what aapt wrote. The build fails when an id differs from the committed R.java.
 */
public class ResourcePackager {
    static final String APP_PACKAGE = "com.tellara.chirakids";
    /**
     * The framework resource package given to aapt with -I, so references to android resources
     * resolve; this path must exist on the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches either a class header, capturing its name, or an int field with a hex value,
     * capturing name and value; int[] styleable arrays and decimal styleable indexes match
     * neither, so readR skips them.
     */
    static final Pattern R_FIELD = Pattern.compile("class (\\w+) \\{|int (\\w+) = (0x[0-9a-fA-F]+);");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path appRes = target.resolve("app-res");
        Path rGen = target.resolve("r-gen");
        Path rOut = target.resolve("generated-sources/r");
        // Emptied first so resources, R classes or a public.xml from an earlier run cannot leak
        // into this one; target/classes is kept and only added to.
        for (Path p : List.of(appRes, rGen, rOut)) deleteTree(p);

        // Unpack each AAR: its classes into target/classes, its res and package for aapt.
        List<String> resDirs = new ArrayList<>();
        // A TreeSet, so the packages handed to aapt are sorted and each appears once.
        TreeSet<String> packages = new TreeSet<>();
        // listFiles gives null when target/aars is missing, which the loop treats as no libraries.
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        for (File aar : aars == null ? new File[0] : aars) {
            // Example: lib.aar unpacks into target/aars/lib; replace removes every ".aar" in the
            // name, not just the suffix.
            Path dir = target.resolve("aars").resolve(aar.getName().replace(".aar", ""));
            unzip(aar.toPath(), dir);
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
            Path rTxt = dir.resolve("R.txt");
            // Only a library with a non-empty R.txt has its manifest package added to
            // --extra-packages, which has aapt write an R class in that package as well.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
        }

        // The app's resources, with every one that R.java names pinned to its id there.
        Map<String, Integer> committed = readR(base.resolve("src/main/java/com/tellara/chirakids/R.java"));
        // Copied so public.xml can be added without touching src/main/res.
        copyTree(base.resolve("src/main/res"), appRes);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String[] res : definedResources(appRes)) {
            // R field names use '_' where resource names have '.', so a style named Theme.App is
            // looked up as style/Theme_App.
            Integer id = committed.get(res[0] + "/" + res[1].replace('.', '_'));
            if (id != null) {
                // Example: an anim at 0x7f010002 in R.java is pinned as 0x7f030002 and an attr at
                // 0x7f030000 as 0x7f010000; ids of other types are pinned unchanged.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", res[0], res[1], swap(id)));
            }
        }
        // Replaces any public.xml the app had; the copied res must have a values folder or this
        // write throws.
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n"));

        Files.createDirectories(rGen);
        Path apk = target.resolve("resources.apk");
        Path ap = target.resolve("resources.ap_");
        // -m writes R.java under package folders in -J, -F names the package aapt builds, and the
        // app's res is the first -S, followed by each library folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-F", ap.toString(), "-J", rGen.toString(), "-S", appRes.toString()));
        for (String dir : resDirs) cmd.addAll(List.of("-S", dir));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's messages to the build output; a non-zero exit stops the build
        // before anything is rewritten.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Undo the swap in the package, then check the app's ids against R.java.
        rewriteApk(ap, apk);
        // This R.java still holds aapt's ids, so each goes through swap before the comparison.
        // Example: an anim written as 0x7f030001 becomes 0x7f010001, which must equal R.java. A
        // committed entry that aapt did not generate is not reported.
        Map<String, Integer> built = readR(rGen.resolve("com/tellara/chirakids/R.java"));
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            Integer id = built.get(e.getKey());
            if (id != null && swap(id) != e.getValue()) {
                wrong.add(e.getKey() + String.format(" is 0x%08x, R.java has 0x%08x", swap(id), e.getValue()));
            }
        }
        // Every mismatch is collected first, so one failure lists them all.
        if (!wrong.isEmpty()) throw new IllegalStateException("resource ids differ from R.java: " + wrong);

        // Library R classes, with the same swap; the app's own R.java stays the committed one.
        try (Stream<Path> files = Files.walk(rGen)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith("R.java"))::iterator) {
                Path rel = rGen.relativize(f);
                // Skips each R.java under the app's package folder, subpackages included, so the
                // committed app R.java is the one compiled.
                if (rel.toString().startsWith("com/tellara/chirakids/")) continue;
                // Library R files are edited as text: the type digit after 0x7f0 trades 1 for 3
                // and back, so 0x7f030005 becomes 0x7f010005. The pattern matches only lowercase
                // hex.
                Matcher m = Pattern.compile("0x7f0([13])([0-9a-f]{4})").matcher(Files.readString(f));
                String text = m.replaceAll(r -> "0x7f0" + ("1".equals(r.group(1)) ? "3" : "1") + r.group(2));
                Files.createDirectories(rOut.resolve(rel).getParent());
                // Written under generated-sources/r with the same package path.
                Files.writeString(rOut.resolve(rel), text);
            }
        }

        // Robolectric's binary resources.
        Path assets = Files.createDirectories(target.resolve("assets"));
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        // Robolectric reads this file from com/android/tools on the test classpath; it names the
        // rewritten apk, not resources.ap_.
        Files.writeString(config.resolve("test_config.properties"),
                "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");

        // The stand-in server's self-signed certificate, which the test JVM also trusts.
        Path store = target.resolve("stub-server.p12");
        // Made only when missing, so the key and certificate stay the same across builds until
        // target is removed.
        if (!Files.exists(store)) {
            // keytool is taken from the JDK that runs this build.
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=learning-app.example", "-ext", "SAN=dns:learning-app.example,dns:api-server.example,dns:stories.example",
                    "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "changeit")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
    }

    /** Swaps the type ids 0x01 and 0x03 of an id of the app's package; other values stay. */
    static int swap(int id) {
        // The type is bits 16 to 23; >>> keeps the sign out of the package test on the top byte.
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != 1 && type != 3)) return id;
        // The mask clears the type byte and 4 - type writes 3 for 1 and 1 for 3, so 0x7f030002
        // becomes 0x7f010002 and a second call gives 0x7f030002 back.
        return (id & 0xff00ffff) | ((4 - type) << 16);
    }

    /**
     * Keys are "class/field", such as "anim/fade_in", taking the class from the latest header
     * matched. The LinkedHashMap keeps file order for error messages, and a repeated key keeps its
     * last value. parseUnsignedInt reads ids whose top bit is set without overflow.
     */
    static Map<String, Integer> readR(Path file) throws IOException {
        Map<String, Integer> ids = new LinkedHashMap<>();
        Matcher m = R_FIELD.matcher(Files.readString(file));
        String type = null;
        while (m.find()) {
            if (m.group(1) != null) type = m.group(1);
            else ids.put(type + "/" + m.group(2), Integer.parseUnsignedInt(m.group(3).substring(2), 16));
        }
        return ids;
    }

    /** Type and name of each resource that a res folder defines: files, values and ids. */
    static List<String[]> definedResources(Path res) throws Exception {
        List<String[]> found = new ArrayList<>();
        File[] dirs = res.toFile().listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            // drawable-hdpi and drawable both give drawable, and a file name keeps only what comes
            // before its first dot, so icon.9.png is icon. A resource defined in several qualified
            // folders is listed once per folder.
            String type = dir.getName().split("-")[0];
            for (File f : dir.listFiles()) {
                if (!type.equals("values")) {
                    found.add(new String[] {type, f.getName().split("\\.")[0]});
                    continue;
                }
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
                // Only direct children of the root are read, so attrs declared inside a
                // declare-styleable are neither listed nor pinned.
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element) || !((Element) n).hasAttribute("name")) continue;
                    Element e = (Element) n;
                    String tag = e.getTagName();
                    // <item type="id" name="x"> counts as id/x, and string-array or integer-array
                    // count as array, the class R uses for them.
                    if (tag.equals("item")) tag = e.getAttribute("type");
                    if (tag.endsWith("-array")) tag = "array";
                    if (!tag.equals("public") && !tag.equals("declare-styleable")) {
                        found.add(new String[] {tag, e.getAttribute("name")});
                    }
                }
            }
        }
        return found;
    }

    /** Copies the package, undoing the type swap in its table and in every compiled XML file. */
    static void rewriteApk(Path in, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(in.toFile());
             ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                byte[] data;
                try (InputStream is = zip.getInputStream(e)) {
                    data = is.readAllBytes();
                }
                // wrap shares the array, so the swaps edit data in place before it is written;
                // Android's binary formats are little-endian.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                ZipEntry copy = new ZipEntry(e.getName());
                copy.setMethod(e.getMethod());
                // ZipOutputStream needs size, compressed size and CRC before putNextEntry for a
                // STORED entry; DEFLATED entries are compressed anew.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                zos.putNextEntry(copy);
                zos.write(data);
                zos.closeEntry();
            }
        }
    }

    static void swapAt(ByteBuffer b, int pos) {
        b.putInt(pos, swap(b.getInt(pos)));
    }

    /** A Res_value at pos: only references and attribute references hold ids. */
    static void swapValue(ByteBuffer b, int pos) {
        // In a Res_value the data type is the byte at offset 3 and the 32-bit data sits at offset
        // 4.
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) swapAt(b, pos + 4);
    }

    static void swapTable(ByteBuffer b) {
        // Starts past the table header, whose size is at offset 2, and steps by each chunk's size
        // at offset 4. Only package chunks are entered; the global string pool is passed over.
        int pos = b.getShort(2);
        while (pos < b.limit()) {
            if (b.getShort(pos) == 0x0200) swapPackage(b, pos);
            pos += b.getInt(pos + 4);
        }
    }

    static void swapPackage(ByteBuffer b, int start) {
        // The package id is at offset 8; any package but 0x7f is left alone.
        if (b.getInt(start + 8) != 0x7f) return;
        int end = start + b.getInt(start + 4);
        // Type names are listed in type id order: the first and third trade places.
        int pool = start + b.getInt(start + 8 + 4 + 256);
        swapTypeNames(b, pool);
        int pos = start + b.getShort(start + 2);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff;
            // Type spec and type chunks keep their type id in the byte at offset 8; flipping 1 and
            // 3 puts anim's data back under type 1 and attr's under 3.
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 3) b.put(pos + 8, (byte) (4 - id));
            }
            // Only type chunks hold entries, whose values may be references.
            if (type == 0x0201) swapEntries(b, pos);
            pos += b.getInt(pos + 4);
        }
    }

    static void swapTypeNames(ByteBuffer b, int pool) {
        int header = b.getShort(pool + 2);
        // Bit 8 of the flags marks UTF-8. The strings start at the offset read at 20, and the
        // offset table follows the header, so its entries 0 and 2 name types 1 and 3.
        boolean utf8 = (b.getInt(pool + 16) & (1 << 8)) != 0;
        int strings = pool + b.getInt(pool + 20);
        // +2 skips the length prefix: two one-byte lengths in UTF-8, one 16-bit length in UTF-16.
        int first = strings + b.getInt(pool + header) + 2;
        int third = strings + b.getInt(pool + header + 8) + 2;
        // attr and anim both have four characters, 4 bytes in UTF-8 or 8 in UTF-16, so trading
        // their bytes keeps every length and offset in the pool valid.
        int len = utf8 ? 4 : 8;
        byte[] a = new byte[len];
        byte[] c = new byte[len];
        b.get(first, a);
        b.get(third, c);
        Charset charset = utf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE;
        // Any other order stops the build instead of writing a wrong table.
        if (!new String(a, charset).equals("attr") || !new String(c, charset).equals("anim")) {
            throw new IllegalStateException("types 1 and 3 are not attr and anim");
        }
        b.put(first, c);
        b.put(third, a);
    }

    static void swapEntries(ByteBuffer b, int chunk) {
        // entryCount is at offset 12 and entriesStart at 16; the offset table follows the chunk
        // header, with -1 for an absent entry.
        int count = b.getInt(chunk + 12);
        int entries = chunk + b.getInt(chunk + 16);
        int offsets = chunk + b.getShort(chunk + 2);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) continue;
            int entry = entries + offset;
            int size = b.getShort(entry) & 0xffff;
            // Without the complex flag, bit 0 of the entry flags, the entry header of size bytes
            // is followed by a single Res_value.
            if ((b.getShort(entry + 2) & 0x0001) == 0) {
                swapValue(b, entry + size);
                continue;
            }
            // A map entry keeps its parent reference at offset 8 and its count at 12. Each 12-byte
            // map item after it is an attribute id and then a Res_value, and both are swapped.
            // Example: a style item naming attr 0x7f010004 becomes 0x7f030004, R.java's id.
            swapAt(b, entry + 8);
            int maps = b.getInt(entry + 12);
            for (int j = 0; j < maps; j++) {
                int map = entry + size + 12 * j;
                swapAt(b, map);
                swapValue(b, map + 4);
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        // Walks the chunks after the file header, each by its own size; string pools, namespaces
        // and end tags hold no ids and are passed over.
        int pos = b.getShort(2);
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff;
            int size = b.getInt(pos + 4);
            // The resource map chunk is a run of 32-bit attribute ids after its 8-byte header.
            if (type == 0x0180) {
                for (int p = pos + 8; p < pos + size; p += 4) swapAt(b, p);
            } else if (type == 0x0102) {
                // A start element has a 16-byte node header, then attributeStart, attributeSize
                // and attributeCount at offsets 8, 10 and 12. Each attribute's Res_value is 12
                // bytes in, after namespace, name and raw value.
                int ext = pos + 16;
                int attrStart = b.getShort(ext + 8);
                int attrSize = b.getShort(ext + 10);
                int attrCount = b.getShort(ext + 12);
                for (int i = 0; i < attrCount; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {
                // A CDATA chunk keeps its typed value 4 bytes after its 16-byte node header.
                swapValue(b, pos + 16 + 4);
            }
            pos += size;
        }
    }

    static void unzip(Path zipFile, Path dir) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                // META-INF is skipped, so jar manifests and signatures never reach target/classes;
                // folders come from creating each file's parents.
                if (e.isDirectory() || e.getName().startsWith("META-INF")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                try (InputStream is = zip.getInputStream(e)) {
                    // REPLACE_EXISTING lets reruns, or two libraries with the same path,
                    // overwrite: the one unpacked last wins.
                    Files.copy(is, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk yields a folder before its contents, so each parent exists before its
                // files are copied; the root maps to the destination itself.
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(dest);
                else Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts each path ahead of its parent folder, so every folder is empty
            // when deleted.
            for (Path p : (Iterable<Path>) files.sorted(java.util.Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
