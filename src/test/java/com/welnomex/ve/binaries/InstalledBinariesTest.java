/*
 * Drives the installed-binaries pages as a logged-in admin and checks the HTML they return. The
 * server helper builds the clone id that every page takes as its server parameter. The first test
 * browses the roots, a folder and a class file of this JVM's collector. The second builds a copy
 * folder that holds one file for each compare outcome and checks that each result list shows
 * exactly its own file. The third checks the message for each refused selection. The tests share
 * only the static PID suffix and the CLASSES path.
 */
package com.welnomex.ve.binaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;

import org.junit.Test;

/**
 * The installed binaries, browsed and compared as a user does it. The master is the collector of
 * this JVM (its folders: the JVM's installation and target/classes); the other server is the
 * second collector of the tests (pom: standin.collector2.*), over target/ve-copy/classes.
 */
public class InstalledBinariesTest extends InWebApp
{
    /**
     * Suffix for clone ids: a dot plus this JVM's process id. For example, a server id of 7 and a
     * pid of 4321 give "7.4321".
     */
    private static final String PID = "." + ProcessHandle.current().pid();
    /**
     * The compiled package folder, relative to the working directory, so that the sizes and bytes
     * the pages report are those of real class files.
     */
    private static final Path CLASSES = new File("target/classes/com/welnomex/ve/binaries").toPath();

    /** A configured server of the collector of this generic id; returns its clone id. */
    private static String server(String probe) throws Exception
    {
        // Probe ids that start with "ve-" get this JVM's pid as their suffix. Any other, such as
        // "gone", gets ".--", which the third test expects to be reported as unreachable.
        return newServer(probe) + (probe.startsWith("ve-") ? PID : ".--");
    }

