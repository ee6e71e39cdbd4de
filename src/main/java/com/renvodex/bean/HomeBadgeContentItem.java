/*
 * Pairs an int index with a content string and makes the pair Parcelable, so it can travel inside
 * Android Parcels.
 */
package com.renvodex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeBadgeContentItem implements Parcelable {
    public int index; // 定位第几条内容
    public String content;

    public HomeBadgeContentItem(int index, String content) {
        this.index = index;
        this.content = content;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, index then content; swapping
     * either side would misread the data.
     */
    protected HomeBadgeContentItem(Parcel in) {
        index = in.readInt();
        content = in.readString();
    }

    public static final Creator<HomeBadgeContentItem> CREATOR = new Creator<HomeBadgeContentItem>() {
        @Override
        public HomeBadgeContentItem createFromParcel(Parcel in) {
            return new HomeBadgeContentItem(in);
        }

        @Override
        public HomeBadgeContentItem[] newArray(int size) {
            return new HomeBadgeContentItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(content);
    }
}
