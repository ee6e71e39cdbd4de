// Stand-in for UpdateAppUtils' model.UiConfig: how the update dialog looks.
package model;

public class UiConfig {
    public String uiType = "SIMPLE";
    public String cancelBtnText;
    public String updateBtnText;
    public Integer updateLogoImgRes;
    public Integer updateBtnBgRes;
    public Integer titleTextColor;
    public Float titleTextSize;
    public Integer contentTextColor;
    public Float contentTextSize;
}
