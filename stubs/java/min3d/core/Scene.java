package min3d.core;

import min3d.vos.Color4;
import min3d.vos.Light;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for min3d's Scene (a renderer, not served by any registry here): background, lights and objects. */
public class Scene {
    private final Color4 backgroundColor = new Color4();
    private final List<Light> lights = new ArrayList<>();
    private final List<Object3dContainer> children = new ArrayList<>();

    public Color4 backgroundColor() {
        return backgroundColor;
    }

    public List<Light> lights() {
        return lights;
    }

    public void addChild(Object3dContainer child) {
        children.add(child);
    }

    public List<Object3dContainer> children() {
        return children;
    }
}
