package picture.image.photo.gallery.folder.utils;

/** Flags the app sets before opening the gallery screens. */
public class AppConfig {
    public static boolean IS_CAMERA;
    public static boolean USE_ADOMBE;
}
