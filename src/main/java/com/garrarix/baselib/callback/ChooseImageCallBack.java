/*
 * It has no default methods, so every implementer must handle selection, progress and result. A
 * result carries the same kind of key as the progress calls, letting an implementer match a file's
 * progress to its final result.
 */
package com.garrarix.baselib.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Progress of an image pick and upload: the picked files, the upload progress of each file (by key), and the
 * result of each upload (code 0 success, -2 failure) with the file's address.
 */
public interface ChooseImageCallBack {
    void selectCount(String id, int count, List<LocalMedia> selectList);

    void selectUploading(String id, String key, long total, long progress, String compress_status);

    void postImgInfo(int code, String key, String imgId, String message, String name, String imgUrl,
                     String thumb_url, String orientation, int width, int height, String video_url);
}
