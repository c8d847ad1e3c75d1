/*
 * Resolves the tool folder through one lazily created instance and reports whether it exists.
 */
package top.ixmero.decide.ads;

import java.io.File;

import top.ixmero.decide.app.AppApplication;

/**
 * The tool folder, "tool" in the app's external files folder.
 */
public class ToolDirChecker {
    private static ToolDirChecker instance;

    public static ToolDirChecker getInstance() {
        if (instance == null) {
            instance = new ToolDirChecker();
        }
        return instance;
    }

    public File getToolDir() {
        // Built on each call, so a moved storage location is picked up.
        return new File(AppApplication.getAppContext().getExternalFilesDir(null), "tool");
    }

    public boolean isToolDirPresent() {
        // False both when nothing is there and when "tool" is a plain file.
        return getToolDir().isDirectory();
    }
}
