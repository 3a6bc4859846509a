package app.icons;


import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

import crash.CrashFiles;
import app.files2.FileUtils;
import app.text2.StringUtils2;
import app.util7.AppUtils;
import app.values.LazyValue;

/**
 * Custom filter used for extract files from directory. The kind selects the applied rule.
 */
public final class CustomFileFilter implements FileFilter {

    /**
     * Rule number: 0 accepts the extension "zip", 1 accepts exit logs, 2 accepts OOM crash dumps,
     * 3 and 4 accept recent crash dumps, 5 accepts ".zip" names, and any other value accepts ".lb"
     * names.
     */
    public final int kind;

    public CustomFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        int kind = this.kind;
        boolean z = true;
        switch (kind) {
            // Only the extension is compared; the file may be a directory.
            case 0:
                return FileUtils.getExtension(file.getName()).equals("zip");
            case 1:
                // Besides matching the exit log name pattern, the entry must be a regular file.
                // crash dumps are checked by their own rule, other files must be younger than five days
                return file.isFile() && CrashFiles.fileNameRegex.matches(file.getName()) && (AppUtils.isOomDumpFile(file) ? AppUtils.isRecentOomDump(file) : System.currentTimeMillis() - file.lastModified() < 432000000L);
            case 2:
                return AppUtils.isOomDumpFile(file);
            // Kinds 3 and 4 apply the same rule.
            case 3:
                return AppUtils.isCrashReportFile(file);
            case 4:
                return AppUtils.isCrashReportFile(file);
            // The name is lower-cased first, so ".ZIP" and ".Zip" are accepted too.
            case 5:
                String name = file.getName();
                return name.toLowerCase(Locale.ROOT).endsWith(".zip") ? z : false;
            // Every kind not listed above falls through to this rule.
            default:
                String name2 = file.getName();
                String lowerCase = name2.toLowerCase(Locale.ROOT);
                if (!StringUtils2.endsWith(lowerCase, ".lb", false)) {
                    z = false;
                }
                return z;
        }
    }
}
