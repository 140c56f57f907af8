package unnamed;

/**
 * Model of the time-of-day bar graph card (card type 8): for each risk band (high, moderate, low,
 * lowest) a label, the miles, the percentage as text and as a bar value, and the day-time ranges;
 * plus the total miles, the title, the explanation text and the two action texts.
 */
public class ContactProfile extends BaseScreenState {
    private String identifier, cardText, primaryText, secondaryText;
    private String phone, city, street, postalCode, country;
    private String email, website, fax, mobile;
    private String nickname, department, title3, company;
    private String note, photoUrl, avatarUrl, bannerUrl;
    private String signature;
    private int rating, level, seniority, priority;

    /**
     * The card title.
     */
    public String getIdentifier() {
        return identifier;
    }

    public void setTitle(String title) {
        this.identifier = title;
    }

    /**
     * The explanation text shown when the card is expanded.
     */
    public String getCardText() {
        return cardText;
    }

    public void setDetailText(String detailText) {
        this.cardText = detailText;
    }

    /**
     * Action text while the card is expanded.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    public void setActionText(String actionText) {
        this.primaryText = actionText;
    }

    /**
     * Action text while the card is collapsed.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    public void setHeader(String header) {
        this.secondaryText = header;
    }

    // High risk band: label, miles, percentage text and bar value, weekday and weekend ranges.

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    // Moderate risk band: label, miles, percentage text and bar value, weekday range.

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    // Low risk band: label, miles, percentage text and bar value, weekday range.

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public int getSeniority() {
        return seniority;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    // Lowest risk band: label, miles, percentage text and bar value, weekend range.

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * The total miles text.
     */
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
