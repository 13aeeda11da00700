package da;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The rules of the SKU picker: which values a row still offers after the earlier rows' choices,
 * and the key ("Red;L") of the chosen values.
 */
public class AttributeHelper {

    /** Chooses in each row the part of value ("Red;L") at that row, then works out availability. */
    public static void selectByValue(String value, List<AttributeInfo> attributes, List<SkuInfo> skus) {
        String[] parts = value == null ? new String[0] : value.split(";");
        for (int i = 0; i < attributes.size(); i++) {
            AttributeInfo attribute = attributes.get(i);
            int index = i < parts.length ? attribute.values.getAllValues().indexOf(parts[i]) : -1;
            attribute.setSelectedIndex(index);
            attribute.setSelectedValue(index == -1 ? "" : parts[i]);
        }
        if (!attributes.isEmpty()) {
            attributes.get(0).values.availableValues.clear();
            attributes.get(0).values.availableValues.addAll(attributes.get(0).values.getAllValues());
            if (attributes.get(0).getAdapter() != null) {
                attributes.get(0).getAdapter().setSelectedPositions(new int[]{attributes.get(0).getSelectedIndex()});
            }
        }
        for (int i = 1; i < attributes.size(); i++) {
            updateAvailableValues(attributes, skus, i);
        }
    }

    /** Removes repeated values in place, keeping the first of each. */
    public static void removeDuplicates(List<String> values) {
        List<String> distinct = new ArrayList<String>(new LinkedHashSet<String>(values));
        values.clear();
        values.addAll(distinct);
    }

    /**
     * Row row offers the values of the SKUs that agree with the choices of the rows before it; a
     * choice in row row that no such SKU has is cleared.
     */
    public static void updateAvailableValues(List<AttributeInfo> attributes, List<SkuInfo> skus, int row) {
        AttributeInfo attribute = attributes.get(row);
        attribute.values.availableValues.clear();
        for (SkuInfo sku : skus) {
            String[] parts = sku.getValue().split(";");
            boolean matches = parts.length == attributes.size();
            for (int j = 0; matches && j < row; j++) {
                if (attributes.get(j).getSelectedIndex() != -1 && !attributes.get(j).getSelectedValue().equals(parts[j])) {
                    matches = false;
                }
            }
            if (matches && !attribute.values.availableValues.contains(parts[row])) {
                attribute.values.availableValues.add(parts[row]);
            }
        }
        if (!attribute.values.availableValues.contains(attribute.getSelectedValue())) {
            attribute.setSelectedIndex(-1);
            attribute.setSelectedValue("");
        }
        if (attribute.getAdapter() != null) {
            attribute.getAdapter().setSelectedPositions(new int[]{attribute.getSelectedIndex()});
        }
    }

    /** The chosen values joined with ";", the form SkuInfo values take. */
    public static String joinSelectedValues(List<AttributeInfo> attributes) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < attributes.size(); i++) {
            if (i > 0) {
                key.append(";");
            }
            key.append(attributes.get(i).getSelectedValue());
        }
        return key.toString();
    }
}
