/*
 * Describes one product as plain fields with getters and setters, with no validation or logic.
 * Every text value, including both prices, is a String; only stock is numeric.
 */
package app.model;

public class ProductDetail {
    /**
     * Null until setId is called, since nothing here assigns a default.
     */
    private String id ;
    private String title ;
    /**
     * Kept as text exactly as supplied; nothing here parses it or compares it with originalPrice.
     */
    private String price ;
    private String originalPrice ;
    private String brand ;
    private String color ;
    private String size ;
    private String description ;
    private String thumbnail ;
    /**
     * Defaults to 0 until setStock is called.
     */
    private int stock ;
    public String getId() {
        return id;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getOriginalPrice() {
        return originalPrice;
    }
    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
    public String getBrand() {
        return brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public int getStock() {
        return stock;
    }

}
