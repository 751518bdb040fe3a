package min3d.core;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for min3d's RendererActivity (a renderer, not served by any registry here): builds the scene without GL
 * (no renderer is set on the surface) and, while resumed, runs updateScene() and onUpdateScene() about 30 times a
 * second on the main looper.
 */
public class RendererActivity extends Activity {
    private static final long FRAME_MS = 33;

    public Scene scene;
    protected GLSurfaceView _glSurfaceView;
    protected Handler _initSceneHander;
    protected Handler _updateSceneHander;
    private final Handler frames = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (scene == null) return;
            updateScene();
            onUpdateScene();
            frames.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _initSceneHander = frames;
        _updateSceneHander = frames;
        scene = new Scene();
        _glSurfaceView = new GLSurfaceView(this);
        onCreateSetContentView();
        glSurfaceViewConfig();
        initScene();
    }

    @Override
    protected void onResume() {
        super.onResume();
        frames.post(frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        frames.removeCallbacks(frame);
    }

    @Override
    protected void onDestroy() {
        frames.removeCallbacks(frame);
        super.onDestroy();
    }

    protected void onCreateSetContentView() {
        setContentView(_glSurfaceView);
    }

    protected void glSurfaceViewConfig() {
    }

    public void initScene() {
    }

    public void updateScene() {
    }

    public void onUpdateScene() {
    }
}
