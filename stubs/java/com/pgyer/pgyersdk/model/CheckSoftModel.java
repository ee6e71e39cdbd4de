// Stand-in for the Pgyer SDK's com.pgyer.pgyersdk.model.CheckSoftModel: a newer build found by the update check.
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {
    private String buildVersion;
    private String downloadURL;
    private String buildUpdateDescription;
    private boolean needForceUpdate;

    public String getBuildVersion() { return buildVersion; }
    public void setBuildVersion(String buildVersion) { this.buildVersion = buildVersion; }
    public String getDownloadURL() { return downloadURL; }
    public void setDownloadURL(String downloadURL) { this.downloadURL = downloadURL; }
    public String getBuildUpdateDescription() { return buildUpdateDescription; }
    public void setBuildUpdateDescription(String buildUpdateDescription) { this.buildUpdateDescription = buildUpdateDescription; }
    public boolean isNeedForceUpdate() { return needForceUpdate; }
    public void setNeedForceUpdate(boolean needForceUpdate) { this.needForceUpdate = needForceUpdate; }

    @Override
    public String toString() {
        return "CheckSoftModel{buildVersion=" + buildVersion + ", downloadURL=" + downloadURL
                + ", needForceUpdate=" + needForceUpdate + "}";
    }
}
