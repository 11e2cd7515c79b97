// Android resource step for a Maven build without Gradle and without the Android SDK.
// Runs with the JDK's source launcher (JDK 11+):  java build-tools/AarResources.java --key=value ...
// Maven runs it through exec-maven-plugin in the generate-sources phase (see pom.xml).
//
//  1. Unpacks every AAR listed by maven-dependency-plugin:build-classpath (includeTypes=aar):
//     classes.jar + libs/*.jar are extracted into target/classes (main scope) or
//     target/test-classes (test-only AARs), so kotlinc, javac and Surefire see them;
//     res/ is copied with the rewrites below so that Debian's aapt v1 (API 29) accepts it.
//  2. Copies the app's res/ and AndroidManifest.xml with the same rewrites.
//  3. Links everything with aapt (app res first, then each AAR's res as an overlay, against
//     Debian's framework-res.apk) -> resources.ap_ (what Robolectric loads) and R.txt.
//     If the app pins ids with res/values/public.xml, every other type is pinned too (see pinTypes).
//  4. Writes one compact R.java per AAR package (androidx.appcompat.R, ...) with the symbols named
//     in that AAR's R.txt and the ids of this build. aapt's own R.java for the app package is not
//     used: the app keeps its committed R.java ...
//  5. ... and every id in that committed R.java must equal what aapt assigned, else the build fails.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Turns the dependency AARs and the app's res tree into one linked resource package plus R
 * classes. main() fills opt from --key=value arguments, loads framework attr names into
 * frameworkAttrs, unpacks and rewrites every AAR, copies the app res, links with aapt, writes one
 * R.java per library package and checks the committed app R.java. The static fields are shared by
 * every step, so loadFrameworkAttrs must run before any rewrite, and selfHash must be set before
 * unpack and fingerprint read it. Work is skipped through per-AAR stamp files and aapt.stamp, and
 * fail() ends the JVM on any error.
 */
public class AarResources {
    /**
     * Option name (text between -- and the first =) mapped to its value; a repeated key keeps the
     * last value given.
     */
    static final Map<String, String> opt = new HashMap<>();
    /**
     * Attr names without the android: prefix; an android:X whose X is absent here is treated as
     * too new for the framework and is rewritten or dropped.
     */
    static final Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Rewrite label mapped to how many edits it made; a TreeMap so the summary prints the labels
     * sorted.
     */
    static final Map<String, Integer> rewriteCounts = new TreeMap<>();
    static String selfHash = "";   // hash of this file (--self=): a changed rewrite rule re-unpacks the AARs

