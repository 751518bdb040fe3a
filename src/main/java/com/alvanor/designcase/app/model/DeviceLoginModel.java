/*
 * Holds a user id and a persist code and lets Android pass them between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the two strings in the same
 * order, user_id then persist_code, or the values come back swapped.
 */
package com.alvanor.designcase.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceLoginModel extends BaseModel implements Parcelable {
    private String user_id;
    private String persist_code;

   protected DeviceLoginModel(Parcel in) {
        user_id = in.readString();
        persist_code = in.readString();

    }

    public static final Creator<DeviceLoginModel> CREATOR = new Creator<DeviceLoginModel>() {
        @Override
        public DeviceLoginModel createFromParcel(Parcel in) {
            return new DeviceLoginModel(in);
        }

        @Override
        public DeviceLoginModel[] newArray(int size) {
            return new DeviceLoginModel[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPersistcode() {
        return persist_code;
    }

    public void setPersistcode(String persistcode) {
        this.persist_code = persistcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(persist_code);
    }
}
