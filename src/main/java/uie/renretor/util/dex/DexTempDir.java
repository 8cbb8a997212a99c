/*
 * Redirects the JVM's java.io.tmpdir system property to a private app directory from
 * Context.getDir("dxFiles"); only the first call, while tmpDir is still null, changes anything.
 */
package uie.renretor.util.dex;

import android.content.Context;

import java.io.File;

public final class DexTempDir {
    private static String tmpDir;

    public static void setTempDir(Context context) {
        if (tmpDir == null) {
            File tmpDirFile = context.getDir("dxFiles", Context.MODE_PRIVATE);
            tmpDir = tmpDirFile.getPath();
            System.setProperty("java.io.tmpdir", tmpDir);
        }
    }
}
