package paths;

/**
 * Kinds of icon names, as app.icons.IconLoader.getIcon2 resolves them: a name starting with "http"
 * is a web image that the image loader downloads in the background (remote); every other name is
 * loaded on the device (local: resources, assets, icon packs, files, content and data URIs).
 */
public final class IconPaths {

    private IconPaths() {
    }

    /** Whether the icon is a web image, loaded in the background. */
    public static boolean isRemote(String iconName) {
        return iconName != null && iconName.startsWith("http");
    }

    /** Whether the icon is loaded on the device: not a web image. */
    public static boolean isLocal(String iconName) {
        return iconName != null && !isRemote(iconName);
    }
}
