package com.dorrerio.symiles.model.beans;

/**
 * A JPush custom message (EXTRA_MESSAGE JSON), and the "content" of the app's own notification.
 * type decides what MyJPushReceiver does; title is the notification's text; nickname, mobile and
 * hostId name the inviter of type "1"; extra is the recipient's role of types "11" and "12".
 */
public class PushMessageBean {
    private String type;
    private String title;
    private String nickname;
    private String mobile;
    private String hostId;
    private String extra;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHostId() {
        return hostId;
    }

    public String getExtra() {
        return extra;
    }
}
