/*
 * Installs an APK without user interaction by writing a pm install -r command to an su shell, then
 * judging success from the shell's exit code and combined output.
 */
package update;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ApkController {

    /**
     * Silent install through su; true when pm reported no failure (on its output or errors).
     */
    public static boolean install(String apkPath, Context context) {
        try {
            Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The path is single-quoted and each ' inside becomes '\'', so the shell sees one
            // word; for example, a'b becomes 'a'\''b'.
            os.write(("pm install -r '" + apkPath.replace("'", "'\\''") + "'\n").getBytes(Charset.forName("utf-8")));
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            StringBuilder output = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
            reader.close();
            // Output is read to the end before waitFor so the process can't stall on a full pipe;
            // lines are joined without separators before the "Failure" check.
            return process.waitFor() == 0 && !output.toString().contains("Failure");
        } catch (Exception e) {
            return false;
        }
    }
}
