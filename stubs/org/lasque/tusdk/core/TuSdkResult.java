// Stand-in for the image-editing SDK (no registry serves it): a component's result, the saved image file.
package org.lasque.tusdk.core;

public class TuSdkResult {
    public static class ImageSqlInfo {
        public String path;
    }

    public ImageSqlInfo imageSqlInfo = new ImageSqlInfo();

    public TuSdkResult(String path) {
        imageSqlInfo.path = path;
    }
}
