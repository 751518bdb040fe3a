package min3d.parser;

import min3d.core.Object3dContainer;

/** Stand-in for min3d's IParser (a renderer, not served by any registry here). */
public interface IParser {
    void parse();

    Object3dContainer getParsedObject();
}
