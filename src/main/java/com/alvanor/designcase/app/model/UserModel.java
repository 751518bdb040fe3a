package com.alvanor.designcase.app.model;

/**
 * A designer as shown on a feed item and a profile. is_following is 1 while the device follows
 * this user.
 */
public class UserModel extends BaseModel {
    private String avatar;
    private String full_name;
    private String userIntro;
    private int total_follower;
    private int is_following;

    public String getAvatar() {
        return avatar;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public int getTotal_follower() {
        return total_follower;
    }

    public void setTotal_follower(int total_follower) {
        this.total_follower = total_follower;
    }

    public int getIs_following() {
        return is_following;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }
}
