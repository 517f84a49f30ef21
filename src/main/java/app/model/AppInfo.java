/*
 * Holds one app entry's title, link and icon URL; the constructor takes the icon URL first.
 */
package app.model;

/*
* app store information.
* */
public class AppInfo {

    public String title;
    public String link;
    public String iconUrl;

    public AppInfo(String iconUrl, String title, String link) {
        this.title = title;
        this.link = link;
        this.iconUrl = iconUrl;
    }
}
