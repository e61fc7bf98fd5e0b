package net.fenvaro.android.xmlparser;

/**
 * One promoted app of the promotion server's XML.
 */
public class GiftEntity {
    public String name;
    public String packageName;
    public String iconUrl;
    public String url;
}
