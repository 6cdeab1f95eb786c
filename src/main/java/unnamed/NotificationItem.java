/*
 * Carries a push message's title, text, link and image strings. NotificationStore builds one for
 * each stored JSON entry and reads them back through the getters when saving. There are no
 * setters, so the values are fixed at construction.
 */
package unnamed;

/**
 * One received push message as NotificationStore keeps it.
 */
public class NotificationItem {
    private String title;
    private String msg;
    private String link;
    private String image;

    public NotificationItem(String title, String msg, String link, String image) {
        this.title = title;
        this.msg = msg;
        this.link = link;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