    public static void main(String[] args) throws Exception {
        // Only the first = splits, so --a=b=c gives key a and value b=c; anything not shaped
        // --key=value aborts.
        for (String a : args) {
            int i = a.indexOf('=');
            if (!a.startsWith("--") || i < 0) fail("bad argument " + a);
            opt.put(a.substring(2, i), a.substring(i + 1));
        }
        long t0 = System.currentTimeMillis();
        // Hashing this source lets a changed rewrite rule invalidate both the unpack stamps and
        // the aapt fingerprint.
        if (opt.containsKey("self"))
            selfHash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Paths.get(opt.get("self")))));
        String aapt = need("aapt");
        Path framework = Paths.get(need("framework"));
        // Checked before any unpacking so a missing tool fails at once with an install hint.
        if (!Files.isExecutable(Paths.get(aapt)) || !Files.isRegularFile(framework))
            fail(aapt + " or " + framework + " is missing: apt-get install -y aapt android-framework-res");
        List<Path> mainAars = readList(need("main-aars"));
        List<Path> allAars = readList(need("all-aars"));
        Path work = Paths.get(need("work"));
        Path gen = Paths.get(need("gen"));
        Path apk = Paths.get(need("apk"));
        Path appResSrc = Paths.get(need("res"));
        Path manifestSrc = Paths.get(need("manifest"));
        String appPackage = need("app-package");
        // Must run before unpacking and copying, because rewriteResXml and rewriteManifest test
        // names against frameworkAttrs.
        loadFrameworkAttrs(aapt, framework);

        // ---- 1. AARs ----
        List<Lib> libs = new ArrayList<>();
        // Test-only AARs are unpacked too so their classes reach test-classes; membership in the
        // main list picks the class output dir and the main flag.
        for (Path aar : allAars) {
            boolean main = mainAars.contains(aar);
            libs.add(unpack(aar, work.resolve("unpacked"), Paths.get(need(main ? "classes" : "test-classes")), main));
        }
        List<String> libRes = new ArrayList<>(), assetDirs = new ArrayList<>();
        // Only main-scope AARs with a non-empty res dir are linked; test-only AARs add classes but
        // no resources.
        for (Lib l : libs) if (l.main && l.res != null) libRes.add(l.res.toString());
        // The app's assets dir, when present, comes first in the -A order, ahead of every AAR's
        // assets.
        if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) assetDirs.add(opt.get("assets"));
        for (Lib l : libs) if (l.main && l.assets != null) assetDirs.add(l.assets.toString());

        // ---- 2. app res + manifest, rewritten ----
        Path appRes = work.resolve("app-res");
        // Rebuilt from scratch each run so files deleted from the source do not linger; the
        // fingerprint below still decides whether aapt runs.
        deleteTree(appRes);
        copyTree(appResSrc, appRes, f -> true, true);
        Path manifest = work.resolve("AndroidManifest.xml");
        // Without --application-id the app package fills the ${applicationId} placeholder.
        Files.writeString(manifest, rewriteManifest(Files.readString(manifestSrc), opt.getOrDefault("application-id", appPackage)));

        // ---- 3. aapt ----
        Path rDir = work.resolve("aapt-r");
        Files.createDirectories(apk.getParent());
        // The AAR list files are hashed by content, each listed AAR by path and date, and the raw
        // args too, so a changed option also reruns aapt.
        String fingerprint = fingerprint(List.of(appRes, manifest, Paths.get(need("main-aars")), Paths.get(need("all-aars"))), assetDirs, args);
        Path stamp = work.resolve("aapt.stamp");
        // The outputs must still exist as well; a deleted apk or R.txt forces a new link even when
        // the stamp matches.
        boolean upToDate = Files.exists(stamp) && Files.readString(stamp).equals(fingerprint)
                && Files.exists(apk) && Files.exists(rDir.resolve("R.txt"));
        if (!upToDate) {
            // pinTypes may itself run aapt once without public.xml before this real link.
            Path pins = pinTypes(aapt, framework, work, appRes, manifest, libRes, assetDirs);
            deleteTree(rDir);
            Files.createDirectories(rDir);
            runAapt(work, "aapt", aaptCommand(aapt, framework, manifest, pins, appRes, libRes, assetDirs, rDir, apk));
            // Written only after aapt succeeded; runAapt exits on failure, so a failed link never
            // records the new fingerprint.
            Files.writeString(stamp, fingerprint);
        }

        // ---- 4. R classes for the AAR packages ----
        Symbols all = Symbols.parse(rDir.resolve("R.txt"));
        Map<String, Set<String>> wanted = new TreeMap<>();      // package -> "type name" keys
        for (Lib l : libs) {
            // Test-only AARs and any AAR sharing the app's package get no generated class; several
            // AARs with one package merge into one key set.
            if (!l.main || l.pkg.equals(appPackage)) continue;
            Set<String> keys = wanted.computeIfAbsent(l.pkg, k -> new LinkedHashSet<>());
            Path rtxt = l.dir.resolve("R.txt");
            // An AAR without R.txt still creates its package entry, but an empty set is skipped
            // below.
            if (Files.exists(rtxt)) keys.addAll(Symbols.parse(rtxt).keys());
        }
        int fields = 0, missing = 0, classes = 0;
        StringBuilder missingReport = new StringBuilder();
        Set<Path> written = new HashSet<>();
        for (Map.Entry<String, Set<String>> e : wanted.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            Set<String> present = new LinkedHashSet<>();
            for (String k : e.getValue()) {
                // Names an AAR declares that this link did not produce are left out of its class
                // and listed in the report file instead.
                if (all.has(k)) present.add(k);
                else { missing++; missingReport.append(e.getKey()).append(": ").append(k).append('\n'); }
            }
            fields += present.size();
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            // An identical file is left untouched, so the generated sources keep their timestamps
            // between runs.
            writeIfChanged(f, all.toJava(e.getKey(), present));
            written.add(f);
            classes++;
        }
        // Any file under gen not written in this run is deleted, such as the R.java of a package
        // no longer listed, so gen must hold only these generated classes.
        if (Files.isDirectory(gen)) try (Stream<Path> s = Files.walk(gen)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!written.contains(f)) Files.delete(f);
        }
        // Rewritten every run; it is empty when every wanted name was linked.
        Files.writeString(work.resolve("symbols-not-linked.txt"), missingReport.toString());

        // ---- 5. the committed R.java of the app must match aapt's ids ----
        int checked = 0;
        String committed = opt.get("committed-r");
        // Skipped when --committed-r is absent or names no existing file; checked then stays 0.
        if (committed != null && Files.exists(Paths.get(committed))) checked = verifyCommitted(Paths.get(committed), all);

        System.out.printf("[aar-res] %d AARs (%d main); aapt %s; %d library R classes, %d fields (%d names from AAR R.txt files not in this build: %s); "
                        + "committed R.java: %d ids verified; rewrites %s; %d ms%n",
                libs.size(), libs.stream().filter(l -> l.main).count(), upToDate ? "up to date" : "ran",
                classes, fields, missing, work.resolve("symbols-not-linked.txt"), checked, rewriteCounts,
                System.currentTimeMillis() - t0);
    }

    // ------------------------------------------------------------------ AARs

    static class Lib { Path dir, res, assets; String pkg; boolean main; }

    static Lib unpack(Path aar, Path root, Path classesOut, boolean main) throws IOException {
        // Only a trailing .aar is stripped from the file name.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = root.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        // The unpacked tree is reused only when its stamp holds the current selfHash and is not
        // older than the AAR; a rebuilt AAR with a newer mtime is unpacked again.
        if (!(Files.exists(stamp) && Files.readString(stamp).equals(selfHash)
                && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0)) {
            deleteTree(dir);
            Files.createDirectories(dir);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory() || !(n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
                            || n.equals("R.txt") || n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))))
                        continue;
                    // normalize plus startsWith rejects entries such as ../x that would land
                    // outside the AAR dir.
                    Path target = dir.resolve(n).normalize();
                    if (!target.startsWith(dir)) fail("bad zip entry " + n + " in " + aar);
                    Files.createDirectories(target.getParent());
                    byte[] data;
                    try (InputStream in = z.getInputStream(e)) { data = in.readAllBytes(); }
                    // Resource XML is rewritten once at unpack time with the path below res/, so
                    // rewriteResXml can tell values dirs from others; this is why selfHash belongs
                    // in the stamp.
                    if (n.startsWith("res/") && n.endsWith(".xml")) data = rewriteResXml(n.substring(4), data);
                    Files.write(target, data);
                }
            }
            // The stamp is written last, so an interrupted unpack leaves no stamp and is redone
            // next run.
            Files.writeString(stamp, selfHash);
        }
        // classes: extracted again whenever the output dir lost its marker (mvn clean, or a fresh AAR)
        Path marker = classesOut.resolve(".aar-classes").resolve(name);
        // The marker lives in the class output dir, so wiping that dir re-extracts classes even
        // while the unpacked tree survives; a marker older than the AAR also triggers extraction.
        if (!(Files.exists(marker) && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) >= 0)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path j : jars) extractJar(j, classesOut);
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, "");
        }
        Lib lib = new Lib();
        lib.dir = dir;
        lib.main = main;
        // The package is the first package="..." found by regex in the manifest, not by XML
        // parsing; a manifest without one aborts the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        if (!m.find()) fail("no package in the manifest of " + aar);
        lib.pkg = m.group(1);
        // res is set only when the dir has at least one entry, so an empty res dir is never passed
        // to aapt as an overlay.
        if (Files.isDirectory(dir.resolve("res"))) try (Stream<Path> s = Files.list(dir.resolve("res"))) { if (s.findAny().isPresent()) lib.res = dir.resolve("res"); }
        if (Files.isDirectory(dir.resolve("assets"))) lib.assets = dir.resolve("assets");
        return lib;
    }

    /**
     * Copies a jar's entries into out, skipping its manifest, module-info and the
     * .SF/.RSA/.DSA/.EC signature files directly under META-INF, which describe one jar rather
     * than the merged tree.
     */
    static void extractJar(Path jar, Path out) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")) continue;
                Path target = out.resolve(n).normalize();
                if (!target.startsWith(out)) fail("bad jar entry " + n + " in " + jar);
                Files.createDirectories(target.getParent());
                // REPLACE_EXISTING lets a later jar or AAR replace an entry already extracted.
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ------------------------------------------------------------------ rewrites for aapt v1

    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*/>");
    /**
     * Matches a <dimen> whose text ends in %, for example <dimen name="x">50%</dimen>.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen(\\s+name=\"[^\"]+\")>([^<]*%)</dimen>");
    /**
     * Either attribute order is accepted; group 1 or group 2 holds the android: name, depending on
     * which alternative matched.
     */
    static final Pattern ANDROID_ATTR_WITH_FORMAT = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+name=\"(android:\\w+)\"|name=\"(android:\\w+)\"\\s+format=\"[^\"]*\")\\s*/>");
    static final Pattern ANDROID_ATTR_REF = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>");
    /**
     * Leading whitespace is part of the match so a dropped item leaves no blank line; items whose
     * body holds nested tags do not match.
     */
    static final Pattern ANDROID_STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>");
    /**
     * Leading whitespace is included so removing an attribute leaves the tag well-formed.
     */
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");
    static final Pattern ID_REF = Pattern.compile("\"@id/([\\w.]+)\"");
    /**
     * Group 1 is the opening tag, group 3 the text holding a %, group 4 the closing tag, which
     * must repeat the element name through \2; text with nested tags does not match.
     */
    static final Pattern TEXT_ELEMENT = Pattern.compile("(<(string|item)\\b[^>]*>)([^<]*%[^<]*)(</\\2>)");
    /**
     * Group 1 is an explicit n$ position and group 2 the conversion; %% and %n match with neither
     * group, so they are never renumbered.
     */
    static final Pattern FORMAT_SPEC = Pattern.compile("%%|%n|%(\\d+\\$)?([-#+ 0,(<]*\\d*(?:\\.\\d+)?[a-zA-Z])");
    /**
     * Used as the format of the local replacement attrs, so whichever value type a library assigns
     * is accepted.
     */
    static final String ANY_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction";

    /**
     * Called only when a rule actually changed text.
     */
    static void count(String what) { rewriteCounts.merge(what, 1, Integer::sum); }

    /** @param path path below res/, e.g. "values/values.xml" or "layout/main.xml" */
    static byte[] rewriteResXml(String path, byte[] data) {
        // o keeps the original so the input bytes can be returned when no rule fired.
        String s = new String(data, StandardCharsets.UTF_8), o = s;
        // A file directly under res, with no slash, gives an empty dir and takes the non-values
        // branch.
        String dir = path.substring(0, Math.max(0, path.indexOf('/')));
        // values and values-qualifier dirs hold resource definitions; every other dir holds files
        // that reference resources.
        if (dir.equals("values") || dir.startsWith("values-")) {
            // aapt2 shorthand <id name="x"/>
            s = replace(ID_TAG, s, m -> "<item type=\"id\"" + m.group(1) + "/>", "id-tag");
            // aapt v1 accepts a fraction only in <item type="dimen">
            s = replace(PERCENT_DIMEN, s, m -> "<item" + m.group(1) + " type=\"dimen\">" + m.group(2) + "</item>", "percent-dimen");
            // a styleable may not re-declare the format of a framework attr
            s = replace(ANDROID_ATTR_WITH_FORMAT, s, m -> "<attr name=\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "\"/>", "framework-attr-format");
            // framework attrs newer than API 29 (android:lStar ...) in a styleable: keep the field name that library
            // code reads (ColorStateListItem_android_lStar) by pointing it at a local attr of that name
            s = replace(ANDROID_ATTR_REF, s, m -> frameworkAttrs.contains(m.group(1)) ? m.group()
                    : "<attr name=\"android_" + m.group(1) + "\" format=\"" + ANY_FORMAT + "\"/>", "api30+-styleable-attr");
            // style items that set framework attrs newer than API 29: dropped
            s = replace(ANDROID_STYLE_ITEM, s, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "", "api30+-style-item");
            // "%s of %s": an error for aapt v1 (formatted="false" does not help in <plurals>) -> "%1$s of %2$s"
            s = replace(TEXT_ELEMENT, s, m -> m.group(1) + positional(m.group(3)) + m.group(4), null);
        } else {
            // aapt v1 needs an id to exist before "@id/x" is used; "@+id/x" creates it
            s = replace(ID_REF, s, m -> "\"@+id/" + m.group(1) + "\"", "id-forward-ref");
            // framework attrs newer than API 29 in layouts, drawables, colors (android:lStar=...): dropped
            s = replace(ANDROID_XML_ATTR, s, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "", "api30+-xml-attr");
        }
        // When nothing changed the original bytes come back as read; only rewritten files are
        // re-encoded as UTF-8.
        return s.equals(o) ? data : s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Renumbers unnumbered format specifiers when there are at least two: "%s of %s" becomes "%1$s
     * of %2$s", while "%d%%" or "%1$s and %s" stay as they are because each has only one
     * unnumbered specifier.
     */
    static String positional(String text) {
        Matcher m = FORMAT_SPEC.matcher(text);
        int nonPositional = 0;
        while (m.find()) if (m.group(2) != null && m.group(1) == null) nonPositional++;
        // %% and explicit n$ specifiers are not counted, so text with fewer than two plain
        // specifiers is returned unchanged.
        if (nonPositional < 2) return text;
        count("positional-format");
        StringBuilder b = new StringBuilder();
        int n = 0;
        // The same matcher scans again from the start for the rewrite pass after counting.
        m.reset();
        while (m.find()) {
            String r = (m.group(2) != null && m.group(1) == null) ? "%" + (++n) + "$" + m.group(2) : m.group();
            // quoteReplacement is needed because the result contains $, which appendReplacement
            // would read as a group reference.
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Applies f to every match of p and counts once per match whose replacement differs; with no
     * change the input string itself is returned. A null counter counts nothing, which the format
     * rule uses because positional counts on its own.
     */
    static String replace(Pattern p, String s, java.util.function.Function<MatchResult, String> f, String counter) {
        Matcher m = p.matcher(s);
        StringBuilder b = new StringBuilder();
        boolean changed = false;
        while (m.find()) {
            String r = f.apply(m.toMatchResult());
            if (!r.equals(m.group())) { changed = true; if (counter != null) count(counter); }
            // The replacement is literal, so any $ or backslash in the matched XML stays as it
            // was.
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        m.appendTail(b);
        return changed ? b.toString() : s;
    }

    /** Manifest: drop framework attrs newer than API 29 (enableOnBackInvokedCallback ...), fill in ${applicationId}. */
    static String rewriteManifest(String s, String applicationId) {
        // Plain text replacement of every ${applicationId}, wherever it appears in the manifest.
        s = s.replace("${applicationId}", applicationId);
        s = replace(ANDROID_XML_ATTR, s, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "", "api30+-manifest-attr");
        return s;
    }

    /**
     * Fills frameworkAttrs from aapt's resource dump of the framework APK, taking only spec lines
     * with ids 0x0101xxxx, the framework package's attr block.
     */
    static void loadFrameworkAttrs(String aapt, Path framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+):");
        // The output is read to the end before waitFor, so aapt cannot stall on a full pipe.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        // A non-zero exit or fewer than 1000 names counts as an unreadable framework and aborts.
        if (p.waitFor() != 0 || frameworkAttrs.size() < 1000) fail("could not read the attrs of " + framework);
    }

    // ------------------------------------------------------------------ aapt

    static List<String> aaptCommand(String aapt, Path framework, Path manifest, Path pins, Path appRes, List<String> libRes,
                                    List<String> assetDirs, Path rDir, Path apk) {
        // -m with -J makes aapt write R.java into rDir, --output-text-symbols writes R.txt there,
        // and --auto-add-overlay lets overlay dirs add resources the base lacks. The SDK and res
        // versions default to 29, 24 and 35 unless set by options.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors",
                "--max-res-version", opt.getOrDefault("max-res-version", "29"),   // skip values-v31 ... (@android:color/system_*)
                "--min-sdk-version", opt.getOrDefault("min-sdk", "24"),
                "--target-sdk-version", opt.getOrDefault("target-sdk", "35"),
                "-M", manifest.toString(),
                "-I", framework.toString(),
                "-J", rDir.toString(), "--output-text-symbols", rDir.toString()));
        // pinTypes' first pass passes a null apk, so that run produces only symbol files.
        if (apk != null) { cmd.add("-F"); cmd.add(apk.toString()); }
        // -S order = precedence: generated pins (no resources of their own but ids), app, then AARs in Maven's order
        if (pins != null) { cmd.add("-S"); cmd.add(pins.toString()); }
        cmd.add("-S"); cmd.add(appRes.toString());
        for (String r : libRes) { cmd.add("-S"); cmd.add(r); }
        // Asset dirs keep their list order: the app's dir first, then the AARs'.
        for (String a : assetDirs) { cmd.add("-A"); cmd.add(a); }
        return cmd;
    }

    /**
     * Writes the command to <name>-command.txt before running it so a failed link can be rerun by
     * hand; stderr is merged into stdout and read fully before waitFor.
     */
    static void runAapt(Path work, String name, List<String> cmd) throws Exception {
        Path cmdFile = work.resolve(name + "-command.txt");
        Files.writeString(cmdFile, String.join(" \\\n  ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) { System.err.println(out); fail("aapt failed; the command is in " + cmdFile); }
        // On success, lines starting with "max res " and blank lines are dropped and anything left
        // is echoed.
        out = out.lines().filter(l -> !l.startsWith("max res ") && !l.isBlank()).collect(Collectors.joining("\n"));
        if (!out.isBlank()) System.out.println(out);
    }

    /**
     * aapt v1 aborts with "First type is not attr!" whenever type 0x01 holds anything but attr. Pinning
     * attr to 0x04 (where aapt2 puts it) lets the unpinned types fill slot 0x01, unless every type is
     * pinned: then 0x01 stays empty, which aapt v1 accepts. So when the app has a public.xml, link once
     * without it to learn all types, and pin each type the app does not pin to a free type id (one
     * resource per type is enough). aapt v1 also refuses <public type="id"> for an id that only exists
     * as "@+id/..." in a layout, so the pinned ids are declared here too.
     * @return the generated res dir, or null when the app pins nothing
     */
    static Path pinTypes(String aapt, Path framework, Path work, Path appRes, Path manifest, List<String> libRes,
                         List<String> assetDirs) throws Exception {
        // Type name mapped to type byte from the app's public.xml, for example id="0x7f040000" on
        // an attr entry gives attr -> 4.
        Map<String, Integer> pinnedTypes = new TreeMap<>();
        Set<String> pinnedIds = new TreeSet<>();
        readPublic(appRes, pinnedTypes, pinnedIds);
        Path pins = work.resolve("pins-res");
        deleteTree(pins);
        // With no pinned types this returns null; the pins dir from an earlier run has already
        // been deleted.
        if (pinnedTypes.isEmpty()) return null;
        // Only attr may be pinned to type byte 1; any other type there aborts the build.
        for (Map.Entry<String, Integer> e : pinnedTypes.entrySet())
            if (e.getValue() == 1 && !e.getKey().equals("attr"))
                fail("public.xml puts type " + e.getKey() + " at 0x7f01....: aapt v1 allows only attr there");
        Path noPublic = work.resolve("pass1-app-res");
        deleteTree(noPublic);
        // Pass 1 copies the app res without public.xml, so aapt chooses its own type order and
        // reports every type present in the app and AAR res.
        copyTree(appRes, noPublic, f -> !isPublicXml(f), false);
        Path pass1 = work.resolve("pass1-r");
        deleteTree(pass1);
        Files.createDirectories(pass1);
        // No pins and no apk: this link only writes R.txt into pass1.
        runAapt(work, "aapt-pass1", aaptCommand(aapt, framework, manifest, null, noPublic, libRes, assetDirs, pass1, null));
        Map<String, String> firstNameOfType = new TreeMap<>();
        // The first symbol of each type in R.txt order becomes that type's one pinned name;
        // styleable is skipped because it has no type byte of its own.
        for (String k : Symbols.parse(pass1.resolve("R.txt")).keys()) {
            String t = k.substring(0, k.indexOf(' '));
            if (!t.equals("styleable")) firstNameOfType.putIfAbsent(t, k.substring(k.indexOf(' ') + 1));
        }
        List<String> dirs = new ArrayList<>(libRes);
        // Style spellings are looked up in the app res first, then in the AARs in list order.
        dirs.add(0, appRes.toString());
        // Type bytes already taken by the app's own pins.
        Set<Integer> used = new HashSet<>(pinnedTypes.values());
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by build-tools/AarResources.java -->\n<resources>\n");
        for (Map.Entry<String, String> e : firstNameOfType.entrySet()) {
            String t = e.getKey();
            if (pinnedTypes.containsKey(t)) continue;
            // attr takes byte 1 when it is free; every other type takes the lowest free byte from
            // 2 up. With attr pinned at 4 and id at 5, the unpinned types in alphabetical order
            // get 2, 3, 6, 7 and byte 1 stays empty.
            int id = 2;
            if (t.equals("attr") && !used.contains(1)) id = 1;
            else while (used.contains(id)) id++;
            used.add(id);
            // Each pin sits at entry 0 of its type byte, for example byte 2 gives 0x7f020000.
            x.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>%n", t, realName(t, e.getValue(), dirs), id));
        }
        // Pinned id names come out sorted because pinnedIds is a TreeSet.
        for (String idName : pinnedIds) x.append("  <item type=\"id\" name=\"").append(idName).append("\"/>\n");
        x.append("</resources>\n");
        Files.createDirectories(pins.resolve("values"));
        // The pins dir is placed first in the -S order by aaptCommand.
        Files.writeString(pins.resolve("values").resolve("generated-public.xml"), x.toString());
        return pins;
    }

    /**
     * True for a public.xml in a values or values-qualifier dir; f must have a parent.
     */
    static boolean isPublicXml(Path f) {
        return f.getFileName().toString().equals("public.xml") && f.getParent().getFileName().toString().startsWith("values");
    }

    /**
     * Group 1 is the attribute text of one <public> tag; readPublic strips XML comments first, so
     * commented-out entries are ignored.
     */
    static final Pattern PUBLIC = Pattern.compile("<public\\s+([^>]*?)/?>");
    static final Pattern XML_ATTR = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    /**
     * Collects type bytes and pinned id names from every public.xml under res; entries lacking a
     * type or id attribute are skipped.
     */
    static void readPublic(Path res, Map<String, Integer> pinnedTypes, Set<String> pinnedIds) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(AarResources::isPublicXml).collect(Collectors.toList()); }
        for (Path f : files) {
            Matcher m = PUBLIC.matcher(Files.readString(f).replaceAll("(?s)<!--.*?-->", ""));
            while (m.find()) {
                Map<String, String> a = new HashMap<>();
                Matcher am = XML_ATTR.matcher(m.group(1));
                while (am.find()) a.put(am.group(1), am.group(2));
                String type = a.get("type"), id = a.get("id");
                if (type == null || id == null) continue;
                // The type byte is bits 16 to 23 of the id, for example 0x7f040012 gives 4.
                int typeId = (int) ((decode(id) >> 16) & 0xff);
                Integer prev = pinnedTypes.put(type, typeId);
                // All entries of one type must share a type byte; two different bytes abort the
                // build.
                if (prev != null && prev != typeId) fail(f + ": type " + type + " is pinned to two type ids");
                if (type.equals("id")) pinnedIds.add(a.get("name"));
            }
        }
    }

    /** R.txt spells the style "Theme.Foo" as Theme_Foo; find the spelling used in the values. */
    static String realName(String type, String rName, List<String> resDirs) throws IOException {
        // Only style names change spelling between R.txt and XML; every other type returns the
        // name unchanged.
        if (!type.equals("style")) return rName;
        Pattern p = Pattern.compile("<style\\s+name=\"([^\"]+)\"");
        for (String d : resDirs) {
            Path v = Paths.get(d, "values");
            if (!Files.isDirectory(v)) continue;
            try (Stream<Path> s = Files.list(v)) {
                for (Path f : s.collect(Collectors.toList())) {
                    Matcher m = p.matcher(Files.readString(f));
                    while (m.find()) if (m.group(1).replace('.', '_').equals(rName)) return m.group(1);
                }
            }
        }
        return rName;
    }

    // ------------------------------------------------------------------ R.txt symbols

    static class Symbols {
        final Map<String, String> values = new LinkedHashMap<>();   // "type name" -> 0x7f.. or "{ ... }" or index
        final Map<String, String> javaType = new HashMap<>();        // int or int[]

        /**
         * Each non-blank line needs four fields: Java type, resource type, name and value. The
         * value keeps its spaces, so a styleable's { a, b } stays whole; a repeated key takes the
         * later value but keeps its first position.
         */
        static Symbols parse(Path rtxt) throws IOException {
            Symbols s = new Symbols();
            for (String line : Files.readAllLines(rtxt)) {
                line = line.strip();
                if (line.isEmpty()) continue;
                String[] f = line.split(" ", 4);   // int[] styleable Name { ... } | int attr name 0x7f..
                String key = f[1] + " " + f[2];
                s.values.put(key, f[3]);
                s.javaType.put(key, f[0]);
            }
            return s;
        }
        Set<String> keys() { return values.keySet(); }
        boolean has(String k) { return values.containsKey(k); }

        /**
         * Groups the given keys into one nested class per resource type, sorted by type name, with
         * fields in key order. Values are copied verbatim from R.txt, so a styleable becomes an
         * int[] array initialiser.
         */
        String toJava(String pkg, Set<String> keys) {
            Map<String, List<String>> byType = new TreeMap<>();
            for (String k : keys) byType.computeIfAbsent(k.substring(0, k.indexOf(' ')), t -> new ArrayList<>()).add(k);
            StringBuilder b = new StringBuilder("/* Generated by build-tools/AarResources.java from aapt's R.txt. */\npackage ")
                    .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
            for (Map.Entry<String, List<String>> e : byType.entrySet()) {
                b.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
                for (String k : e.getValue()) {
                    String name = k.substring(k.indexOf(' ') + 1);
                    b.append("    public static final ").append(javaType.get(k)).append(' ').append(name).append(" = ").append(values.get(k)).append(";\n");
                }
                b.append("  }\n");
            }
            return b.append("}\n").toString();
        }
    }

    /**
     * Compares every int and int[] field of the committed R.java with this build's R.txt. Fields
     * with no symbol in R.txt count as unused, not as errors; all mismatches are gathered and
     * reported in one failure. Returns how many fields were actually compared.
     */
    static int verifyCommitted(Path rJava, Symbols all) throws IOException {
        // Comments are removed first so commented-out fields are never checked.
        String src = Files.readString(rJava).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        // A class body may contain brace pairs nested one level deep, which covers array
        // initialisers inside a type class.
        Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{([^{}]*(?:\\{[^{}]*\\}[^{}]*)*)\\}");
        Pattern intField = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        Pattern arrField = Pattern.compile("int\\s*\\[\\]\\s*(\\w+)\\s*=\\s*(?:new\\s+int\\s*\\[\\]\\s*)?\\{([^}]*)\\}\\s*;");
        List<String> errors = new ArrayList<>();
        int n = 0, unused = 0;
        Matcher c = cls.matcher(src);
        while (c.find()) {
            String type = c.group(1);
            // anim sits at type 0x7f01 in the committed R.java, where aapt v1 allows only attr
            // ("First type is not attr!"): its ids are kept as they are and not checked.
            if (type.equals("R") || type.equals("anim")) continue;
            Matcher f = intField.matcher(c.group(2));
            while (f.find()) {
                n++;
                String key = type + " " + f.group(1);
                // A field with no R.txt symbol is counted as unused and skipped.
                if (!all.has(key)) { unused++; continue; }
                // Values are compared as numbers, so a committed decimal id equals the same id in
                // hex.
                if (decode(f.group(2)) != decode(all.values.get(key)))
                    errors.add(String.format("%s: committed 0x%08x, aapt 0x%08x (pin it in res/values/public.xml)", key, decode(f.group(2)), decode(all.values.get(key))));
            }
            Matcher a = arrField.matcher(c.group(2));
            while (a.find()) {
                n++;
                String key = type + " " + a.group(1);
                if (!all.has(key)) { unused++; continue; }
                // Arrays must match element by element in order; the R.txt value loses its braces
                // before parsing.
                List<Long> mine = parseArray(a.group(2)), theirs = parseArray(all.values.get(key).replaceAll("[{}]", ""));
                if (!mine.equals(theirs)) errors.add(key + ": committed " + hex(mine) + ", aapt " + hex(theirs));
            }
        }
        if (!errors.isEmpty()) fail("the committed " + rJava + " disagrees with aapt:\n  " + String.join("\n  ", errors));
        System.out.println("[aar-res] committed R.java: " + unused + " entries have no resource (nothing uses them)");
        // Only fields that had a matching symbol, and so were compared, are counted.
        return n - unused;
    }

    /**
     * A value starting with 0x parses as unsigned hex; a decimal value is masked to 32 bits, so -2
     * from Java source equals 0xfffffffe from R.txt.
     */
    static long decode(String v) { v = v.strip(); return v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v) & 0xffffffffL; }
    static List<Long> parseArray(String s) {
        // Empty pieces are dropped, so an empty initialiser or a trailing comma adds no element.
        return Arrays.stream(s.split(",")).map(String::strip).filter(x -> !x.isEmpty()).map(AarResources::decode).collect(Collectors.toList());
    }
    /**
     * Formats ids as {0x...,0x...} for the mismatch messages.
     */
    static String hex(List<Long> l) { return l.stream().map(x -> String.format("0x%08x", x)).collect(Collectors.joining(",", "{", "}")); }

    // ------------------------------------------------------------------ helpers

    static String need(String k) { String v = opt.get(k); if (v == null) fail("missing --" + k + "="); return v; }

    /**
     * The file holds one line split by File.pathSeparator; an empty or blank file means no AARs.
     */
    static List<Path> readList(String file) throws IOException {
        String s = Files.readString(Paths.get(file)).strip();
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Copies a res tree; with rewrite=true the XML files get the aapt v1 rewrites. */
    static void copyTree(Path from, Path to, java.util.function.Predicate<Path> keep, boolean rewrite) throws IOException {
        // A missing source still yields an empty target dir, so later steps always find the dir.
        if (!Files.isDirectory(from)) { Files.createDirectories(to); return; }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else if (keep.test(f)) {
                    // Separators are turned into / so rewriteResXml finds the dir name on every
                    // platform.
                    String rel = from.relativize(f).toString().replace(File.separatorChar, '/');
                    // public.xml is never rewritten; other XML goes through the aapt v1 rewrites,
                    // and everything else is copied with its attributes.
                    if (rewrite && rel.endsWith(".xml") && !isPublicXml(f)) Files.write(t, rewriteResXml(rel, Files.readAllBytes(f)));
                    else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    /**
     * Leaves an identical file untouched, so its modification time stays the same between runs.
     */
    static void writeIfChanged(Path f, String content) throws IOException {
        byte[] b = content.getBytes(StandardCharsets.UTF_8);
        if (Files.exists(f) && Arrays.equals(Files.readAllBytes(f), b)) return;
        Files.createDirectories(f.getParent());
        Files.write(f, b);
    }

    /** Content hash of everything aapt reads (the AAR res dirs are covered by the AAR lists' paths+dates). */
    static String fingerprint(List<Path> roots, List<String> assetDirs, String[] args) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // selfHash and the raw args are hashed first, so a changed rewrite rule or option alters
        // the fingerprint.
        md.update(selfHash.getBytes(StandardCharsets.UTF_8));
        for (String a : args) md.update(a.getBytes(StandardCharsets.UTF_8));
        List<Path> all = new ArrayList<>(roots);
        for (String a : assetDirs) all.add(Paths.get(a));
        for (Path r : all) {
            if (!Files.exists(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                // Files are sorted so walk order never changes the hash; each path is hashed with
                // its bytes, so a rename also counts as a change.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        // AAR contents count only by path and modification time, not by their bytes.
        for (String l : List.of(need("main-aars"), need("all-aars")))
            for (Path aar : readList(l)) md.update((aar + "@" + Files.getLastModifiedTime(aar)).getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Deletes children before parents by walking in reverse lexical order; a missing path is a
     * no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }

    /**
     * Exits the JVM with status 1, so code after a fail call never runs.
     */
    static void fail(String msg) { System.err.println("[aar-res] ERROR: " + msg); System.exit(1); }
}
