package app.model;

/*
* app store information.
* */
public class AppInfo {

    public String title;
    public String subtitle;
    public String iconUrl;

    /**
     * Argument order is url, title, subtitle; url is stored in iconUrl.
     */
    public AppInfo(String url, String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = url;
    }
}
