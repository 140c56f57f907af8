/*
 * Holds the values of one challenge card as plain fields plus a map from view keys to click
 * actions, with the card name sent to the inherited setCardName instead of a field here. Callers
 * fill it through the setters and read it back through the getters, and nothing links one field to
 * another.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Model of the standard challenge card (card type 9): the challenge image, name, details, points
 * and progress (total and completed steps with their two icons), whether it can be shared, and
 * the actions bound to its views.
 */
public class OrderRecord extends BaseScreenState {
    /**
     * Ints default to 0, strings to null and shareable to false until set; no setter checks
     * ranges, so a completed count above the total is kept as given.
     */
    private int quantity, weight, discount, taxRate, shipmentCount;
    private String customerName, status, comment, trackingCode, notes, billingAddress, shippingAddress;
    private boolean shareable;
    /**
     * Final and created with the object, so getItems never returns null; keys are view keys, and a
     * HashMap keeps no order among them.
     */
    private final Map<Integer, ClickAction> items = new HashMap<>();

    /**
     * Sets the card name.
     */
    public void setTitle(String title) {
        // The title is not kept in a field here, and no getter of this class returns it.
        setCardName(title);
    }

    /**
     * Drawable resource id of the challenge image.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * The challenge name.
     */
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * The challenge details.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Text after the progress, set when every step is complete.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    /**
     * The points text.
     */
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Total number of steps.
     */
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Number of completed steps.
     */
    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    /**
     * Drawable resource id of a completed step.
     */
    public int getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(int taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * Drawable resource id of a step still to do.
     */
    public int getShipmentCount() {
        return shipmentCount;
    }

    public void setShipmentCount(int shipmentCount) {
        this.shipmentCount = shipmentCount;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    /**
     * True once the challenge has been completed, which shows the share button.
     */
    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    /**
     * Actions by the key of the card view they are bound to (see ChallengeDetailCard.findSharedView).
     */
    public Map<Integer, ClickAction> getItems() {
        // Returns the live map, not a copy, so changes made through it change this record.
        return items;
    }

    /**
     * Putting a key that is already present replaces its action; a null action is stored as null.
     */
    public void addItem(int viewKey, ClickAction action) {
        items.put(viewKey, action);
    }
}
