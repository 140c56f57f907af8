/*
 * Holds the four texts of the policy discount card on top of the shared card state, and
 * CardModelFactory.createPolicyDiscountCard fills them.
 */
package unnamed;

/**
 * Model of the policy discount card (card type 25): a title, the discount value, a description
 * and an optional disclaimer.
 */
public class AttachmentInfo extends BaseScreenState {
    /**
     * All four start null; the factory sets heading, value and description on both its paths, and
     * sets the disclaimer only for the exact indicator "Y".
     */
    private String heading, discountValue, description, disclaimer;

    /**
     * Sets the request code.
     */
    public void setRequestCode(int requestCode) {
        // Writes the shared request code, so getRequestCode returns this value; the factory passes
        // 8.
        setLayoutType(requestCode);
    }

    /**
     * The title.
     */
    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * The discount value text.
     */
    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * The description.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The disclaimer, null when there is none.
     */
    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }
}
