/*
 * Holds one listing entry as three strings, each set on its own; the setters store the text
 * unchecked and unconverted.
 */
package unnamed;

/**
 * One file entry of a file listing parsed by XmlParser: its path, its size and its modification
 * time, as text.
 */
public class ResponseItem {
    private String key;
    private String value;
    private String type;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }
}
