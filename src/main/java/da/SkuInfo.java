/*
 * Holds one SKU's fields as a plain bean with getters and setters and no logic of its own; text
 * fields start as "" and numbers as zero, so a new instance reads as empty rather than null.
 */
package da;

/**
 * One SKU of a goods item: its id (aid), its attribute values joined with ";" ("Red;L"), picture,
 * prices and stock.
 */
public class SkuInfo {

    private String id = "";
    private String value = "";
    private String uid = "";
    private String gid = "";
    private String attr = "";
    private String image = "";
    /**
     * Price and discount price both read 0.0 until set; no rounding or unit conversion is done
     * here.
     */
    private float price;
    private float discountPrice;
    /**
     * Stock count, 0 until set; the setter stores any value as given.
     */
    private int inventory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }
}
