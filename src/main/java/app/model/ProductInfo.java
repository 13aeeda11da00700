/*
 * Bundles summary fields of a product with an optional nested ProductDetail, exposed through plain
 * getters and setters with no logic.
 */
package app.model;

public class ProductInfo {
    private String name ;
    private String code ;
    private String image ;
    private String url ;
    /**
     * Defaults to 0 until setCount is called.
     */
    private int count ;
    /**
     * Null until setDetail is called, so callers of getDetail must allow for a missing detail.
     */
    private ProductDetail detail ;
    public String getName() {
        return name;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setDetail(ProductDetail detail) {
        this.detail = detail;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getCount() {
        return count;
    }
    public ProductDetail getDetail() {
        return detail;
    }
}