    @Test
    public void browseTheFilesOfAServer() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        String master = server("ve-jvm");
        browser.get("/binaries");
        // Group 0 must be offered before its servers can be selected.
        assertTrue(browser.body.contains("<option value=\"0\">"));
        browser.get("/binaries/select?group=0");
        assertTrue(browser.body.contains("<option value=\"" + master + "\">"));
        // The details page lists each root as a link whose text is its absolute path.
        String root = new File("target/classes").getAbsolutePath();
        browser.get("/binaries?group=0&server=" + master + "&action=details");
        assertTrue(browser.body.contains(">" + root + "</a>"));
        // The file parameter takes an absolute folder path and lists that folder's entries.
        browser.get("/binaries?group=0&server=" + master + "&action=details&file=" + CLASSES.toAbsolutePath());
        File page = CLASSES.resolve("InstalledBinariesPage.class").toFile();
        // The row must show name, type and byte length with this exact markup, newline included,
        // so any change to the row layout fails here.
        assertTrue(browser.body.contains(">InstalledBinariesPage.class</a></td>\n<td>Class file</td><td>" + page.length() + "</td>"));
        browser.get("/binaries?group=0&server=" + master + "&action=getfile&file=" + page.getAbsolutePath());
        assertTrue(browser.body.contains("<td>" + page.getAbsolutePath() + "</td>"));
    }

    @Test
    public void compareWithAServerWhereFilesWereChanged() throws Exception
    {
        // The copy folder repeats the package path under target/ve-copy/classes, so relative paths
        // match those under the master's classes root.
        Path copy = new File("target/ve-copy/classes/com/welnomex/ve/binaries").toPath();
        // Three getParent calls climb from .../com/welnomex/ve/binaries to .../classes/com.
        // Reverse order deletes children before their folders, so each folder is empty when it is
        // deleted. Leftovers from an earlier run would change the compare results.
        if (Files.exists(copy.getParent().getParent().getParent()))
            Files.walk(copy.getParent().getParent().getParent()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        Files.createDirectories(copy);
        // Indexes line up with the kinds below: 0 matched, 1 like, 2 unlike, 3 missing, 4 extra.
        String[] names = { "InstalledBinariesPage.class", "RemoteFileComparisonBean.class",
            "InstalledBinariesComparisonBean.class", "InstalledBinariesServlet.class", "Extra.class" };
        // Only indexes 0 to 2 are copied, and COPY_ATTRIBUTES keeps their times. Index 3 therefore
        // exists only on the master (missing), and index 0 stays identical (matched).
        for (int i = 0; i < 3; i++)
            Files.copy(CLASSES.resolve(names[i]), copy.resolve(names[i]), StandardCopyOption.COPY_ATTRIBUTES);
        // Same bytes but a changed modification time makes index 1 "like" rather than matched.
        copy.resolve(names[1]).toFile().setLastModified(1000000000000L);
        // Appending one zero byte changes content and length, which makes index 2 "unlike".
        Files.write(copy.resolve(names[2]), new byte[1], StandardOpenOption.APPEND);
        // A one-byte file with no counterpart in the master folder is "extra".
        Files.write(copy.resolve(names[4]), new byte[1]);

        Browser browser = Browser.loggedIn("admin", "admin");
        String master = server("ve-jvm"), other = server("ve-copy");
        browser.get("/binaries?group=0&server=" + master + "&action=selectfiles");
        // The file selection must offer the classes root and the copy's collector as a target.
        assertTrue(browser.body.contains("name=\"root\" value=\"classes\""));
        assertTrue(browser.body.contains("name=\"targetserver\" value=\"" + other + "\""));
        // The same query is reused by every compare page, so all of them compare the same pair and
        // root.
        String query = "?group=0&server=" + master + "&targetgroup=0&root=classes&filetype=2&targetserver=" + other;
        browser.get("/binaries/compare" + query);
        // The compare page embeds the running page, with each & escaped as &amp; inside the HTML
        // attribute.
        assertTrue(browser.body.contains("src=\"/binaries/compare/running" + query.replace("&", "&amp;") + "\""));
        browser.get("/binaries/compare/overview" + query);
        // The target is shown as node<id>.server, where id is the clone id's part before the dot.
        assertTrue(browser.body.contains("<td>node" + other.substring(0, other.indexOf('.')) + ".server"));
        String[] kinds = { "matched", "like", "unlike", "missing", "extra" };
        // For each kind, exactly the file with the same index must appear, i == k. The message
        // names kind and file when one does not.
        for (int k = 0; k < 5; k++)
        {
            browser.get("/binaries/compare/show" + kinds[k] + query);
            for (int i = 0; i < 5; i++)
                assertEquals(kinds[k] + " " + names[i], i == k,
                    browser.body.contains("<td>classes/com/welnomex/ve/binaries/" + names[i] + "</td>"));
        }
    }

    @Test
    public void theChecksOfServerTargetsRootsAndTypes() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        String master = server("ve-jvm"), other = server("ve-copy");
        // Server -1 stands for no selection.
        browser.get("/binaries?group=0&server=-1&action=details");
        assertTrue(browser.body.contains("<li>Select a server.</li>"));
        browser.get("/binaries?group=0&server=" + server("gone") + "&action=details");
        assertTrue(browser.body.contains("<li>The data collector of the server is not reachable.</li>"));
        // Changing the master row's platform value, keyed by the numeric part of the clone id,
        // makes the page refuse binaries for it.
        sql("update SERVERS set APPS_PLATFORM = 'WBI' where SERVERID = " + master.substring(0, master.indexOf('.')));
        browser.get("/binaries?group=0&server=" + master + "&action=selectfiles");
        assertTrue(browser.body.contains("<li>The installed binaries of this kind of server are not available.</li>"));
        String query = "/binaries/compare?group=0&server=" + master;
        // Eleven targets are refused as too many.
        browser.get(query + "&root=classes&filetype=2" + ("&targetserver=" + other).repeat(11));
        assertTrue(browser.body.contains("<li>Too many servers to compare are selected.</li>"));
        // Without a root the compare is refused.
        browser.get(query + "&filetype=2&targetserver=" + other);
        assertTrue(browser.body.contains("<li>Select the folders to compare.</li>"));
        // Without a file type the compare is refused.
        browser.get(query + "&root=classes&targetserver=" + other);
        assertTrue(browser.body.contains("<li>Select the file types to compare.</li>"));
    }
}
