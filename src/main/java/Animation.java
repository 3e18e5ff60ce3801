import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite sheet: a grid of equal cells in one image plus the animation tables.
 * frames[anim][k]: bits 0-9 = cell id, bits 10-15 = duration in ticks.
 */
public class Animation {

    // Shared images, key = image name (name or name_index)
    private static final Hashtable cache = new Hashtable();

    public short[][] frames;

    private Image image;
    private int cellWidth, cellHeight;

    public Animation(String name, int index, boolean cached) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(getClass().getResourceAsStream("/anim/" + name + ".bin"));
            cellWidth = in.readShort();
            cellHeight = in.readShort();
            // The count is read as an unsigned byte, so a sheet holds at most 255 animations, and
            // each animation at most 255 frames.
            int count = in.readByte() & 0xFF;
            frames = new short[count][];
            for (int a = 0; a < count; a++) {
                int n = in.readByte() & 0xFF;
                frames[a] = new short[n];
                for (int k = 0; k < n; k++) {
                    frames[a][k] = in.readShort();
                }
            }
            String imageName = name;
            if (index > 0) {
                // The stream is opened only to test whether name_index.png exists and is closed at
                // once. Without that file, the base image of the name is used.
                InputStream v = getClass().getResourceAsStream("/anim/" + name + "_" + index + ".png");
                if (v != null) {
                    imageName = name + "_" + index;
                    v.close();
                }
            }
            // Cached images are shared by name among all instances. Uncached ones are loaded anew
            // each time and never enter the cache.
            image = cached ? (Image) cache.get(imageName) : null;
            if (image == null) {
                image = Image.createImage("/anim/" + imageName + ".png");
                if (cached) {
                    cache.put(imageName, image);
                }
            }
        } catch (Exception e) {
            // Any read or image failure becomes a RuntimeException that names the animation; the
            // cause is not kept.
            throw new RuntimeException("Animation " + name);
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    // Draws cell frameId with its foot point (bottom centre) at (x, y)
    public void draw(Graphics g, int x, int y, boolean flipH, boolean flipV, int frameId) {
        Image img = image;
        if (img == null || cellWidth <= 0 || cellHeight <= 0 || frameId < 0) return;
        int cols = img.getWidth() / cellWidth;
        if (cols == 0) return;
        // Cells are numbered left to right, then top to bottom. Example: a 100-pixel-wide image
        // with 20-pixel cells has 5 columns, so cell 7 lies at sx 40, sy 20.
        int sx = (frameId % cols) * cellWidth;
        int sy = (frameId / cols) * cellHeight;
        // A cell id past the last full row draws nothing.
        if (sy + cellHeight > img.getHeight()) return;
        g.drawRegion(img, sx, sy, cellWidth, cellHeight, Screen.transform(flipH, flipV),
                x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    // Drops this object's image reference; safe to call more than once
    public void release() {
        // Only this reference goes; a cached image stays in the shared cache.
        image = null;
    }
}
