package min3d.objectPrimitives;

import min3d.core.Object3dContainer;

/** Stand-in for min3d's Box primitive (a renderer, not served by any registry here): 8 corners, 6 quad faces. */
public class Box extends Object3dContainer {
    private static final int[][] QUADS = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};

    public Box(float width, float height, float depth) {
        for (int i = 0; i < 8; i++) {
            vertices.add(new float[]{(i & 1) == 0 ? -width / 2 : width / 2,
                    (i & 2) == 0 ? -height / 2 : height / 2, (i & 4) == 0 ? -depth / 2 : depth / 2});
        }
        for (int[] quad : QUADS) faces.add(quad.clone());
    }
}
