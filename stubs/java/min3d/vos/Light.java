package min3d.vos;

/** Stand-in for min3d's Light (a renderer, not served by any registry here): a default light. */
public class Light {
}
