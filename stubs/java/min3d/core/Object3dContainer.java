package min3d.core;

import android.graphics.Bitmap;

import min3d.vos.Number3d;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for min3d's Object3dContainer (a renderer, not served by any registry here): vertices, texture
 * coordinates and faces (0-based vertex indices), textures by name, and the transform.
 */
public class Object3dContainer {
    public final List<float[]> vertices = new ArrayList<>();
    public final List<float[]> uvs = new ArrayList<>();
    public final List<int[]> faces = new ArrayList<>();
    public final Map<String, String> textureIds = new LinkedHashMap<>();
    public final Map<String, Bitmap> textureBitmaps = new LinkedHashMap<>();
    private final Number3d position = new Number3d(0, 0, 0);
    private final Number3d rotation = new Number3d(0, 0, 0);
    private final Number3d scale = new Number3d(1, 1, 1);

    // Nothing is rendered, so the lighting and normals switches have no effect.
    public void lightingEnabled(boolean enabled) {
    }

    public void normalsEnabled(boolean enabled) {
    }

    public Number3d position() {
        return position;
    }

    public Number3d rotation() {
        return rotation;
    }

    public Number3d scale() {
        return scale;
    }
}
