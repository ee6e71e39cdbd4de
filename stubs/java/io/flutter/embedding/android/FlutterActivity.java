// Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity (the Flutter pages are not part of these sources,
// so the screen stays empty): makes an engine, lets the subclass register its channels, and shows an empty Flutter view.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    /** Where a subclass registers its method channels on the engine. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** The Dart route the page opens at; from the "route" extra, else "/". */
    public String getInitialRoute() {
        String route = getIntent() == null ? null : getIntent().getStringExtra("route");
        return route == null ? "/" : route;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
    }
}
