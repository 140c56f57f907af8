/*
 * Holds the four strings a web card shows and exposes them only through getters.
 */
package unnamed;

/**
 * Model of a card that shows a web page (card type 17): the page URL, the title and the two
 * action texts.
 */
public class WebCardItem extends BaseScreenState {
    /**
     * No code in this class assigns these fields, so each reads as null unless it is set by other
     * means.
     */
    private String url, cardTitle, primaryText, secondaryText;

    public String getUrl() {
        return url;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    /**
     * Action text while the card is expanded.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Action text while the card is collapsed.
     */
    public String getSecondaryText() {
        return secondaryText;
    }
}
