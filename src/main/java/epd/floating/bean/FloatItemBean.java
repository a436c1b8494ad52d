package epd.floating.bean;

/**
 * One item of the floating menu: its type (cs, platformStore, person, community, fhide, video)
 * and its shown name.
 */
public class FloatItemBean {

    private String itemType;
    private String itemName;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
