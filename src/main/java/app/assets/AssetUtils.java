package app.assets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.context.AppContextHolder;

/**
 * Reads files packed in the application's assets.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /**
     * Loads the whole asset at the given path (relative to the assets root, e.g.
     * "tts_commands/en.tts").
     *
     * @return the asset's bytes, or an empty array if it is missing or can't be read
     */
    public static byte[] loadAsset(String path) {
        try (InputStream input = AppContextHolder.getContext().getAssets().open(path)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
