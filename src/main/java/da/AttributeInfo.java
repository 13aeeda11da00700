package da;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute row of the SKU picker ("Color"): all its values, those still available after the
 * earlier rows' choices, and the chosen one.
 */
public class AttributeInfo {

    /** The values of one attribute row. */
    public static class Values {

        public final List<String> allValues = new ArrayList<String>();

        public final List<String> availableValues = new ArrayList<String>();

        public List<String> getAllValues() {
            return allValues;
        }

        public List<String> getAvailableValues() {
            return availableValues;
        }
    }

    public final Values values = new Values();

    private String name = "";
    private int selectedIndex = -1;
    private String selectedValue = "";
    private AttributeTagAdapter adapter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public AttributeTagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(AttributeTagAdapter adapter) {
        this.adapter = adapter;
    }
}
