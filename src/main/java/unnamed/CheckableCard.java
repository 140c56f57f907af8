/*
 * Single-method contract for cards that show a checked state; each implementer decides how it is
 * rendered.
 */
package unnamed;

/**
 * A card that can be checked.
 */
public interface CheckableCard {

    void setChecked(boolean checked);
}
