/*
 * Holds a titled, labelled group of ProductDetail entries plus a total count, exposed through
 * plain getters and setters with no logic.
 */
package app.model;

import java.util.List;

public class ItemGroup {
    private String title ;
    private String label ;
    private List<ProductDetail> items ;
    /**
     * Set independently of items; nothing here keeps it equal to items.size().
     */
    private int total ;
    public String getTitle() {
        return title;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public List<ProductDetail> getItems() {
        return items;
    }
    public void setItems(List<ProductDetail> items) {
        this.items = items;
    }
    public int getTotal() {
        return total;
    }

}
