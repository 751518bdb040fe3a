package min3d.vos;

/** Stand-in for min3d's Number3d (a renderer, not served by any registry here). */
public class Number3d {
    public float x, y, z;

    public Number3d(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
