// Stand-in for the part of a data collector that lists the installed binaries of its server: it
// lists the real files under the folders its setting names (default: the installation of this JVM
// and the folder of the application's classes), with their real sizes and modification times.
package standin.collector;

import com.welnomex.command.runtime.RemoteFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class InstalledFiles
{
    /** The folders of a collector: the system property of the setting, else the defaults. */
    static ArrayList roots(String setting, int depth) throws Exception
    {
        String folders = System.getProperty(setting, System.getProperty("java.home") + File.pathSeparator
            + new File(InstalledFiles.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        ArrayList roots = new ArrayList();
        String[] names = folders.split(File.pathSeparator);
        for (int i = 0; i < names.length; i++)
            roots.add(file(new File(names[i]).getAbsoluteFile(), depth));
        return roots;
    }

    private static RemoteFile file(File f, int depth)
    {
        File[] list = depth > 0 ? f.listFiles() : null;
        ArrayList children = null;
        if (list != null)
        {
            Arrays.sort(list);
            children = new ArrayList();
            for (int i = 0; i < list.length; i++)
                children.add(file(list[i], depth - 1));
        }
        String name = f.getName();
        int type = f.isDirectory() ? RemoteFile.DIRECTORY : name.endsWith(".class") ? RemoteFile.CLASS_FILE
            : name.matches(".*\\.(jar|zip|war|ear|rar)") ? RemoteFile.ARCHIVE : RemoteFile.OTHER;
        return new RemoteFile(name, f.getPath(), File.separator, type, f.length(), f.lastModified(), children);
    }
}
