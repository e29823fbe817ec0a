package app.download;

/**
 * A condition a download task must meet, described in words.
 */
public class DownloadRestriction {
    private final String description;

    public DownloadRestriction(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
