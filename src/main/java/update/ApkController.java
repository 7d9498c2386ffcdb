package update;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ApkController {

    /**
     * Silent install through su; true when pm reported no failure.
     */
    public static boolean install(String apkPath, Context context) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(("pm install -r '" + apkPath.replace("'", "'\\''") + "'\n").getBytes(Charset.forName("utf-8")));
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            StringBuilder errors = new StringBuilder();
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = errorReader.readLine()) != null) {
                errors.append(line);
            }
            errorReader.close();
            return process.waitFor() == 0 && !errors.toString().contains("Failure");
        } catch (Exception e) {
            return false;
        }
    }
}
