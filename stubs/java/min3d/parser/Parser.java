package min3d.parser;

import android.content.res.Resources;

/** Stand-in for min3d's Parser factory (a renderer, not served by any registry here): OBJ models only. */
public class Parser {
    public enum Type {
        OBJ
    }

    /** resourceId is a full resource name, e.g. "package:raw/name". */
    public static IParser createParser(Type type, Resources resources, String resourceId, boolean generateMipMap) {
        return new ObjParser(resources, resourceId);
    }
}
