/*
 * Holds one recommended app entry as plain mutable fields that start null, filled through setters
 * and read by RecommendedAppsAdapter for its name, icon and link.
 */
package unnamed;

/**
 * One recommended app as the server lists it.
 */
public class RecommendedApp {
    private String name;
    private String icon;
    private String icon2;
    private String icon3;
    private String link;
    /**
     * Kept as the string the server sends; FirstAndPushTest expects type "1" apps in the
     * new-update row and type "3" apps in the trading row.
     */
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
