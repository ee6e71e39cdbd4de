/*
 * Tracks one upload item: its image path, position and a non-picture flag fixed at construction,
 * file size and uploaded-image strings set later, plus id, key, compress status and byte totals.
 * It declares no base class, unlike the response types around it.
 */
package com.garrarix.baselib.entity;

public class StoreUploadBean {
    private String uploadFileSize;
    private String imgFileSize;
    private String uploadImg;
    public String id;
    public String key;
    private String img_path;
    private int position;
    private boolean nonPicture;
    public String compress_status;
    /**
     * Plain longs, both 0 until assigned.
     */
    public long total;
    public long progress;

    public String getUploadFileSize() {
        return uploadFileSize;
    }

    public void setUploadFileSize(String uploadFileSize) {
        this.uploadFileSize = uploadFileSize;
    }

    public String getImgFileSize() {
        return imgFileSize;
    }

    public void setImgFileSize(String imgFileSize) {
        this.imgFileSize = imgFileSize;
    }

    public String getUploadImg(){
        return uploadImg;
    }

    public void setUploadImg(String uploadImg){
        this.uploadImg = uploadImg;
    }

    /**
     * The only constructor, so every instance starts with a path, a position and the non-picture
     * flag; there is no no-argument form.
     */
    public StoreUploadBean(String img_path, int position , boolean nonPicture) {
        this.img_path = img_path;
        this.position = position;
        this.nonPicture = nonPicture;
    }

    public boolean isNonPicture() {
        return nonPicture;
    }

    public void setNonPicture(boolean nonPicture) {
        this.nonPicture = nonPicture;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
