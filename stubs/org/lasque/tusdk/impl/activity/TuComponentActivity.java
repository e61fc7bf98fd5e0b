// Stand-in for the image-editing SDK (no registry serves it): the screen that hosts a component's fragments.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuComponentActivity extends AppCompatActivity {
    public TuSdkComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = TuSdkComponent.current;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, component.rootFragment()).commit();
        }
    }

    // Back from a module returns to the editor; back from the first screen cancels the component
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            component.finish(null, (TuFragment) fm.findFragmentById(android.R.id.content));
        }
    }
}
