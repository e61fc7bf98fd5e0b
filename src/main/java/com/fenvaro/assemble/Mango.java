package com.fenvaro.assemble;

// State the home screen hands to the editor: the tool (0 none) and the picked file.
public class Mango {

    private static int position;
    private static String path;
    private static int camera_position;

    public static void setPosition(int position) {
        Mango.position = position;
    }

    public static int getPosition() {
        return position;
    }

    public static void setPath(String path) {
        Mango.path = path;
    }

    public static String getPath() {
        return path;
    }

    public static void setCamera_position(int camera_position) {
        Mango.camera_position = camera_position;
    }
}
