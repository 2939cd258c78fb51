/*
 * Plain holder for one row of the app data table, with a getter and setter per column and no
 * checks. InstallRemoveHandler fills the name, package, install times and timestamp before
 * inserting it.
 */
package velverix.context.database;

/**
 * One row of the "currentappdata" table; the name column tells the record kind apart.
 */
public class DbAppDataObject {

    /**
     * Row id; 0 on a new object until set.
     */
    private long id;
    private String name;
    private String packageName;
    /**
     * Package manager times in milliseconds, or 0 when the package could not be looked up.
     */
    private long firstInstalled;
    private long lastUpdated;
    /**
     * Use count and last-used time; rows built by InstallRemoveHandler leave both at 0.
     */
    private int usedCounts;
    private long lastUsed;
    /**
     * Seconds since the epoch, unlike the millisecond install times.
     */
    private long timeStamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getFirstInstalled() {
        return firstInstalled;
    }

    public void setFirstInstalled(long firstInstalled) {
        this.firstInstalled = firstInstalled;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getUsedCounts() {
        return usedCounts;
    }

    public void setUsedCounts(int usedCounts) {
        this.usedCounts = usedCounts;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
