/*
 * Holds a parsed listing's title, names and items; the setters keep the caller's lists rather than
 * copies, so later changes to those lists show through.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A file listing parsed by XmlParser: a title, the directory names and the file entries.
 */
public class ResponseData {
    private String title;
    private ArrayList<String> names;
    private ArrayList<ResponseItem> items;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public void setItems(ArrayList<ResponseItem> items) {
        this.items = items;
    }
}
