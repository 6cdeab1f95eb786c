/*
 * Holds one background resource id, which MenuAdapter applies to a menu item's icon.
 */
package unnamed;

public class BackgroundItem {
    private Integer backgroundRes;

    public BackgroundItem(Integer backgroundRes) {
        super();
        this.backgroundRes = backgroundRes;
    }

    public Integer getBackgroundRes() {
        return backgroundRes;
    }
}
