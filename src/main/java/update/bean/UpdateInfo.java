/*
 * Plain bean with an int version and three string names, each with a getter and setter; version is
 * 0 and the names null until set.
 */
package update.bean;

/**
 * The "data" object of update.json on the update storage.
 */
public class UpdateInfo {
    private int version;
    private String apkName;
    private String resetAppName;
    private String backAppName;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public String getApkName() { return apkName; }
    public void setApkName(String apkName) { this.apkName = apkName; }
    public String getResetAppName() { return resetAppName; }
    public void setResetAppName(String resetAppName) { this.resetAppName = resetAppName; }
    public String getBackAppName() { return backAppName; }
    public void setBackAppName(String backAppName) { this.backAppName = backAppName; }
}
