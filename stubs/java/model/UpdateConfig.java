// Stand-in for UpdateAppUtils' model.UpdateConfig: how the update is downloaded.
package model;

public class UpdateConfig {
    public boolean isForce;
    public boolean isShowNotification = true;
    public int notifyImgRes;
    public String apkSavePath = "";
    public String apkSaveName = "";
}
