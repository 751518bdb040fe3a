package min3d.parser;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import min3d.core.Object3dContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stand-in for min3d's OBJ parser (a renderer, not served by any registry here): reads the raw resource's
 * v, vt and f lines into an Object3dContainer; textures are recorded by name.
 */
public class ObjParser implements IParser {
    private final Resources resources;
    private final String resourceId;
    private final Object3dContainer object = new Object3dContainer();

    public ObjParser(Resources resources, String resourceId) {
        this.resources = resources;
        this.resourceId = resourceId;
    }

    @Override
    public void parse() {
        int id = resources.getIdentifier(resourceId, null, null);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(resources.openRawResource(id)))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // Only v, vt and f lines are read; min3d's parser also reads normals (vn) and
                // materials (mtllib, usemtl).
                if (parts[0].equals("v") || parts[0].equals("vt")) {
                    float[] values = new float[parts.length - 1];
                    for (int i = 1; i < parts.length; i++) values[i - 1] = Float.parseFloat(parts[i]);
                    (parts[0].equals("v") ? object.vertices : object.uvs).add(values);
                } else if (parts[0].equals("f")) {
                    int[] face = new int[parts.length - 1];
                    for (int i = 1; i < parts.length; i++) {
                        // Only the vertex index before the first slash is kept; min3d's parser
                        // also keeps texture and normal indices.
                        int index = Integer.parseInt(parts[i].split("/")[0]);
                        face[i - 1] = index < 0 ? object.vertices.size() + index : index - 1;
                    }
                    object.faces.add(face);
                }
            }
        } catch (IOException e) {
            Log.e("ObjParser", "cannot read " + resourceId, e);
        }
        Log.d("ObjParser", resourceId + ": " + object.vertices.size() + " vertices, " + object.faces.size() + " faces");
    }

    public void addTexture(String name, String textureId, Bitmap bitmap) {
        object.textureIds.put(name, textureId);
        object.textureBitmaps.put(name, bitmap);
    }

    public void addTexture(String name, String textureId) {
        object.textureIds.put(name, textureId);
    }

    @Override
    public Object3dContainer getParsedObject() {
        return object;
    }
}
