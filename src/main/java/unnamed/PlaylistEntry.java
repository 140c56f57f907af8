package unnamed;

import java.util.List;

/**
 * Model of the speed donut chart card (card type 19): one ChartData per slice with its colour,
 * the title, the chart subtitle, the explanation text and the two action texts.
 */
public class PlaylistEntry extends BaseScreenState {
    private List<ChartData> stops;
    private List<Integer> trackIds;
    private String album, genre, releaseDate;
    private String primaryText, secondaryText;

    /**
     * The slices, in drawing order.
     */
    public List<ChartData> getStops() {
        return stops;
    }

    public void setStops(List<ChartData> stops) {
        this.stops = stops;
    }

    /**
     * One ARGB colour per slice, in slice order.
     */
    public List<Integer> getTrackIds() {
        return trackIds;
    }

    public void setTrackIds(List<Integer> trackIds) {
        this.trackIds = trackIds;
    }

    /**
     * The card title.
     */
    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * The chart subtitle.
     */
    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * The explanation text shown when the card is expanded.
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * Action text while the card is expanded.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Action text while the card is collapsed.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
}
