package min3d.vos;

/** Stand-in for min3d's Color4 (a renderer, not served by any registry here). */
public class Color4 {
    public float r, g, b, a;

    public void setAll(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
