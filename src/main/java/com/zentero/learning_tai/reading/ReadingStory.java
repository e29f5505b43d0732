package com.zentero.learning_tai.reading;

/**
 * One reading story. The public no-argument constructor and the setters let the database map a
 * node onto it; a story read that way is enabled unless its node says otherwise.
 */
public class ReadingStory {
    /**
     * The fields are not final, because the database mapping fills them through the setters after
     * the empty constructor runs.
     */
    private String id;
    private int order;
    private boolean enabled = true;
    private String title;
    private String subtitle;
    private String body;

    public ReadingStory() {
    }

    /**
     * Builds a story in code. Here the caller chooses enabled, with no default.
     */
    public ReadingStory(String id, int order, boolean enabled, String title, String subtitle, String body) {
        this.id = id;
        this.order = order;
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
